/*
 * Checks that testDefault sizes its drawing container to a square as wide as the display, that its
 * GPUImageView shows a picture 64 pixels wide, and that loadJSONFromAsset returns JSON whose first
 * mask is mask1.png.
 */
package com.prirara.beateffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class TestDefaultTest {

    @Test
    public void showsTheTestPictureInASquareAndReadsDefJson() throws Exception {
        testDefault activity = Robolectric.setupActivity(testDefault.class);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        View square = activity.findViewById(R.id.drawing_view_container);
        assertEquals(width, square.getLayoutParams().width);
        assertEquals(width, square.getLayoutParams().height);
        // The 64-pixel width ties this check to the test picture's own size, not to the screen.
        Bitmap shown = ((GPUImageView) activity.findViewById(R.id.MainGPUImageView)).capture();
        assertNotNull(shown);
        assertEquals(64, shown.getWidth());

        JSONObject def = new JSONObject(activity.loadJSONFromAsset());
        assertEquals("mask1.png", def.getJSONArray("Masks").getJSONObject(0).getString("MaskName"));
    }
}
