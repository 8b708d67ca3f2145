/*
 * Builds a layered photo effect from a downloaded effect pack and lets the user switch packs,
 * reposition the photo, or save the result. The pack's def.json is read from external storage, and
 * each entry of its "Masks" array becomes one Hermes bean in the static arrayList. A chain of
 * GenerateViewAsyncTask runs, one per bean in order, sharing the static counter: each renders
 * Tetragrammaton.bitmap through a GPUImage filter group, clips the capture through that mask's
 * image, and stacks it into RL_MagicEffect, with frame.png added on top after the last one. A
 * horizontal strip lists packs from the database, and tapping one either re-runs the chain for a
 * pack already on disk or queues its zip for DownloadManager and unzips it when the completion
 * broadcast arrives. Most views and state are static, so the static tasks and helpers act on
 * whichever War instance last ran FindControls.
 */
package com.prirara.beateffect.Sea.Music;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.prirara.beateffect.Anointed.Artemis;
import com.prirara.beateffect.Anointed.Hermes;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.MaskableFrameLayout.MaskableFrameLayout;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.AddOptimization;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.adam.Creator;
import com.prirara.beateffect.multiTouchLib.MultiTouchListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Editing screen fragment; the edit-mode commit replaces it with a fresh instance, which rebinds
 * every static view field below and rebuilds the layers from the new Tetragrammaton.bitmap.
 */
public class War extends Fragment implements View.OnClickListener {
    /**
     * Activity captured in FindControls; showProgress, the fly animations and
     * GenerateViewAsyncTask all use it, so it must be set before any of them runs.
     */
    private static Activity mContext;
    /**
     * Preference access created in FindControls; getPipName names the pack folder under path +
     * Tetragrammaton.SDCardPath, and getALLDataURL is the base of every remote preview and zip
     * URL.
     */
    public static Dead appPrefs;
    /**
     * Stack of rendered layers: one inflated mask layout per mask whose image exists, then the
     * frame image; mergeAndSave snapshots this view's drawing cache.
     */
    public static RelativeLayout RL_MagicEffect;
    /**
     * Only the most recent dialog is held, since showProgress overwrites this reference on each
     * call and dismissProgress dismisses whatever it points to when its delay ends.
     */
    private static ProgressDialog progress;
    /**
     * Parsed masks in def.json order; GenerateViewAsyncTask reads the entry at index counter, so
     * the list must not change while a chain is running.
     */
    public static ArrayList<Hermes> arrayList;
    /**
     * Index of the mask the next GenerateViewAsyncTask renders; it is static so each chained task
     * continues where the previous one stopped, and it is reset to 0 after the last mask.
     */
    static int counter = 0;
    /**
     * Frame overlay shown above the movable photo in edit mode; the last mask task loads frame.png
     * into it unscaled.
     */
    static ImageView imgframe;
    /**
     * Shared by all four fly helpers; each call replaces it with a freshly loaded animation.
     */
    private static Animation animation;
    /**
     * Rebuilt by every GenerateViewAsyncTask, so it only ever holds the filters for the mask
     * currently being rendered.
     */
    public static GPUImageFilterGroup filterGroup;
    /**
     * Renderer for one mask at a time: each task loads a copy of Tetragrammaton.bitmap into it,
     * sets the filter group and captures the result. The last task hides it and doMasking shows it
     * again.
     */
    private static GPUImageView GPUImageViewCroppedImage;

    /**
     * Shows the unfiltered Tetragrammaton.bitmap behind the mask layers; it is resized to a
     * DisplayWidth square when the chain ends.
     */
    private static ImageView imgBackMain;
    private static ImageView imgCroppdImage;
    private static RelativeLayout RL_GPU;

    private static RelativeLayout FL_ImageFinal;
    /**
     * Edit-mode area sized DisplayWidth by DisplayWidth; its drawing cache becomes the new
     * Tetragrammaton.bitmap when the user confirms the edit.
     */
    private static RelativeLayout RL_EditView;
    /**
     * Static filter fields hold the most recently built filter of each kind; each task replaces
     * them when that effect is ON.
     */
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImagePosterizeFilter posterizeFilter;
    /**
     * Mask entry currently being parsed by startDecodingLatestCurveData.
     */
    JSONObject jsonObject;
    /**
     * External storage root; pack files are found at path + Tetragrammaton.SDCardPath + pack name
     * + "/" + file name.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Download state for the one zip in flight: Download fills these and downloadReceiver reads
     * them, so a second enqueue before completion would overwrite them.
     */
    DownloadManager downloadManager;
    /**
     * Id returned by enqueue; the receiver queries DownloadManager by this id to read the status.
     */
    long downloadvalue;
    DownloadManager.Request request;
    /**
     * Adapter for the pack strip; downloadReceiver and nextDownload refresh it so finished packs
     * lose their download icon and progress overlay.
     */
    public EffectAdapter gridAdapter;
    LinearLayoutManager gridLayoutManager;
    RecyclerView recycler_view;
    /**
     * Database helper whose getAllShimmerData supplies the Artemis entries shown in the strip.
     */
    Jeremiah databaseAdapter;
    /**
     * Zip file name kept as written, used for the local destination file and the file the receiver
     * unzips and deletes.
     */
    String ZipName;
    /**
     * Pack folder name with spaces replaced by %20, used only to build the download URL.
     */
    String DIRName;
    /**
     * Queue of strip positions waiting to download, served from index 0; the head is the one
     * downloading, and every queued position shows its progress overlay.
     */
    ArrayList<Integer> stack;
    LinearLayout toolbar_area;
    private InterstitialAd interstitialAd;
    /**
     * Edit-mode toggle for imgEdit: 0 means the next tap enters edit mode, 1 means the next tap
     * commits it; separate from the static counter.
     */
    int Counter = 0;
    ImageView imgButtonImage, imgReset, imgEdit, imgEditCancel, imgMain;
    ArrayList<Artemis> effectsArrayList;
    /**
     * currentFrame is the strip index of the applied pack; DisplayWidth sets the side of every
     * square layer, edit area and scaled overlay.
     */
    int currentFrame = 0, DisplayWidth, DisplayHeight;

    /**
     * Inflates the layout, binds controls and starts the first render, then sets up the ad SDK. An
     * exception from HeaderControls or the SDK calls is logged and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magic_fragment_main, container, false);
        try {
            // FindControls runs first: it sets mContext and appPrefs and starts parsing, and it
            // catches its own exceptions, so a failure there does not stop HeaderControls.
            FindControls(rootView);
            HeaderControls(rootView);
            // SDK setup shares this try block with HeaderControls, so it is skipped if binding the
            // header fails.
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Tetragrammaton.TestDeviceFB);
            AddOptimization.loadADAudiounce();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }

    /**
     * Header setup: the add button is hidden and the image button, which saves the result, is
     * shown and wired to onClick.
     */
    private void HeaderControls(View rootView) {
        ImageView imgButtonAdd = rootView.findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setVisibility(View.GONE);
        imgButtonImage = rootView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgReset = rootView.findViewById(R.id.imgReset);

        // The done area is made visible; no listener is set on it here.
        LinearLayout LL_Done = rootView.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);


        imgButtonImage.setOnClickListener(this);

    }

    /**
     * Binds views, sizes the containers, starts parsing the current pack and fills the pack strip;
     * any exception skips the rest of the setup and is only logged.
     */
    private void FindControls(View rootView) {
        try {
            // Set before showProgress below, which builds its dialog from mContext.
            mContext = getActivity();
            imgCroppdImage = rootView.findViewById(R.id.imgCroppdImage);
            imgBackMain = rootView.findViewById(R.id.imgBackMain);
            imgEdit = rootView.findViewById(R.id.imgEdit);
            imgEditCancel = rootView.findViewById(R.id.imgEditCancel);
            imgMain = rootView.findViewById(R.id.imgMain);
            imgframe = rootView.findViewById(R.id.imgframe);
            imgEdit.setOnClickListener(this);
            imgEditCancel.setOnClickListener(this);
            RL_MagicEffect = rootView.findViewById(R.id.RL_MagicEffect);
            // Drawing cache is enabled here so mergeAndSave can read
            // RL_MagicEffect.getDrawingCache when the user saves.
            RL_MagicEffect.setDrawingCacheEnabled(true);
            RL_MagicEffect.buildDrawingCache();

            RL_GPU = rootView.findViewById(R.id.RL_GPU);
            RL_GPU.setDrawingCacheEnabled(true);
            RL_GPU.buildDrawingCache();


            // A new list replaces the one left by any earlier instance;
            // startDecodingLatestCurveData fills it.
            arrayList = new ArrayList<Hermes>();
            GPUImageViewCroppedImage = rootView.findViewById(R.id.GPUImageViewCroppedImage);


            FL_ImageFinal = rootView.findViewById(R.id.FL_ImageFinal);
            RL_EditView = rootView.findViewById(R.id.RL_EditView);
            // FL_ImageFinal takes the pixel size of Tetragrammaton.bitmap, so that bitmap must be
            // set before this fragment opens; if it is null the call throws and the rest of
            // FindControls is skipped.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tetragrammaton.bitmap.getWidth(),
                    Tetragrammaton.bitmap.getHeight());
            FL_ImageFinal.setLayoutParams(layoutParams);
            FL_ImageFinal.setDrawingCacheEnabled(true);
            FL_ImageFinal.buildDrawingCache();
            // Created before parsing because loadJSONFromAsset and doMasking read the pack name
            // from it.
            appPrefs = new Dead(getActivity());
            // Screen width drives all square sizes; for example a 1080-pixel-wide display gives
            // 1080x1080 layers, overlays and edit area.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            DisplayHeight = display.getHeight();
            // The progress dialog is shown here and dismissed by the last GenerateViewAsyncTask,
            // or by doMasking if parsing leaves no masks.
            showProgress();
            // Parses def.json and schedules doMasking, which begins the chain of mask tasks after
            // its delay.
            startDecodingLatestCurveData();
            // The edit area is a square of the display width and starts hidden until imgEdit is
            // tapped.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            RL_EditView.setLayoutParams(layoutParams1);
            RL_EditView.setVisibility(View.GONE);

            recycler_view = rootView.findViewById(R.id.recycler_view);
            databaseAdapter = new Jeremiah(getActivity());
            gridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recycler_view.setLayoutManager(gridLayoutManager);
            effectsArrayList = new ArrayList<>();
            // Copies the database rows into the adapter's list.
            effectsArrayList.addAll(databaseAdapter.getAllShimmerData());
            // The strip marks the applied pack, the one picked before the editor opened.
            for (int i = 0; i < effectsArrayList.size(); i++) {
                // Names are trimmed on both sides before comparing; if no row matches,
                // currentFrame stays 0, and if several match, the last one wins.
                if (effectsArrayList.get(i).getDirName().trim().equals(appPrefs.getPipName().trim())) {
                    currentFrame = i;
                }
            }
            gridAdapter = new EffectAdapter(getActivity(), effectsArrayList);
            recycler_view.setAdapter(gridAdapter);
            // Download queue starts empty for each new instance.
            stack = new ArrayList<Integer>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of def.json from the current pack folder on external storage, decoded as
     * UTF-8, or null if the file cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            String PipName = appPrefs.getPipName().trim();
            // For a pack named "Waves" the file is path + Tetragrammaton.SDCardPath +
            // "Waves/def.json".
            File file2 = new File(path + Tetragrammaton.SDCardPath + PipName + "/def.json");
            FileInputStream is = new FileInputStream(file2);
            // The buffer is sized from available() and filled by one read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Rebuilds arrayList from the current pack's def.json and then calls doMasking. Each effect is
     * read in its own try block, so a missing or malformed effect leaves only that bean's fields
     * for it unset and the mask is still added.
     */
    public void startDecodingLatestCurveData() {
        try {
            // Cleared so that switching packs does not append the new masks after the old ones.
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            // If the file cannot be read, loadJSONFromAsset returns null, the JSONObject
            // constructor throws, and the list stays empty. doMasking still runs afterwards.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            // "Masks" must be an array; if the key is missing, getJSONArray throws and the outer
            // catch leaves the list empty.
            JSONArray m_jArry = obj.getJSONArray("Masks");
            for (int i = 0; i < m_jArry.length(); i++) {
                // Kept in the jsonObject field while this entry's effects are read.
                jsonObject = m_jArry.getJSONObject(i);

                Hermes tempObject = new Hermes();
                try {
                    // Status and value are read in order in one block, so {"Blur":{"Status":"ON"}}
                    // records the status but not the value; the task then fails to parse the value
                    // and skips the blur.
                    tempObject.setBlurStatus(jsonObject.getJSONObject("Blur").getString("Status"));
                    tempObject.setBlurValue(jsonObject.getJSONObject("Blur").getString("Value"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setPixelationStatus(jsonObject.getJSONObject("Pixelation").getString("Status"));
                    tempObject.setPixelationValue(jsonObject.getJSONObject("Pixelation").getString("Value"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setSepiaStatus(jsonObject.getJSONObject("Sepia").getString("Status"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setGrayscaleStatus(jsonObject.getJSONObject("Grayscale").getString("Status"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setMonochromeStatus(jsonObject.getJSONObject("Monochrome").getString("Status"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setSketchStatus(jsonObject.getJSONObject("Sketch").getString("Status"));
                } catch (Exception e) {

                }
                try {
                    // MaskName is the file name of the mask image in the pack folder;
                    // GenerateViewAsyncTask clips the filtered photo through it.
                    tempObject.setMaskName(jsonObject.getString("MaskName"));
                } catch (Exception e) {

                }
                try {
                    // Posterize value is kept as a string here and parsed to an integer when the
                    // filter is built.
                    tempObject.setPosterizeStatus(jsonObject.getJSONObject("Posterize").getString("Status"));
                    tempObject.setPosterizeValue(jsonObject.getJSONObject("Posterize").getString("Value"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setCurveStatus(jsonObject.getJSONObject("Curve").getString("Status"));
                    tempObject.setCurveDefaultFile(jsonObject.getJSONObject("Curve").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    // Each blend effect stores three strings: Status, Opacity as an alpha from 0
                    // to 255, and DefaultFile, the overlay image name inside the pack folder.
                    tempObject.setBlendDifferenceStatus(jsonObject.getJSONObject("BlendDifference").getString("Status"));
                    tempObject.setBlendDifferenceOpacity(jsonObject.getJSONObject("BlendDifference").getString("Opacity"));
                    tempObject.setBlendDifferenceDefaultFile(jsonObject.getJSONObject("BlendDifference").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendColorBurnStatus(jsonObject.getJSONObject("BlendColorBurn").getString("Status"));
                    tempObject.setBlendColorBurnOpacity(jsonObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                    tempObject.setBlendColorBurnDefaultFile(jsonObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendDodgeStatus(jsonObject.getJSONObject("BlendDodge").getString("Status"));
                    tempObject.setBlendDodgeOpacity(jsonObject.getJSONObject("BlendDodge").getString("Opacity"));
                    tempObject.setBlendDodgeDefaultFile(jsonObject.getJSONObject("BlendDodge").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendDarkenStatus(jsonObject.getJSONObject("BlendDarken").getString("Status"));
                    tempObject.setBlendDarkenOpacity(jsonObject.getJSONObject("BlendDarken").getString("Opacity"));
                    tempObject.setBlendDarkenDefaultFile(jsonObject.getJSONObject("BlendDarken").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendDisolveStatus(jsonObject.getJSONObject("BlendDisolve").getString("Status"));
                    tempObject.setBlendDisolveOpacity(jsonObject.getJSONObject("BlendDisolve").getString("Opacity"));
                    tempObject.setBlendDisolveDefaultFile(jsonObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendExclusionStatus(jsonObject.getJSONObject("BlendExclusion").getString("Status"));
                    tempObject.setBlendExclusionOpacity(jsonObject.getJSONObject("BlendExclusion").getString("Opacity"));
                    tempObject.setBlendExclusionDefaultFile(jsonObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendHardLightStatus(jsonObject.getJSONObject("BlendHardLight").getString("Status"));
                    tempObject.setBlendHardLightOpacity(jsonObject.getJSONObject("BlendHardLight").getString("Opacity"));
                    tempObject.setBlendHardLightDefaultFile(jsonObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendLightenStatus(jsonObject.getJSONObject("BlendLighten").getString("Status"));
                    tempObject.setBlendLightenOpacity(jsonObject.getJSONObject("BlendLighten").getString("Opacity"));
                    tempObject.setBlendLightenDefaultFile(jsonObject.getJSONObject("BlendLighten").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendAddStatus(jsonObject.getJSONObject("BlendAdd").getString("Status"));
                    tempObject.setBlendAddOpacity(jsonObject.getJSONObject("BlendAdd").getString("Opacity"));
                    tempObject.setBlendAddDefaultFile(jsonObject.getJSONObject("BlendAdd").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendDivideStatus(jsonObject.getJSONObject("BlendDivide").getString("Status"));
                    tempObject.setBlendDivideOpacity(jsonObject.getJSONObject("BlendDivide").getString("Opacity"));
                    tempObject.setBlendDivideDefaultFile(jsonObject.getJSONObject("BlendDivide").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendMultiplyStatus(jsonObject.getJSONObject("BlendMultiply").getString("Status"));
                    tempObject.setBlendMultiplyOpacity(jsonObject.getJSONObject("BlendMultiply").getString("Opacity"));
                    tempObject.setBlendMultiplyDefaultFile(jsonObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendOverlayStatus(jsonObject.getJSONObject("BlendOverlay").getString("Status"));
                    tempObject.setBlendOverlayOpacity(jsonObject.getJSONObject("BlendOverlay").getString("Opacity"));
                    tempObject.setBlendOverlayDefaultFile(jsonObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendScreenStatus(jsonObject.getJSONObject("BlendScreen").getString("Status"));
                    tempObject.setBlendScreenOpacity(jsonObject.getJSONObject("BlendScreen").getString("Opacity"));
                    tempObject.setBlendScreenDefaultFile(jsonObject.getJSONObject("BlendScreen").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendAlphaStatus(jsonObject.getJSONObject("BlendAlpha").getString("Status"));
                    tempObject.setBlendAlphaOpacity(jsonObject.getJSONObject("BlendAlpha").getString("Opacity"));
                    tempObject.setBlendAlphaDefaultFile(jsonObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendColorStatus(jsonObject.getJSONObject("BlendColor").getString("Status"));
                    tempObject.setBlendColorOpacity(jsonObject.getJSONObject("BlendColor").getString("Opacity"));
                    tempObject.setBlendColorDefaultFile(jsonObject.getJSONObject("BlendColor").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendHueStatus(jsonObject.getJSONObject("BlendHue").getString("Status"));
                    tempObject.setBlendHueOpacity(jsonObject.getJSONObject("BlendHue").getString("Opacity"));
                    tempObject.setBlendHueDefaultFile(jsonObject.getJSONObject("BlendHue").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendSaturationStatus(jsonObject.getJSONObject("BlendSaturation").getString("Status"));
                    tempObject.setBlendSaturationOpacity(jsonObject.getJSONObject("BlendSaturation").getString("Opacity"));
                    tempObject.setBlendSaturationDefaultFile(jsonObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendLuminosityStatus(jsonObject.getJSONObject("BlendLuminosity").getString("Status"));
                    tempObject.setBlendLuminosityOpacity(jsonObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                    tempObject.setBlendLuminosityDefaultFile(jsonObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendLinearBurnStatus(jsonObject.getJSONObject("BlendLinearBurn").getString("Status"));
                    tempObject.setBlendLinearBurnOpacity(jsonObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                    tempObject.setBlendLinearBurnDefaultFile(jsonObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendSoftLightStatus(jsonObject.getJSONObject("BlendSoftLight").getString("Status"));
                    tempObject.setBlendSoftLightOpacity(jsonObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                    tempObject.setBlendSoftLightDefaultFile(jsonObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                } catch (Exception e) {

                }
                try {
                    tempObject.setBlendSubtractStatus(jsonObject.getJSONObject("BlendSubtract").getString("Status"));
                    tempObject.setBlendSubtractOpacity(jsonObject.getJSONObject("BlendSubtract").getString("Opacity"));
                    tempObject.setBlendSubtractDefaultFile(jsonObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
                } catch (Exception e) {

                }
                // The bean is added even if every read above failed, so every entry in "Masks"
                // yields one mask task.
                arrayList.add(tempObject);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This runs even when parsing failed; with an empty list doMasking only shows the photo.
            doMasking(appPrefs.getPipName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The PipId argument is not read. After a 1 second delay, the current Tetragrammaton.bitmap is
     * shown in both image views and the chain of mask tasks begins, if there are masks.
     */
    public static void doMasking(String PipId) throws IOException {
        // The Handler is created on the calling thread; the callers here run on the main thread,
        // so the delayed run can touch the views.
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both images show the current bitmap before any layer is added, so the
                        // photo is visible while the masks render.
                        imgBackMain.setImageBitmap(Tetragrammaton.bitmap);
                        imgCroppdImage.setImageBitmap(Tetragrammaton.bitmap);

                        if (arrayList.size() > 0) {
                            // Each chain renders through the GPU view, which the last chain hid.
                            GPUImageViewCroppedImage.setVisibility(View.VISIBLE);
                            new GenerateViewAsyncTask().execute();
                        } else {
                            // With no masks the dialog from showProgress is closed here, because
                            // no task will reach the end of the chain.
                            dismissProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the save button, the edit toggle and edit cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save snapshots the layers in the background and then opens Goddess.
            case R.id.imgButtonImage:
                new SaveImage().execute();
                break;
            case R.id.imgEdit:
                // First tap enters edit mode: the layers are hidden and the original photo is
                // shown with the frame for dragging and pinching.
                if (Counter == 0) {
                    Counter = 1;
                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);

                    imgEdit.setImageResource(R.drawable.ic_true);
                    imgMain.setOnTouchListener(new MultiTouchListener());
                    // In edit mode the user moves Tetragrammaton.Original around under the frame
                    // with multi-touch.
                    imgMain.setImageBitmap(Tetragrammaton.Original);
                    imgEditCancel.setVisibility(View.VISIBLE);
                } else {
                    // Second tap commits the edit: the frame is hidden before the capture, and the
                    // finished fragment adds frame.png again as the top layer.
                    Counter = 0;
                    imgframe.setVisibility(View.GONE);
                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    // The repositioned photo becomes the new base bitmap that the replacement
                    // fragment filters and masks.
                    Tetragrammaton.bitmap = Bitmap.createBitmap(RL_EditView.getDrawingCache());
                    RL_MagicEffect.setVisibility(View.VISIBLE);
                    imgMain.setVisibility(View.GONE);
                    imgMain.setOnTouchListener(null);
                    // The cache is destroyed after createBitmap has produced the new base bitmap.
                    RL_EditView.destroyDrawingCache();
                    imgEditCancel.setVisibility(View.GONE);

                    try {
                        // Old layers are removed before the fragment is replaced.
                        RL_MagicEffect.removeAllViews();
                    } catch (Exception e) {
                    }
                    // After 200 ms a fresh War replaces this one; its onCreateView runs the whole
                    // parse-and-render pipeline again on the new Tetragrammaton.bitmap. If the
                    // fragment has been detached, getActivity fails and the exception is logged.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                War mainFragment = new War();
                                fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                }
                break;
            case R.id.imgEditCancel:
                // Cancel leaves edit mode without capturing anything, so Tetragrammaton.bitmap
                // keeps its previous content.
                Counter = 0;
                RL_EditView.setVisibility(View.GONE);
                RL_MagicEffect.setVisibility(View.VISIBLE);
                imgMain.setVisibility(View.GONE);
                imgframe.setVisibility(View.GONE);
                imgEdit.setImageResource(R.drawable.ic_edit);
                imgMain.setOnTouchListener(null);
                imgEditCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copies RL_MagicEffect's drawing cache into a new ARGB_8888 bitmap of the view's current size
     * and stores it as Tetragrammaton.bitmap; a 1080x1080 container gives a 1080x1080 result.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RL_MagicEffect.getWidth(),
                RL_MagicEffect.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        // Depends on the drawing cache that FindControls enabled on RL_MagicEffect.
        canvas.drawBitmap(RL_MagicEffect.getDrawingCache(), 0, 0, null);
        Tetragrammaton.bitmap = bmOverlay;
        Log.i("TAG", "Image Created");
    }


    /**
     * Save sequence: showProgress, then mergeAndSave off the main thread, then dismissProgress and
     * a switch to Goddess in MainContainer.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }


        @Override
        protected String doInBackground(Object... params) {
            try {
                // A failure here is only logged, so Goddess still opens, with whatever
                // Tetragrammaton.bitmap held before.
                mergeAndSave();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            // The fragment replacement assumes this fragment is still attached when the task
            // finishes.
            FragmentManager fragmentManager = getFragmentManager();
            Goddess photoEditorFiltersFragment = new Goddess();
            fragmentManager.beginTransaction().replace(R.id.MainContainer, photoEditorFiltersFragment).commit();
        }
    }

    // Scales the bitmap's alpha channel by the given opacity (0-255)
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap;
        // A mutable bitmap is changed in place, which also changes the caller's bitmap; an
        // immutable one is copied to ARGB_8888 first.
        if (bitmap.isMutable()) {
            mutableBitmap = bitmap;
        } else {
            mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(mutableBitmap);
        // Only the low 8 bits are kept and shifted into the alpha byte with RGB zero: opacity 128
        // gives 0x80000000, and 300 becomes 300 & 0xFF = 44.
        int colour = (opacity & 0xFF) << 24;
        // DST_IN keeps each destination pixel's colour and multiplies its alpha by the source
        // alpha, so a pixel with alpha 200 and opacity 128 ends near 100.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Shows a non-cancelable wait dialog, so the user cannot dismiss it by back or outside taps;
     * it stays until dismissProgress runs.
     */
    public static void showProgress() {
        // A new dialog is built from mContext on every call, replacing the static reference.
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    /**
     * Closes the current dialog one second later; errors, for example a dialog already gone, are
     * swallowed. It must be called on a thread with a Looper because it creates a Handler.
     */
    public static void dismissProgress() {
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {

                    }
                }
            }, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Slides view out with holder_bottom_back_fast; when that ends it hides view and slides
     * viewFlyIn in, making it visible.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The listener is cleared before the next animation starts so this end callback
                // does not fire again.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

                // flyIn itself does not change visibility, so viewFlyIn is made visible here.
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Same slide-out as flyOut, but it only hides the view at the end and starts nothing else.
     */
    public static void SingleflyOut(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Slides the view in with holder_bottom_fast and leaves its visibility to the caller.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();

            }
        });
    }

    /**
     * Slide-in that also makes the view visible when the animation ends.
     */
    private static void SingleflyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
        Hermes currentBean;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


        }
    }

    /**
     * Renders one mask, the one at arrayList[counter]. doInBackground loads the base bitmap into
     * the GPU view and builds a filter group from the bean's ON effects. onPostExecute then
     * captures the result, clips it through the mask image into a new layer in RL_MagicEffect, and
     * starts the next task or finishes the chain. Filters are added in a fixed order: blur,
     * grayscale, screen blend, pixelation, sepia, sketch, posterize, then the remaining blends
     * from difference to subtract.
     */
    public static class GenerateViewAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Capture of the GPU view after filtering, shown inside this mask's layer.
         */
        Bitmap croppedFilteredBitmap = null;
        Hermes currentBean;
        Display display;
        /**
         * Per-task copy of the screen width that shadows the fragment's field; it is read from
         * mContext's display because this class is static.
         */
        int DisplayWidth;
        String PipName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            display = mContext.getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            // Trimmed pack name used to build file paths; isShimmerDefaultFileFound below is given
            // the untrimmed name from appPrefs.
            PipName = appPrefs.getPipName().trim();
            // Every mask starts from the same base bitmap, so filters never accumulate across
            // masks.
            GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(Tetragrammaton.bitmap));
            // A fresh group per mask; filters from the previous mask are not carried over.
            filterGroup = new GPUImageFilterGroup();
            // Tasks run one after another, each started from the previous onPostExecute, so
            // counter is never read by two tasks at once.
            currentBean = arrayList.get(counter);
            // True once any effect status is ON; if it stays false, setFilter is not called for
            // this mask.
            boolean flag = false;
            // Blur
            try {
                // Each effect sits in its own try block: a missing field or a bad number skips
                // only that effect.
                if (currentBean.getBlurStatus().equals("ON")) {
                    flag = true;
                    // The value must be an integer string: "4" works, but "2.5" makes parseInt
                    // throw and the blur is skipped.
                    int value = Integer.parseInt(currentBean.getBlurValue());
                    blurFilter = new GPUImageGaussianBlurFilter(value);
                    filterGroup.addFilter(blurFilter);
                }

            } catch (Exception e) {
            }


            // GrayScale
            try {
                if (currentBean.getGrayscaleStatus().equals("ON")) {
                    flag = true;
                    // Saturation 0.0 removes all colour, which gives the grayscale effect.
                    GPUImageSaturationFilter grayscaleFilter = new GPUImageSaturationFilter(0.0f);
                    filterGroup.addFilter(grayscaleFilter);
                }

            } catch (Exception e) {
            }


            // Blend Screen
            try {
                if (currentBean.getBlendScreenStatus().equals("ON")) {
                    flag = true;
                    // flag is set before the file check, so a screen blend whose image is missing
                    // still leads to setFilter with the group as built.
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendScreenDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // The overlay is decoded from the pack folder and stretched, without
                        // filtering, to a DisplayWidth square whatever its aspect ratio; a
                        // 1080-wide display gives 1080x1080.
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendScreenDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageScreenBlendFilter overScreenOverlayFilter = new GPUImageScreenBlendFilter();
                        // Opacity "128" halves the overlay's alpha through adjustOpacity; a
                        // non-integer string throws before the filter is added.
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendScreenOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {

            }


            //Pixelation

            try {
                if (currentBean.getPixelationStatus().equals("ON")) {
                    flag = true;
                    pixelationFilter = new GPUImagePixelationFilter();
                    // Pixel size is parsed as a float, so "10" and "10.5" are both accepted.
                    pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                    filterGroup.addFilter(pixelationFilter);
                }

            } catch (Exception e) {
            }

            //Sepia
            try {
                if (currentBean.getSepiaStatus().equals("ON")) {
                    flag = true;
                    // Sepia is always applied at intensity 1; the JSON carries no value for it.
                    sepiaFilter = new GPUImageSepiaFilter(1);
                    filterGroup.addFilter(sepiaFilter);
                }

            } catch (Exception e) {

            }

            // Sketch
            try {
                if (currentBean.getSketchStatus().equals("ON")) {
                    flag = true;
                    sketchFilter = new GPUImageSketchFilter();
                    filterGroup.addFilter(sketchFilter);
                }

            } catch (Exception e) {
            }

            //Posterize

            try {
                if (currentBean.getPosterizeStatus().equals("ON")) {
                    flag = true;
                    // The posterize value is parsed as an integer colour-level count, for example
                    // "6".
                    posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                    filterGroup.addFilter(posterizeFilter);
                }

            } catch (Exception e) {

            }


            //Overlay Filters


            // Blend Difference
            try {
                // The remaining blend blocks follow the screen-blend pattern exactly, differing
                // only in the bean fields and the GPUImage blend class used.
                if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendDifferenceDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Overlay paths use the trimmed PipName, while the existence check above
                        // uses the untrimmed name from appPrefs.
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendDifferenceDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageDifferenceBlendFilter overScreenOverlayFilter = new GPUImageDifferenceBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendDifferenceOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {

            }


            // Blend ColorBurn
            try {
                if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendColorBurnDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendColorBurnDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageColorBurnBlendFilter overScreenOverlayFilter = new GPUImageColorBurnBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorBurnOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            // Blend Dodge
            try {
                if (currentBean.getBlendDodgeStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendDodgeDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendDodgeDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageColorDodgeBlendFilter overScreenOverlayFilter = new GPUImageColorDodgeBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendDodgeOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Darken


            try {
                if (currentBean.getBlendDarkenStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendDarkenDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendDarkenDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageDarkenBlendFilter overScreenOverlayFilter = new GPUImageDarkenBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendDarkenOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            // Blend Disolve


            try {
                if (currentBean.getBlendDisolveStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendDisolveDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendDisolveDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageDissolveBlendFilter overScreenOverlayFilter = new GPUImageDissolveBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendDisolveOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Exclusion


            try {
                if (currentBean.getBlendExclusionStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendExclusionDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendExclusionDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageExclusionBlendFilter overScreenOverlayFilter = new GPUImageExclusionBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendExclusionOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend HardLight


            try {
                if (currentBean.getBlendHardLightStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendHardLightDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendHardLightDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageHardLightBlendFilter overScreenOverlayFilter = new GPUImageHardLightBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendHardLightOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Lighten


            try {
                if (currentBean.getBlendLightenStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendLightenDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendLightenDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageLightenBlendFilter overScreenOverlayFilter = new GPUImageLightenBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendLightenOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Add


            try {
                if (currentBean.getBlendAddStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendAddDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendAddDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageAddBlendFilter overScreenOverlayFilter = new GPUImageAddBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendAddOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Divide


            try {
                if (currentBean.getBlendDivideStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendDivideDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendDivideDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageDivideBlendFilter overScreenOverlayFilter = new GPUImageDivideBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendDivideOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Multiply


            try {
                if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendMultiplyDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendMultiplyDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageMultiplyBlendFilter overScreenOverlayFilter = new GPUImageMultiplyBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendMultiplyOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Overlay


            try {
                if (currentBean.getBlendOverlayStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendOverlayDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendOverlayDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageOverlayBlendFilter overScreenOverlayFilter = new GPUImageOverlayBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendOverlayOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Color


            try {
                if (currentBean.getBlendColorStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendColorDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendColorDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageColorBlendFilter overScreenOverlayFilter = new GPUImageColorBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Hue


            try {
                if (currentBean.getBlendHueStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendHueDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendHueDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageHueBlendFilter overScreenOverlayFilter = new GPUImageHueBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendHueOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Saturation


            try {
                if (currentBean.getBlendSaturationStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendSaturationDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendSaturationDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageSaturationBlendFilter overScreenOverlayFilter = new GPUImageSaturationBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendSaturationOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Luminosity


            try {
                if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendLuminosityDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendLuminosityDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageLuminosityBlendFilter overScreenOverlayFilter = new GPUImageLuminosityBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendLuminosityOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend LinearBurn


            try {
                if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendLinearBurnDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendLinearBurnDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageLinearBurnBlendFilter overScreenOverlayFilter = new GPUImageLinearBurnBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendLinearBurnOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend SoftLight


            try {
                if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendSoftLightDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendSoftLightDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageSoftLightBlendFilter overScreenOverlayFilter = new GPUImageSoftLightBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendSoftLightOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            //  Blend Subtract

            try {
                if (currentBean.getBlendSubtractStatus().equals("ON")) {
                    flag = true;
                    if (Tetragrammaton.isShimmerDefaultFileFound(appPrefs.getPipName(), currentBean.getBlendSubtractDefaultFile())) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.getBlendSubtractDefaultFile(), options), DisplayWidth, DisplayWidth, false);
                        GPUImageSubtractBlendFilter overScreenOverlayFilter = new GPUImageSubtractBlendFilter();
                        b = adjustOpacity(b, Integer.parseInt(currentBean.getBlendSubtractOpacity()));
                        overScreenOverlayFilter.setBitmap(b);
                        filterGroup.addFilter(overScreenOverlayFilter);
                    }
                }
            } catch (Exception e) {
            }


            try {
                // The group is applied only when at least one effect was ON.
                if (flag) {
                    GPUImageViewCroppedImage.setFilter(filterGroup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * Runs on the main thread: captures the filtered photo, builds this mask's layer, then
         * chains or finishes.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // If capture is interrupted, croppedFilteredBitmap stays null and the layer's
                // image is left empty.
                croppedFilteredBitmap = Bitmap.createBitmap(GPUImageViewCroppedImage.capture());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LayoutInflater inflater = mContext.getLayoutInflater();
            // Each mask gets its own inflated layout, so layers stack as separate children of
            // RL_MagicEffect.
            View inflatedLayout = inflater.inflate(R.layout.clg_layout_mask_raw, null, false);
            ImageView img = inflatedLayout.findViewById(R.id.imgCroppdImage);
            // Image and mask frame are both DisplayWidth squares, matching the scaled mask bitmap
            // so they line up.
            FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth);
            img.setLayoutParams(frameparams);
            img.setAdjustViewBounds(true);

            MaskableFrameLayout maskableFrameLayout = inflatedLayout.findViewById(R.id.imgMaskableFrameLayout);
            FrameLayout.LayoutParams frameparams1 = new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth);
            maskableFrameLayout.setLayoutParams(frameparams1);
            maskableFrameLayout.setDrawingCacheEnabled(true);
            maskableFrameLayout.buildDrawingCache();

            img.setImageBitmap(croppedFilteredBitmap);


            // The mask image must exist in the pack folder; if it does not, no layer is added but
            // counter still advances.
            File file2 = new File(path + Tetragrammaton.SDCardPath + PipName + "/" + currentBean.MaskName);
            if (file2.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // The mask is stretched to the same square as the photo layer before it becomes
                // the frame layout's mask drawable.
                Tetragrammaton.mBitmapBrush = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath+ PipName + "/" + currentBean.MaskName, options), DisplayWidth, DisplayWidth, false);
                Drawable d = new BitmapDrawable(mContext.getResources(), Tetragrammaton.mBitmapBrush);
                maskableFrameLayout.setMask(d);
                // The static brush reference is cleared once the drawable holds the bitmap.
                Tetragrammaton.mBitmapBrush = null;
                // Later masks are added on top of earlier ones, so def.json order sets stacking
                // order.
                RL_MagicEffect.addView(inflatedLayout);

            }

            // With three masks the tasks render indices 0, 1 and 2; after the third, counter
            // equals 3 and the chain finishes.
            counter++;
            if (counter == arrayList.size()) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
                // frame.png is optional; without it the chain still finishes.
                File fileFrame = new File(path + Tetragrammaton.SDCardPath + PipName + "/frame.png");

                if (fileFrame.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    ImageView imgFrame = new ImageView(mContext);
                    imgFrame.setLayoutParams(params);
                    // The frame is decoded twice: a square-scaled copy becomes the top layer here,
                    // and the unscaled bitmap goes to imgframe for edit mode.
                    imgFrame.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path + Tetragrammaton.SDCardPath + PipName + "/frame.png", options), DisplayWidth, DisplayWidth, false));
                    imgframe.setImageBitmap(BitmapFactory.decodeFile(path +Tetragrammaton.SDCardPath + PipName + "/frame.png", options));
                    RL_MagicEffect.addView(imgFrame);
                }


                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
                // Container and background are resized to the same square so the background lines
                // up under the stacked layers.
                RL_MagicEffect.setLayoutParams(params2);
                imgBackMain.setAdjustViewBounds(true);
                imgBackMain.setLayoutParams(params2);
                // Hidden once the last capture is done; doMasking shows it again before the next
                // chain.
                GPUImageViewCroppedImage.setVisibility(View.GONE);
                // Reset so that the next chain, after a pack switch or a new instance, starts at
                // the first mask.
                counter = 0;
                // Closes the dialog opened in FindControls or by a strip tap.
                dismissProgress();
            } else {
                // Next mask, started only after this layer is in place.
                new GenerateViewAsyncTask().execute();
            }
        }
    }

    /**
     * Inner class so taps can use the fragment's stack, currentFrame, download fields and
     * startDecodingLatestCurveData.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
        /**
         * Pack rows for the strip; this field shadows the fragment's static mask list.
         */
        private ArrayList<Artemis> arrayList;
        private Context mContext;
        /**
         * True while a download chain is running; new taps then only join the queue, and the
         * receiver starts them in turn.
         */
        boolean currentDownloadingFlag = false;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_card_buttom_list, parent, false);
            // The context is replaced by the parent's context each time a holder is created.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Spaces become %20 for the preview URL: "Blue Sky" gives "Blue%20Sky".
                String NewCategoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
                String pipname = arrayList.get(position).getDirName();
                pipname = pipname.trim();
                holder.download_icon.setVisibility(View.VISIBLE);
                // A local preview.jpg marks the pack as downloaded: the download icon is hidden
                // and the image loads from disk instead of the network.
                if (Tetragrammaton.isFileFound(pipname, "preview.jpg")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file = new File(path + Tetragrammaton.SDCardPath + pipname + "/preview.jpg");
                    Uri bmpUriFrame = Uri.fromFile(file);
                    holder.imageView.setImageURI(bmpUriFrame);
                } else {
                    // Remote preview URL: data URL + Tetragrammaton.FolderName + encoded folder +
                    // "/" + small preview name.
                    Picasso.with(mContext).load(appPrefs.getALLDataURL() + Tetragrammaton.FolderName + NewCategoryName + "/" + arrayList.get(position).getSmallpreview()).into(holder.imageView);
                }

                // Positions waiting in the download queue keep their progress overlay on every
                // rebind.
                if (stack.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }

                // The position is stored as a string tag and parsed back in the click handler.
                holder.imageView.setTag(position + "");
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        try {
                            // Tapping the pip that is already applied only shows a toast.
                            if (currentFrame != pos) {
                                // The dialog is closed by the chain's end when the pack is on
                                // disk, or after a delay when a download is queued.
                                showProgress();
                                String pipname = arrayList.get(pos).getDirName();
                                pipname = pipname.trim();
                                // Same downloaded test as the preview: a pack counts as on disk
                                // when its preview.jpg exists.
                                if (Tetragrammaton.isFileFound(pipname, "preview.jpg")) {
                                    currentFrame = pos;
                                    // The pack name is saved before reparsing because
                                    // loadJSONFromAsset and the mask tasks build their paths from
                                    // it.
                                    appPrefs.setPipName(pipname);
                                    try {
                                        // Old layers are cleared so the new pack's layers are not
                                        // stacked over them.
                                        RL_MagicEffect.removeAllViews();
                                    } catch (Exception e) {
                                    }
                                    // After 200 ms the new pack is parsed and doMasking schedules
                                    // its chain.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                startDecodingLatestCurveData();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 200);
                                } else {
                                    // A position is queued only once, however often it is tapped.
                                    if (!stack.contains(pos)) {
                                        stack.add(pos);
                                    }
                                    // Only the first tap starts a download; queued positions are
                                    // started by downloadReceiver or nextDownload as earlier ones
                                    // finish.
                                    if (!currentDownloadingFlag) {
                                        currentDownloadingFlag = true;
                                        Download(pos);
                                    }
                                    // The overlay shows right away for this row; rebinds keep it
                                    // on while the position is still in the queue.
                                    holder.LL_Progress.setVisibility(View.VISIBLE);
                                    Handler handler = new Handler();
                                    // The wait dialog closes about 2 seconds after the tap: 1000
                                    // ms here plus dismissProgress's own 1000 ms delay.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                        }
                                    }, 1000);
                                }
                            } else {
                                // Tapping the applied pack does not reparse or reload.
                                Toast.makeText(mContext, "Already Applied", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgress();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                // If binding throws, any open wait dialog is closed as well.
                dismissProgress();
            }

        }

        /**
         * One row per pack row loaded from the database.
         */
        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public EffectAdapter(Context mContext, ArrayList<Artemis> _arrayList) {
            this.mContext = mContext;
            arrayList = _arrayList;
        }

        /**
         * The position doubles as a stable id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position gets its own view type, so a holder is never recycled into a different
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        /**
         * Fields are set from itemView in initializers, which run after super(view) has set
         * itemView.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Preview image; its tag carries the row position for the click handler.
             */
            protected ImageView imageView = itemView.findViewById(R.id.ThemePreviewImage);
            protected ImageView download_icon = itemView.findViewById(R.id.download_icon);
            FrameLayout LL_Progress = itemView.findViewById(R.id.LL_Progress);

            public ViewHolder(View view) {
                super(view);

            }
        }

        /**
         * Starts the download of one pack zip and registers the completion receiver; the fields it
         * sets are what the receiver reads, so one download is in flight at a time.
         */
        private void Download(int position) {
            // The directory is created if missing before the request is queued.
            File direct = new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + Tetragrammaton.CategoryName + "temp/");
            if (!direct.exists()) {
                direct.mkdirs();
            }

            downloadManager = (DownloadManager) Creator.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // The raw zip name names the local file; the encoded copy below goes into the URL, so
            // "My Pack.zip" is requested as "My%20Pack.zip".
            ZipName = arrayList.get(position).getZipName().trim();
            String WithoutSpaceZipName = arrayList.get(position).getZipName().trim().replaceAll(" ", "%20");
            DIRName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
            // Remote zip URL: data URL + Tetragrammaton.FolderName + encoded folder + "/" +
            // encoded zip name.
            Uri downloadUri = Uri.parse(appPrefs.getALLDataURL() + Tetragrammaton.FolderName + DIRName + "/" + WithoutSpaceZipName);
            request = new DownloadManager.Request(downloadUri);
            // Wi-Fi or mobile data, no roaming, saved to SDCardPath + "temp/" + ZipName, with a
            // notification shown when it completes.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("Themes Downloading").setDescription("Themes Downloading, Please Wait ...").setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + "temp/", ZipName)));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The id is kept so the receiver can look up this download's status.
            downloadvalue = downloadManager.enqueue(request);
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver is registered again on each chained download, after unregistering
            // itself, and unregistered once the queue empties or a download fails.
            Creator.activity.registerReceiver(downloadReceiver, intentFilter);
        }

        /**
         * Handles download-complete broadcasts by querying the current id. On success it unzips
         * into the SDCardPath folder, deletes the zip, drops the queue head and starts the next;
         * on failure it moves on through nextDownload.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Filtering by downloadvalue means the status read is that of the download this
                // adapter started last.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadvalue);
                Cursor c = downloadManager.query(query);
                // An empty cursor, with no row for the id, leaves the queue and flag unchanged.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // Statuses other than successful or failed fall through with no change.
                    if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            String message = "Please Wait ...";
                            request.setDescription(message);
                            File file1 = new File(path + Tetragrammaton.SDCardPath + "temp/" + ZipName);
                            // The zip's contents are extracted under SDCardPath, where isFileFound
                            // later finds the pack's preview.jpg.
                            Tetragrammaton.unzip(file1, path + Tetragrammaton.SDCardPath);
                            // A failed delete only changes the request's description text; the
                            // queue continues either way.
                            boolean isdelete = file1.delete();
                            if (!isdelete) {
                                message = "Download Complete";
                                request.setDescription(message);
                            }
                            try {
                                // remove(0) removes by index, dropping the head position that just
                                // finished.
                                stack.remove(0);
                                if (stack.size() != 0) {
                                    Log.e("Receiver ", " : Continue" + stack.get(0));
                                    // Unregistered before Download registers the receiver again
                                    // for the next item.
                                    Creator.activity.unregisterReceiver(downloadReceiver);
                                    Download(stack.get(0));
                                } else {
                                    // Queue empty, so the next tap may start a download directly.
                                    currentDownloadingFlag = false;
                                }
                            } catch (Exception e) {
                            } finally {
                                // The refresh runs even if the queue handling threw, so finished
                                // rows lose their overlay and show the local preview.
                                gridAdapter.notifyDataSetChanged();
                                if (stack.size() == 0) {
                                    Creator.activity.unregisterReceiver(downloadReceiver);
                                } else {
                                    Log.e("Receiver ", " : Continue");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Creator.activity.unregisterReceiver(downloadReceiver);
                            nextDownload();
                        }
                    } else if (c.getInt(columnIndex) == DownloadManager.STATUS_FAILED) {
                        String message = "Download failed";
                        request.setDescription(message);
                        Creator.activity.unregisterReceiver(downloadReceiver);
                        nextDownload();
                    }
                }
                c.close();
            }
        };

        /**
         * After a download that failed or could not be unzipped, drops it from the head of the
         * stack and starts the next queued position, or clears currentDownloadingFlag when none
         * is left.
         */
        private void nextDownload() {
            // The head index is the failed position; removing it clears its overlay on the refresh
            // below.
            stack.remove(0);
            if (stack.size() != 0) {
                // Download registers the receiver again, after the caller unregistered it.
                Download(stack.get(0));
            } else {
                currentDownloadingFlag = false;
            }
            gridAdapter.notifyDataSetChanged();
        }
    }
}
