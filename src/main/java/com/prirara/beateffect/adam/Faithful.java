package com.prirara.beateffect.adam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.prirara.beateffect.Ceres.Mercury;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.Tetragrammaton;

import java.io.IOException;

/**
 * The home screen. It holds Mercury, and turns a picture picked from the gallery into the bitmaps
 * the editor works on.
 */
public class Faithful extends AppCompatActivity {
    /**
     * The last created home screen; pickFromGallery is static and starts the picker from it.
     */
    public static AppCompatActivity activity;
    // Which editor takes the picked picture: 1 magic effect, 2 photo editor, 3 photo filter.
    public static int Cat = 0;
    public static int counter = 0;
    /**
     * The request code that onActivityResult checks for.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faithful);
        activity = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new Mercury()).commit();
    }

    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a result without a URI changes nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            Bitmap picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The original keeps its proportions at the display's width; the working bitmap is its
            // centre square at the same width.
            Tetragrammaton.Original = Bitmap.createScaledBitmap(picked, width,
                    Math.max(1, picked.getHeight() * width / picked.getWidth()), true);
            int side = Math.min(picked.getWidth(), picked.getHeight());
            // e.g. 200 × 100 gives a 100 × 100 crop starting at x = 50, which is then scaled to
            // 1080 × 1080.
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
            Tetragrammaton.bitmap = Bitmap.createScaledBitmap(square, width, width, true);
            Creator.startWithUri(this, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
