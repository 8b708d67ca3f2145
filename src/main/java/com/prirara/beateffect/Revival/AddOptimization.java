/*
 * Shows full-screen interstitial ads from the Facebook Audience Network and Google Mobile Ads SDKs
 * through static state shared by every caller. Constructing an instance only stores the Context
 * used by later loads, so one must be built before any load method runs. The load-or-show methods
 * alternate on AddLoadedFlag: a call with the flag clear starts a load and sets the flag, and the
 * next call shows whatever has loaded and clears it. A failed Facebook load falls back to
 * requesting a Google ad. Failure or dismissal callbacks clear the flag so the next call loads
 * again.
 */
package com.prirara.beateffect.Revival;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AddOptimization {
    private static com.facebook.ads.InterstitialAd interstitialAd;
    static Context mContext;
    public AddOptimization(Context context) {
        mContext = context;
    }

  public static boolean AddLoadedFlag = false;
    private static InterstitialAd interstitial;
    /**
     * Example: the first call sets the flag and requests a Google ad, and a later call shows the
     * ad once it is loaded and clears the flag; while the ad is still loading, the flag stays set
     * so the next call tries again.
     */
    public static void loadAM() {
        if (AddLoadedFlag) {
            if (interstitial.isLoaded()) {
                interstitial.show();
                AddLoadedFlag = false;
            }
        } else {
            AddLoadedFlag = true;
            displayAdMobInAd();
        }
    }
    /**
     * Tries the Facebook ad first and the Google interstitial second; any exception, such as when
     * neither ad object exists yet, is swallowed and leaves the flag unchanged.
     */
    public static void loadADAudiounce() {
        try{
        if (AddLoadedFlag) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                AddLoadedFlag = false;
            } else if(interstitial.isLoaded())
            {
                interstitial.show();
                AddLoadedFlag = false;
            }
        } else {
            AddLoadedFlag = true;
           loadInterstitialAd();
        }
        }catch (Exception e){}
    }

    public static void loadInterstitialAd() {
        // Each call replaces the previous Facebook ad object with a new one for the
        // BG_Intertitial_KEY placement.
        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, Tetragrammaton.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AddLoadedFlag=false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                // On a Facebook failure a Google ad is requested instead, so the next
                // loadADAudiounce call can still show something.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
    public static void displayAdMobInAd(){
        try {
            // Every call replaces the old Google interstitial, discarding any ad it had already
            // loaded.
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Tetragrammaton.AM_INTERTITIAL);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception  e){
            e.printStackTrace();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Tetragrammaton.TestDeviceID)
                .build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("AM","Add Error");
               // Clearing the flag makes the next load-or-show call start a fresh load instead of
               // waiting on this failed one.
               AddLoadedFlag =false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM","Add Loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
    /**
     * Shows the Google ad if it is ready, without changing AddLoadedFlag; errors are ignored.
     */
    public static void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }
}
