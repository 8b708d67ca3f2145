/*
 * Shows a bundled test image in a GPUImageView whose container is made square at the display's
 * width. onCreate must run first, because it fills bitmap and DisplayWidth, which
 * generateSquareViews2 reuses to stack one square mask view per Hermes entry onto RL_MainLayout.
 * setFilters swaps in an empty filter group, and loadJSONFromAsset returns the def.json asset as a
 * string. A static ProgressDialog is shown and dismissed through two static helpers shared by all
 * instances.
 */
package com.prirara.beateffect;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prirara.beateffect.Anointed.Hermes;
import com.prirara.beateffect.MaskableFrameLayout.MaskableFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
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
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class testDefault extends AppCompatActivity  {

    RelativeLayout RL_MainLayout;
    GPUImageView MainGPUImageView;
    /**
     * Entries that generateSquareViews2 turns into mask views, one view per entry; onCreate
     * creates it empty, so that loop runs zero times until entries are added.
     */
    ArrayList<Hermes> arrayList;
    Bitmap bitmap;
    GPUImageFilterGroup filterGroup;
    private ProgressDialog mProgress;
    /**
     * Display width in pixels, used as both width and height of the drawing container and of each
     * mask frame, so a 1080-pixel-wide screen gives 1080 by 1080 squares.
     */
    int DisplayWidth;
    /**
     * Static, so showProgress and dismissProgress reach it without an instance; showProgress uses
     * it directly, while dismissProgress swallows any exception it raises.
     */
    public static ProgressDialog progressDialog;
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    Handler mHandler;
    JSONObject response;
    JSONObject responseAppData;
    JSONArray jsonArrayCurve;
    JSONObject jsonObject;
    Bitmap bmpBlend;

    //region BLEND VARIABLES
    // Image Filters
    GPUImageAlphaBlendFilter alphaBlendFilter;
    GPUImageColorBlendFilter colorBlendFilter;
    GPUImageColorBurnBlendFilter colorBurnBlendFilter;
    GPUImageColorDodgeBlendFilter  colorDodgeBlendFilter;
    GPUImageAddBlendFilter addBlendFilter;
    GPUImageDarkenBlendFilter darkenBlendFilter;
    GPUImageDifferenceBlendFilter imageDifferenceBlendFilter;
    GPUImageDissolveBlendFilter dissolveBlendFilter;
    GPUImageDivideBlendFilter divideBlendFilter;
    GPUImageToneCurveFilter curveFilter;
    GPUImageExclusionBlendFilter exclusionBlendFilter;
    GPUImageGaussianBlurFilter blurFilter;
    GPUImageHardLightBlendFilter hardLightBlendFilter;
    GPUImageHueBlendFilter hueBlendFilter;
    GPUImageLightenBlendFilter lightenBlendFilter;
    GPUImageLinearBurnBlendFilter linearBurnBlendFilter;
    GPUImageLuminosityBlendFilter luminosityBlendFilter;
    GPUImageMonochromeFilter monochromeFilter;
    GPUImageMultiplyBlendFilter multiplyBlendFilter;
    GPUImageNormalBlendFilter normalBlendFilter;
    GPUImageOverlayBlendFilter overlayBlendFilter;
    GPUImagePixelationFilter pixelationFilter;
    GPUImagePosterizeFilter posterizeFilter;
    GPUImageSaturationBlendFilter saturationBlendFilter;
    GPUImageScreenBlendFilter screenBlendFilter;
    GPUImageSepiaFilter sepiaFilter;
    GPUImageSketchFilter sketchFilter;
    GPUImageSoftLightBlendFilter softLightBlendFilter;
    GPUImageSubtractBlendFilter subtractBlendFilter;
    GPUImageGrayscaleFilter grayscaleFilter;

    //endregion BLEND VARIABLES

    RelativeLayout drawing_view_container;
    private Torah.FilterAdjuster mPixelationFilterAdjuster;
    private Torah.FilterAdjuster mBlurFilterAdjuster;
    private Torah.FilterAdjuster mMonochromeFilterAdjuster;
    private Torah.FilterAdjuster mSepiaFilterAdjuster;
    private Torah.FilterAdjuster mPosterizeFilterAdjuster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        arrayList = new ArrayList<>();
        MainGPUImageView = findViewById(R.id.MainGPUImageView);
        RL_MainLayout = findViewById(R.id.RL_MainLayout);
        drawing_view_container = findViewById(R.id.drawing_view_container);
        // getWidth on the default Display gives the width in pixels, and passing it as both
        // dimensions below makes the container square.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        RelativeLayout.LayoutParams layoutWidth = new RelativeLayout.LayoutParams(DisplayWidth,DisplayWidth);
        drawing_view_container.setLayoutParams(layoutWidth);
        // Decoded once here; the same Bitmap object is shown in the main view and reused by every
        // mask view built in generateSquareViews2.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test);
        MainGPUImageView.setImage(bitmap);
    }
    /**
     * Reads def.json from assets in one pass, sizing the buffer from available() and decoding the
     * bytes as UTF-8; returns null when opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("def.json");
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
     * Replaces whatever filter the image view had with a fresh, empty group kept in filterGroup,
     * so filters added to that group later act on the shown image.
     */
    private void setFilters() {
        filterGroup = new GPUImageFilterGroup();

        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * For each entry in arrayList, inflates clg_layout_mask_raw, sizes its FL_RAW_MAIN frame to a
     * DisplayWidth square, shows the shared bitmap in its image view and appends the whole view to
     * RL_MainLayout in list order.
     */
    public void generateSquareViews2()
    {
        String sdcard= Environment.getExternalStorageDirectory().toString();
        for(int i=0;i<arrayList.size();i++)
        {
            try{
                Hermes mask=arrayList.get(i);
                // Create View Object
                View v=getLayoutInflater().inflate(R.layout.clg_layout_mask_raw, null, false);
                MaskableFrameLayout mlLayout = v.findViewById( R.id.imgMaskableFrameLayout);
                FrameLayout FL_RAW_MAIN=v.findViewById(R.id.FL_RAW_MAIN);
                FrameLayout.LayoutParams flWIdth= new FrameLayout.LayoutParams(DisplayWidth,DisplayWidth);
                FL_RAW_MAIN.setLayoutParams(flWIdth);
                ImageView img=v.findViewById(R.id.imgCroppdImage);
                img.setDrawingCacheEnabled(true);
                img.buildDrawingCache(true);
                img.setImageBitmap(bitmap);
                // Tags run Img0, Img1 and so on, matching each entry's index in arrayList, so an
                // image can be found later with findViewWithTag.
                img.setTag("Img"+i);
                RL_MainLayout.addView(v);
            }catch (Exception e)  {
                // On failure the dialog is dismissed and the loop moves on to the next entry
                // instead of stopping.
                testDefault.dismissProgress();
                e.printStackTrace();
            }


            // Runs after every entry, not once after the loop; each call made while the dialog is
            // still showing posts another delayed dismiss.
            testDefault.dismissProgress();
        }
    }

    /**
     * If the shared dialog is showing, posts its dismiss 1000 ms later on a Handler bound to the
     * calling thread's Looper; any exception from the check or the dismiss is swallowed, so a call
     * with no dialog to dismiss does nothing.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Shows the shared dialog with no exception handling, so progressDialog must already hold a
     * dialog created for an activity that is still alive.
     */
    public static void showProgress() {
        progressDialog.show();
    }
}
