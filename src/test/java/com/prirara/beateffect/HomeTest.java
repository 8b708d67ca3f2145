/*
 * Robolectric tests of the home screen and the screens it leads to: menu entries and tiles, pack
 * downloads and their queue, the picked picture becoming the editor's bitmaps, and the My Work
 * grid. Catalogue and download steps use ServerTestBase helpers such as storeCatalogue and
 * completeDownloads. The small static helpers here idle the main looper before reading the shown
 * fragment, read the next started activity, flatten a RecyclerView's item views, and write a
 * solid-colour PNG to hand back as the gallery result.
 */
package com.prirara.beateffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirara.beateffect.Ceres.Bacchus;
import com.prirara.beateffect.Ceres.Mars;
import com.prirara.beateffect.Ceres.Mercury;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.adam.Creator;
import com.prirara.beateffect.adam.Faithful;
import com.prirara.beateffect.adam.glory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /**
     * Idling first commits any pending fragment transactions before the container is read.
     */
    static Fragment shown(Faithful activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The item views a RecyclerView shows, in order: its children, or in a grid its rows' children. */
    static List<View> items(RecyclerView recyclerView) {
        List<View> items = new ArrayList<>();
        // Fewer children than adapter items is taken to mean that each child is a row view whose
        // own children are the items.
        boolean grid = recyclerView.getChildCount() < recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (grid) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    items.add(((ViewGroup) child).getChildAt(j));
                }
            } else {
                items.add(child);
            }
        }
        return items;
    }

    /** A picture on the device, as the gallery hands it back. */
    static Uri picture(int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An opaque solid colour; only the size matters to the assertions.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void eachTileAndMenuEntryDoesItsThing() {
        Faithful activity = Robolectric.setupActivity(Faithful.class);
        assertTrue(shown(activity) instanceof Mercury);

        activity.findViewById(R.id.img_PhotoEditor).performClick();
        // The editor entry sets Cat to 2 before asking the gallery for a picture, and the filter
        // entry sets it to 3.
        assertEquals(2, Faithful.Cat);
        assertEquals(Intent.ACTION_PICK, next(activity).getAction());
        activity.findViewById(R.id.img_PhotoFilter).performClick();
        assertEquals(3, Faithful.Cat);
        assertEquals(Intent.ACTION_PICK, next(activity).getAction());

        activity.findViewById(R.id.txtMoreApp).performClick();
        assertEquals("market://search?q=pub:Prirara", next(activity).getDataString());

        activity.findViewById(R.id.txtRateMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rate dialog has to be confirmed before the store link opens.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("market://details?id=com.prirara.beateffect", next(activity).getDataString());

        activity.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertTrue(shown(activity) instanceof Bacchus);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Mercury);

        activity.findViewById(R.id.img_MagicEffect).performClick();
        assertTrue(shown(activity) instanceof Mars);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Mercury);

        activity.findViewById(R.id.txtMyWork).performClick();
        assertEquals(glory.class.getName(), next(activity).getComponent().getClassName());
        // Opening My Work also finishes the home activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void packsGridQueuesDownloadsUnzipsThemAndPicksAPictureForAPackOnTheDevice() throws Exception {
        // The catalogue is written before the activity starts, so the packs grid shows its two
        // rows.
        storeCatalogue();
        Faithful activity = Robolectric.setupActivity(Faithful.class);
        activity.findViewById(R.id.img_MagicEffect).performClick();
        shown(activity);
        List<View> rows = items((RecyclerView) activity.findViewById(R.id.recycler_view));
        assertEquals(2, rows.size());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.download_icon).getVisibility());

        rows.get(0).findViewById(R.id.ThemePreviewImage).performClick();
        rows.get(1).findViewById(R.id.ThemePreviewImage).performClick();
        // Tapping a second pack while the first is downloading shows that pack's progress, so
        // downloads queue instead of replacing each other; completeDownloads then reports that
        // both finished.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.LL_Progress).getVisibility());
        assertEquals(2, completeDownloads());

        String saveFolder = Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath;
        assertTrue(new File(saveFolder + "Golden/def.json").exists());
        assertTrue(new File(saveFolder + "Neon/frame.png").exists());
        // After unzipping, each pack's files sit in a folder named for the pack, and the temporary
        // zip is gone.
        assertFalse(new File(saveFolder + "temp/Golden.zip").exists());
        rows = items((RecyclerView) activity.findViewById(R.id.recycler_view));
        for (View row : rows) {
            assertEquals(View.GONE, row.findViewById(R.id.download_icon).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.LL_Progress).getVisibility());
        }

        // Tapping a pack that is already on the device records its name, sets Cat to 1 and asks
        // the gallery for a picture.
        rows.get(1).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals("Neon", new Dead(activity).getPipName());
        assertEquals(1, Faithful.Cat);
        assertEquals(Intent.ACTION_PICK, next(activity).getAction());

        // The add button leads back to the home fragment.
        activity.findViewById(R.id.imgButtonAdd).performClick();
        assertTrue(shown(activity) instanceof Mercury);
    }

    @Test
    public void aFailedPackDownloadClearsItsSpinnerAndTheQueueGoesOn() throws Exception {
        storeCatalogue();
        // A third pack that the server lacks is tapped first, to check that its failure does not
        // block the pack queued after it.
        storePackTheServerLacks();
        Faithful activity = Robolectric.setupActivity(Faithful.class);
        activity.findViewById(R.id.img_MagicEffect).performClick();
        shown(activity);
        List<View> rows = items((RecyclerView) activity.findViewById(R.id.recycler_view));
        rows.get(2).findViewById(R.id.ThemePreviewImage).performClick();
        rows.get(0).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals(2, completeDownloads());
        assertTrue(Tetragrammaton.isFileFound("Golden", "def.json"));
        rows = items((RecyclerView) activity.findViewById(R.id.recycler_view));
        // The failed row's spinner is cleared and its download icon is shown again, so the pack
        // can be tapped again.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.LL_Progress).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.download_icon).getVisibility());

        rows.get(1).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals(1, completeDownloads());
        assertTrue(Tetragrammaton.isFileFound("Neon", "def.json"));
        // No download receivers remain once every download has ended.
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void pickingAPictureOpensTheEditorWithASquareBitmap() throws Exception {
        Faithful activity = Robolectric.setupActivity(Faithful.class);
        activity.findViewById(R.id.img_PhotoEditor).performClick();
        Intent pick = next(activity);
        // A 200×100 picture: the square bitmap is width by width, cut from the centre 100×100,
        // while the original keeps the 2:1 shape, so its height is width/2.
        Uri uri = picture(200, 100);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, Tetragrammaton.bitmap.getWidth());
        assertEquals(width, Tetragrammaton.bitmap.getHeight());
        assertEquals(width / 2, Tetragrammaton.Original.getHeight());
        Intent editor = next(activity);
        assertEquals(Creator.class.getName(), editor.getComponent().getClassName());
        // The editor's intent carries the picked uri as its data.
        assertEquals(uri, editor.getData());
    }

    @Test
    public void myWorkListsTheSavedPictures() throws Exception {
        RecyclerView empty = Robolectric.setupActivity(glory.class).findViewById(R.id.recycler_view);
        // With no MyWork folder the grid is simply empty.
        assertEquals(0, items(empty).size());

        File folder = new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + Tetragrammaton.MyWork);
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png", "d.png"}) {
            // Each call writes picked.png again and moves it into the folder under a new name.
            new File(picture(10, 10).getPath()).renameTo(new File(folder, name));
        }
        RecyclerView grid = Robolectric.setupActivity(glory.class).findViewById(R.id.recycler_view);
        assertEquals(4, items(grid).size());
        // The fourth tile has a drawable set from its file.
        assertNotNull(((android.widget.ImageView) items(grid).get(3)).getDrawable());
    }
}
