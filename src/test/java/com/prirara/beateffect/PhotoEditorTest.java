/*
 * Exercises the Goddess photo editor hosted in Creator, whose open panel is tracked by the static
 * Goddess.Counter. Tests open each panel from the main menu and check its visible view. They also
 * check its effect on the GPUImageView filter or on the views added to RL_Picture, then use back
 * or the action button to return. Sticker and letter tests store the catalogue, let
 * completeDownloads do the download manager's part, and look for the files on external storage.
 * Each helper idles the main looper after acting, so posted work runs before the asserts.
 */
package com.prirara.beateffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.Sea.Music.Goddess;
import com.prirara.beateffect.adam.Creator;
import com.prirara.beateffect.adam.Faithful;
import com.prirara.beateffect.adam.glory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest extends ServerTestBase {

    /**
     * Reuses MagicEffectTest.openEditor but installs no pack, then lets 100 ms of looper time pass
     * so the fragment and its posted work settle.
     */
    private static Creator editor(int cat) {
        Creator activity = MagicEffectTest.openEditor(cat);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs only the tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a panel just opened has bound its RecyclerView before HomeTest.items reads
     * the item views.
     */
    private static List<View> items(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return HomeTest.items((RecyclerView) activity.findViewById(id));
    }

    /**
     * Panel numbers as the tests assert them: 0 menu, 1 filters, 2 blur, 3 blend, 4 text, 5 fonts,
     * 6 text blur, 7 sticker categories, 8 stickers, 9 download, 10 letter categories, 11 letters.
     */
    private static void assertOpen(Activity activity, int counter, int panel) {
        assertEquals(counter, Goddess.Counter);
        assertEquals(View.VISIBLE, activity.findViewById(panel).getVisibility());
    }

    private static int picturesOnTop(Activity activity) {
        // Subtracts the one child RL_Picture holds before anything is added, so one placed sticker
        // gives 1 and two give 2.
        return ((ViewGroup) activity.findViewById(R.id.RL_Picture)).getChildCount() - 1;
    }

    @Test
    public void photoEditorAndPhotoFilterOpenOnThePickedPicture() throws Exception {
        // Both home tiles take the same path. The tile starts a picker, the picker's result
        // carries a 100x100 picture, and the home then starts Creator with the intent that is
        // built here.
        for (int tile : new int[]{R.id.img_PhotoEditor, R.id.img_PhotoFilter}) {
            Faithful home = Robolectric.setupActivity(Faithful.class);
            tap(home, tile);
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(HomeTest.picture(100, 100)));
            Creator activity = Robolectric.buildActivity(Creator.class, shadowOf(home).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Goddess);
            // The GPUImageView's capture must be the very bitmap stored in Tetragrammaton.bitmap,
            // meaning the picked picture reached the editor.
            assertSame(Tetragrammaton.bitmap, ((GPUImageView) activity.findViewById(R.id.GPUImageViewMain)).capture());
        }
        // Creator.activity is static and holds the last editor built, which is the Photo Filter
        // one, and that opens straight on the filter list.
        assertOpen(Creator.activity, 1, R.id.curveList);
    }

    @Test
    public void eachPanelOpensDoesItsThingAndBackClosesIt() throws Exception {
        Creator activity = editor(2);
        GPUImageView picture = activity.findViewById(R.id.GPUImageViewMain);
        // Category 2 opens on the main menu.
        assertEquals(0, Goddess.Counter);

        tap(activity, R.id.txtFilter);
        assertOpen(activity, 1, R.id.curveList);
        // The second curve item sets a tone-curve filter. The action button then closes the panel,
        // returning to the menu and hiding the list.
        items(activity, R.id.curveList).get(1).performClick();
        assertTrue(picture.getFilter() instanceof GPUImageToneCurveFilter);
        tap(activity, R.id.imgButtonImage);
        assertOpen(activity, 0, R.id.LL_MainMenu);
        assertEquals(View.GONE, activity.findViewById(R.id.curveList).getVisibility());

        tap(activity, R.id.txtBlur);
        assertOpen(activity, 2, R.id.fragment_Blur);
        ((SeekBar) activity.findViewById(R.id.seekBlur)).setProgress(5);
        // Blur progress 5 swaps a Gaussian blur filter onto the picture.
        assertTrue(picture.getFilter() instanceof GPUImageGaussianBlurFilter);
        back(activity);
        assertOpen(activity, 0, R.id.LL_MainMenu);

        tap(activity, R.id.txtBlend);
        assertOpen(activity, 3, R.id.blend_List);
        // The first blend item fills the static Creator.bmpBlend and applies a screen blend.
        items(activity, R.id.blend_List).get(0).performClick();
        assertNotNull(Creator.bmpBlend);
        assertTrue(picture.getFilter() instanceof GPUImageScreenBlendFilter);
        back(activity);
        assertOpen(activity, 0, R.id.LL_MainMenu);
    }

    @Test
    public void typedTextGoesOnThePictureInTheChosenFontAndMoves() {
        Creator activity = editor(2);
        tap(activity, R.id.txtText);
        assertOpen(activity, 4, R.id.LL_TextMainLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgTextClose).getVisibility());
        ((EditText) activity.findViewById(R.id.edtText)).setText("Hello");
        // Adding text appends a TextView as the last child of RL_Picture, which the next lines
        // read back.
        tap(activity, R.id.txtAddText);
        ViewGroup picture = activity.findViewById(R.id.RL_Picture);
        TextView text = (TextView) picture.getChildAt(picture.getChildCount() - 1);
        assertEquals("Hello", text.getText().toString());

        tap(activity, R.id.txtFonts);
        assertOpen(activity, 5, R.id.Fonts_recycler_view);
        // Font item 2 sets Typeface.SERIF on that same TextView.
        items(activity, R.id.Fonts_recycler_view).get(2).performClick();
        assertSame(Typeface.SERIF, text.getTypeface());
        back(activity);
        assertOpen(activity, 4, R.id.LL_TextMainLayout);

        tap(activity, R.id.txtTextBlur);
        assertOpen(activity, 6, R.id.fragment_Blur);
        ((SeekBar) activity.findViewById(R.id.seekBlur)).setProgress(7);
        // In the text blur panel, progress becomes the text shadow radius: 7 gives 7f.
        assertEquals(7f, text.getShadowRadius(), 0.01f);
        back(activity);
        assertOpen(activity, 4, R.id.LL_TextMainLayout);

        long now = SystemClock.uptimeMillis();
        // Dragging from x=5 to x=25 moves the text by 25-5=20.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 25, 15, 0));
        assertEquals(20f, text.getTranslationX(), 0.01f);

        // Back from the text panel returns to the menu and hides the close icon again.
        back(activity);
        assertOpen(activity, 0, R.id.LL_MainMenu);
        assertEquals(View.GONE, activity.findViewById(R.id.imgTextClose).getVisibility());
    }

    @Test
    public void aStickerCategoryIsDownloadedThenItsStickersGoOnThePicture() throws Exception {
        storeCatalogue();
        Creator activity = editor(2);
        tap(activity, R.id.txtSticker);
        assertOpen(activity, 7, R.id.Sticker_Category_recycler_view);
        List<View> categories = items(activity, R.id.Sticker_Category_recycler_view);
        // Three categories, one per stored name: Hearts, Party Hats, Stars.
        assertEquals(3, categories.size());

        // A category not on the device opens the download panel, which shows its name and one item
        // per stored image row (promo.jpg, s1.png, s2.png).
        categories.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpen(activity, 9, R.id.DownloadFragment);
        assertEquals("Hearts", ((TextView) activity.findViewById(R.id.txtCategoryName)).getText().toString());
        assertEquals(3, items(activity, R.id.Sticker_Detail_Recycler_View).size());
        // Download is tapped twice, but only one download ends, so the second tap adds no request.
        tap(activity, R.id.btnDownload);
        tap(activity, R.id.btnDownload);
        assertEquals(1, completeDownloads());
        assertTrue(Tetragrammaton.isStickersFileFound("Hearts", "s1.png"));
        assertEquals("Complete", ((Button) activity.findViewById(R.id.btnDownload)).getText().toString());

        // Once downloaded, the category opens the sticker list instead, which shows two stickers.
        // Tapping one puts it on the picture.
        back(activity);
        assertOpen(activity, 7, R.id.MainContainer);
        items(activity, R.id.Sticker_Category_recycler_view).get(0).performClick();
        assertOpen(activity, 8, R.id.Sticker_recycler_view);
        List<View> stickers = items(activity, R.id.Sticker_recycler_view);
        assertEquals(2, stickers.size());
        stickers.get(0).findViewById(R.id.imgPIPFramePreview).performClick();
        assertEquals(1, picturesOnTop(activity));
        back(activity);
        assertOpen(activity, 7, R.id.Sticker_Category_recycler_view);
    }

    @Test
    public void twoStickerCategoriesDownloadInOneSessionAndANameWithASpaceKeepsItsFolder() throws Exception {
        storeCatalogue();
        Creator activity = editor(2);
        tap(activity, R.id.txtSticker);
        // Downloads Hearts and then Party Hats in one session, with exactly one download ending
        // per round.
        for (int position : new int[]{0, 1}) {
            items(activity, R.id.Sticker_Category_recycler_view).get(position).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertOpen(activity, 9, R.id.DownloadFragment);
            tap(activity, R.id.btnDownload);
            assertEquals(1, completeDownloads());
            assertEquals("Complete", ((Button) activity.findViewById(R.id.btnDownload)).getText().toString());
            back(activity);
        }
        assertTrue(Tetragrammaton.isStickersFileFound("Hearts", "s1.png"));
        // The folder for "Party Hats" is looked up as "Party%20Hats", with the space kept
        // percent-encoded, and the files must be found there.
        assertTrue(Tetragrammaton.isStickersFileFound("Party%20Hats", "s1.png"));

        for (int position : new int[]{0, 1}) {
            items(activity, R.id.Sticker_Category_recycler_view).get(position).performClick();
            assertOpen(activity, 8, R.id.Sticker_recycler_view);
            List<View> stickers = items(activity, R.id.Sticker_recycler_view);
            assertEquals(2, stickers.size());
            ImageView sticker = (ImageView) stickers.get(0).findViewById(R.id.imgPIPFramePreview);
            assertNotNull(sticker.getDrawable());
            sticker.performClick();
            // Each placed sticker adds one child, so the count reads 1 and then 2.
            assertEquals(position + 1, picturesOnTop(activity));
            back(activity);
        }
    }

    @Test
    public void aLetterNotOnTheDeviceDownloadsAndOneOnItGoesOnThePicture() throws Exception {
        storeCatalogue();
        Creator activity = editor(2);
        tap(activity, R.id.txtABC);
        assertOpen(activity, 10, R.id.ABCsCategory);
        items(activity, R.id.ABCsCategory).get(0).performClick();
        assertOpen(activity, 11, R.id.ABCs);
        View letter = items(activity, R.id.ABCs).get(0).findViewById(R.id.imgPIPFramePreview);

        // Letter A is not on the device, so the first tap only downloads it and places nothing.
        // Once the file exists, the same tap places it.
        letter.performClick();
        assertEquals(1, completeDownloads());
        assertTrue(Tetragrammaton.isABCsFileFound("Bold", "A.png"));
        assertEquals(0, picturesOnTop(activity));
        items(activity, R.id.ABCs).get(0).findViewById(R.id.imgPIPFramePreview).performClick();
        assertEquals(1, picturesOnTop(activity));
        back(activity);
        assertOpen(activity, 10, R.id.ABCsCategory);
    }

    @Test
    public void aLetterTheServerLacksFailsAndTheQueueGoesOn() throws Exception {
        storeCatalogue();
        // Adds C.png to Bold at list index 2. The server lacks it, so its download fails.
        new Jeremiah(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO ABCs VALUES (?, ?)", new Object[]{"Bold", "C.png"});
        Creator activity = editor(2);
        tap(activity, R.id.txtABC);
        items(activity, R.id.ABCsCategory).get(0).performClick();
        items(activity, R.id.ABCs).get(2).findViewById(R.id.imgPIPFramePreview).performClick();
        items(activity, R.id.ABCs).get(0).findViewById(R.id.imgPIPFramePreview).performClick();
        // The failed letter and A both end. C's progress is hidden, A is on the device, and no
        // completion receiver is left registered.
        assertEquals(2, completeDownloads());
        assertTrue(Tetragrammaton.isABCsFileFound("Bold", "A.png"));
        assertEquals(View.GONE, items(activity, R.id.ABCs).get(2).findViewById(R.id.LL_Progress).getVisibility());
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void savingPutsThePictureIntoMyWork() throws Exception {
        Creator activity = editor(2);
        // With category 2, the action button saves one file to MyWork, finishes the editor and
        // starts glory, whose list then shows that one picture.
        tap(activity, R.id.imgButtonImage);
        File[] saved = new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + Tetragrammaton.MyWork).listFiles();
        assertEquals(1, saved.length);
        assertTrue(activity.isFinishing());
        assertEquals(glory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, HomeTest.items((RecyclerView) Robolectric.setupActivity(glory.class).findViewById(R.id.recycler_view)).size());
    }
}
