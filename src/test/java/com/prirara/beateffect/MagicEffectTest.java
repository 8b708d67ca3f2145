/*
 * Drives the Creator editor end to end under Robolectric, using the content server and download
 * helpers from ServerTestBase. Before each test, the Golden pack is installed and stored as the
 * pip name through Dead. Each test then opens the editor on a generated bitmap and polls the main
 * looper until the effect layers exist. The tests read static fields such as War.RL_MagicEffect,
 * War.arrayList and Tetragrammaton.bitmap directly. Those fields must be set in place before an
 * editor is built, and they carry over between activities.
 */
package com.prirara.beateffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.beateffect.MaskableFrameLayout.MaskableFrameLayout;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.Sea.Music.Goddess;
import com.prirara.beateffect.Sea.Music.War;
import com.prirara.beateffect.adam.Creator;
import com.prirara.beateffect.adam.Faithful;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagicEffectTest extends ServerTestBase {

    /** Puts a pack on the device as the packs grid leaves it. */
    static void installPack(String name) throws Exception {
        // The zip is written into EXTERNAL, which ServerTestBase empties before each test, and is
        // then unpacked under SDCardPath so the pack folder (Golden/def.json, for example) exists
        // before any editor opens.
        File zip = new File(EXTERNAL, name + ".zip");
        try (InputStream in = new URL("http://127.0.0.1:8089/data/Magiceffects/" + name + "/" + name + ".zip").openStream();
             FileOutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        Tetragrammaton.unzip(zip, Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath);
    }

    /** Opens the editor as picking a picture does, with the given category. */
    static Creator openEditor(int cat) {
        // All of these are static and are set before buildActivity, because setup() runs create,
        // start and resume at once.
        Faithful.Cat = cat;
        // The 320-pixel width is what the action-button test later expects of the replaced bitmap.
        Tetragrammaton.bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Tetragrammaton.bitmap.eraseColor(0xFF3366CC);
        Tetragrammaton.Original = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(Creator.class).setup().get();
    }

    static boolean layersBuilt() {
        // Built means three children (the two masked layers plus the frame) and no showing dialog.
        // getLatestDialog() is dereferenced, so this is polled only where the editor has shown a
        // dialog.
        return War.RL_MagicEffect.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing();
    }

    @Before
    public void pickNeon() throws Exception {
        // Leaves the catalogue holding Golden and Neon, with Golden installed and chosen. Every
        // editor therefore opens on Golden, and Neon is listed but not on the device.
        storeCatalogue();
        installPack("Golden");
        new Dead(RuntimeEnvironment.getApplication()).setPipName("Golden");
    }

    @Test
    public void opensWithOneMaskedLayerPerMaskAndTheFrameOnTop() throws Exception {
        openEditor(1);
        waitFor(MagicEffectTest::layersBuilt);
        // Children 0 and 1 wrap one MaskableFrameLayout each, and each must carry a mask and a
        // cropped image with a drawable. Child 2, the last one drawn, is the frame.
        for (int i = 0; i < 2; i++) {
            MaskableFrameLayout layer = ((ViewGroup) War.RL_MagicEffect.getChildAt(i)).findViewById(R.id.imgMaskableFrameLayout);
            assertNotNull(layer.getMask());
            assertNotNull(((ImageView) layer.findViewById(R.id.imgCroppdImage)).getDrawable());
        }
        assertTrue(War.RL_MagicEffect.getChildAt(2) instanceof ImageView);
        // Per-mask settings expected from Golden's def.json: grayscale on the first layer,
        // posterize on the second.
        assertEquals("ON", War.arrayList.get(0).getGrayscaleStatus());
        assertEquals("ON", War.arrayList.get(1).getPosterizeStatus());
    }

    @Test
    public void theStripSaysAppliedSwitchesAndDownloadsPacks() throws Exception {
        Creator activity = openEditor(1);
        waitFor(MagicEffectTest::layersBuilt);
        List<View> strip = HomeTest.items((RecyclerView) activity.findViewById(R.id.recycler_view));
        // Strip index 1 is Neon, which still shows its download icon because only Golden was
        // unpacked.
        assertEquals(View.VISIBLE, strip.get(1).findViewById(R.id.download_icon).getVisibility());

        strip.get(0).findViewById(R.id.ThemePreviewImage).performClick();
        // Tapping the pack in use only shows a toast; it neither reloads nor downloads.
        assertEquals("Already Applied", ShadowToast.getTextOfLatestToast());

        strip.get(1).findViewById(R.id.ThemePreviewImage).performClick();
        // The first tap on Neon queues exactly one download. completeDownloads fetches it, marks
        // it successful and broadcasts completion, after which Neon's def.json is on the device.
        assertEquals(1, completeDownloads());
        assertTrue(Tetragrammaton.isFileFound("Neon", "def.json"));
        // The strip is read again so the check sees the item views bound after the download.
        strip = HomeTest.items((RecyclerView) activity.findViewById(R.id.recycler_view));
        assertEquals(View.GONE, strip.get(1).findViewById(R.id.download_icon).getVisibility());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Once Neon is on the device, a tap applies it: the pip name changes and the layers are
        // rebuilt with Neon's settings.
        strip.get(1).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals("Neon", new Dead(activity).getPipName());
        waitFor(MagicEffectTest::layersBuilt);
        assertEquals("ON", War.arrayList.get(0).getSepiaStatus());
        assertEquals("2", War.arrayList.get(1).getBlurValue());
    }

    @Test
    public void aFailedDownloadInTheStripLetsTheQueueGoOn() throws Exception {
        // Adds Gone at strip index 2. The server lacks its zip, so opening the URL throws
        // FileNotFoundException and completeDownloads marks that download failed.
        storePackTheServerLacks();
        Creator activity = openEditor(1);
        waitFor(MagicEffectTest::layersBuilt);
        List<View> strip = HomeTest.items((RecyclerView) activity.findViewById(R.id.recycler_view));
        strip.get(2).findViewById(R.id.ThemePreviewImage).performClick();
        strip.get(1).findViewById(R.id.ThemePreviewImage).performClick();
        // Both taps queue, and two downloads end: Gone fails and Neon succeeds. The failure must
        // not stop Neon, must hide Gone's progress, and must leave no completion receiver
        // registered.
        assertEquals(2, completeDownloads());
        assertTrue(Tetragrammaton.isFileFound("Neon", "def.json"));
        strip = HomeTest.items((RecyclerView) activity.findViewById(R.id.recycler_view));
        assertEquals(View.GONE, strip.get(2).findViewById(R.id.LL_Progress).getVisibility());
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void aPackWithoutMasksShowsThePhotoAndEndsTheWait() throws Exception {
        // Empties Golden's mask list before opening. No layer is then built, so the test waits
        // only for the dialog to close, since layersBuilt could never hold.
        Files.writeString(new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + "Golden/def.json").toPath(), "{\"Masks\":[]}");
        Creator activity = openEditor(1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageView) activity.findViewById(R.id.imgBackMain)).getDrawable());
        assertEquals(0, War.RL_MagicEffect.getChildCount());
    }

    @Test
    public void editModeMovesThePhotoUnderTheFrame() throws Exception {
        Creator activity = openEditor(1);
        waitFor(MagicEffectTest::layersBuilt);
        Bitmap before = Tetragrammaton.bitmap;
        View editView = activity.findViewById(R.id.RL_EditView);
        ImageView photo = activity.findViewById(R.id.imgMain);

        // The first tap on imgEdit enters edit mode, showing the edit view and the frame above the
        // photo in imgMain.
        activity.findViewById(R.id.imgEdit).performClick();
        assertEquals(View.VISIBLE, editView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgframe).getVisibility());
        assertNotNull(photo.getDrawable());
        long now = SystemClock.uptimeMillis();
        // A drag moves the photo by the pointer's offset: from (10,10) to (40,30) gives 40-10=30
        // on x and 30-10=20 on y.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);

        // Cancel leaves edit mode and keeps the very same bitmap object.
        activity.findViewById(R.id.imgEditCancel).performClick();
        assertEquals(View.GONE, editView.getVisibility());
        assertSame(before, Tetragrammaton.bitmap);

        // The test re-enters edit mode and lets 100 ms of looper time pass. Tapping again then
        // replaces the bitmap with one as wide as the edit view, and the layers are rebuilt from
        // it.
        activity.findViewById(R.id.imgEdit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        activity.findViewById(R.id.imgEdit).performClick();
        assertNotSame(before, Tetragrammaton.bitmap);
        assertEquals(editView.getWidth(), Tetragrammaton.bitmap.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(MagicEffectTest::layersBuilt);
    }

    @Test
    public void theActionButtonFlattensTheResultAndOpensThePhotoEditor() throws Exception {
        Creator activity = openEditor(1);
        waitFor(MagicEffectTest::layersBuilt);
        Bitmap before = Tetragrammaton.bitmap;
        // The action button swaps in a new bitmap that is still 320 wide and puts Goddess into
        // MainContainer.
        activity.findViewById(R.id.imgButtonImage).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Goddess);
        assertNotSame(before, Tetragrammaton.bitmap);
        assertEquals(320, Tetragrammaton.bitmap.getWidth());
    }

    @Test
    public void backAsksToResetAndYesGoesHome() throws Exception {
        Creator activity = openEditor(1);
        waitFor(MagicEffectTest::layersBuilt);
        // Back shows a confirm dialog; confirming finishes the editor and starts Faithful.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Faithful.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
