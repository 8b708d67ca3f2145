/*
 * Builds the home menu screen. It finds and wires views, sizes its tiles and menu bar in
 * proportion to screen width, and requests a banner ad. Clicks go to other screens: the magic
 * effect tile opens Mars, and the editor and filter tiles set Faithful.Cat to 2 or 3 and open the
 * gallery picker. The privacy link opens Bacchus, "my work" finishes the current activity and
 * starts glory, and more-apps and rate-me call Tetragrammaton helpers.
 */
package com.prirara.beateffect.Ceres;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.AddOptimization;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.adam.Faithful;
import com.prirara.beateffect.adam.glory;

public class Mercury extends Fragment implements View.OnClickListener {

    Display display;
    TextView txtPrivacyPolicy, txtMyWork, txtMoreApp, txtRateMe;
    ImageView img_MagicEffect, img_PhotoEditor, img_PhotoFilter, ic_logo;
    LinearLayout ll_magic, LL_PhotoEditor, LL_PhotoFilter, ll_MenuPrivacyPolicy;
    RelativeLayout RL_BannerAd;
    AdView adView;

    public Mercury() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Any exception is caught and dropped, so a failure in FindControl skips the sizing and
        // SDK steps while the view is still returned.
        try {
            FindControl(rootView);
            // Must follow FindControl, because it sets layout params on the views found there.
            initViewBounds();

            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Tetragrammaton.TestDeviceFB);
            AddOptimization.loadADAudiounce();

        } catch (Exception e) {

        }


        return rootView;
    }

    private void FindControl(View rootView) {

        img_MagicEffect = rootView.findViewById(R.id.img_MagicEffect);
        img_PhotoEditor = rootView.findViewById(R.id.img_PhotoEditor);
        img_PhotoFilter = rootView.findViewById(R.id.img_PhotoFilter);
        ic_logo = rootView.findViewById(R.id.ic_logo);
        RL_BannerAd = rootView.findViewById(R.id.adViewContainer);
        txtPrivacyPolicy = rootView.findViewById(R.id.txtPrivacyPolicy);
        txtMyWork = rootView.findViewById(R.id.txtMyWork);
        txtMoreApp = rootView.findViewById(R.id.txtMoreApp);
        txtPrivacyPolicy.setOnClickListener(this);
        txtMyWork.setOnClickListener(this);
        txtMoreApp.setOnClickListener(this);
        txtRateMe = rootView.findViewById(R.id.txtRateMe);
        ll_MenuPrivacyPolicy = rootView.findViewById(R.id.ll_MenuPrivacyPolicy);
        ll_magic = rootView.findViewById(R.id.ll_magic);
        LL_PhotoEditor = rootView.findViewById(R.id.LL_PhotoEditor);
        LL_PhotoFilter = rootView.findViewById(R.id.LL_PhotoFilter);
        img_MagicEffect.setOnClickListener(this);
        img_PhotoEditor.setOnClickListener(this);
        img_PhotoFilter.setOnClickListener(this);
        txtRateMe.setOnClickListener(this);

        // Ad Code
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Tetragrammaton.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Tetragrammaton.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each size and margin is a percentage of display width with integer division. For a width of
     * 1080: the logo is 216 high with margins of 54; each tile is 432 square; the side tiles sit
     * 108 down; the filter tile sits 648 down; the menu bar is 162 high and sits 1188 down.
     */
    @SuppressWarnings("deprecation")
    private void initViewBounds() {
        display = getActivity().getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();

        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                width * 19 / 100);
        // This replaces the params created just above; only this version is applied to the logo.
        logoParam = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width * 20 / 100);
        logoParam.setMargins(width * 5 / 100, width * 5 / 100, width * 5 / 100, 0);
        ic_logo.setLayoutParams(logoParam);

        logoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left tile: 4% in from the left and 10% of width down.
        logoParam.setMargins(width * 4 / 100, width * 10 / 100, 0, 0);
        ll_magic.setLayoutParams(logoParam);
        LinearLayout.LayoutParams magictxtParam = new LinearLayout.LayoutParams(width * 40 / 100, width * 40 / 100);
        img_MagicEffect.setLayoutParams(magictxtParam);

        logoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Right tile: aligned to the parent's right edge, using the same top offset as the left
        // tile.
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParam.setMargins(0, width * 10 / 100, width * 4 / 100, 0);
        LL_PhotoEditor.setLayoutParams(logoParam);
        magictxtParam = new LinearLayout.LayoutParams(width * 40 / 100, width * 40 / 100);
        img_PhotoEditor.setLayoutParams(magictxtParam);

        logoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centred tile placed below the two top tiles, 60% of width down.
        logoParam.setMargins(0, width * 60 / 100, width * 5 / 100, 0);

        LL_PhotoFilter.setLayoutParams(logoParam);
        magictxtParam = new LinearLayout.LayoutParams(width * 40 / 100, width * 40 / 100);
        img_PhotoFilter.setLayoutParams(magictxtParam);

        logoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 15 / 100);
        // The top margin of 110% of width puts the menu bar below the centred tile, which ends at
        // about 100% of width.
        logoParam.setMargins(0, width * 110 / 100, 0, 0);
        ll_MenuPrivacyPolicy.setLayoutParams(logoParam);


    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        int id = v.getId();
        switch (id) {
            case R.id.img_MagicEffect:
                Mars shimmerPreviewFragment = new Mars();
                // Added to the back stack, so Back returns to this menu.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, shimmerPreviewFragment).addToBackStack(null).commit();


                break;

            case R.id.img_PhotoEditor:
                // Cat marks which feature the picked image is for; Mars uses 1 and the filter tile
                // uses 3.
                Faithful.Cat = 2;
                Faithful.counter = 1;
                Faithful.pickFromGallery();
                break;

            case R.id.img_PhotoFilter:
                Faithful.Cat = 3;
                Faithful.counter = 1;
                Faithful.pickFromGallery();
                break;

            case R.id.txtMoreApp:
                Tetragrammaton.moreApps(getActivity());
                break;

            case R.id.txtPrivacyPolicy:
                Bacchus privacyFragment = new Bacchus();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyFragment).addToBackStack(null).commit();
                break;

            case R.id.txtMyWork:
                // Finishes the activity held in Faithful.activity, then starts glory through this
                // fragment.
                Faithful.activity.finish();
                startActivity(new Intent(getActivity(), glory.class));
                break;

            case R.id.txtRateMe:
                Log.e("rating Click", "" + getActivity().getPackageName());
                Tetragrammaton.ratingDialog(getActivity());
                break;
        }

    }
}
