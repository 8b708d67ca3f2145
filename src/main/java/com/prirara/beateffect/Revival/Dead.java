/*
 * Wraps a private SharedPreferences file with one string getter and setter per setting. Getters
 * fall back to a fixed default when a key was never written. Setters write through set(), which
 * commits each value on its own. Other classes create their own instance as needed and share state
 * only through this file.
 */
package com.prirara.beateffect.Revival;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Every value is kept as a string.
 */
public class Dead {
    private static final String PREFS_NAME = "BeatEffectPrefs";
    private final SharedPreferences prefs;

    public Dead(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    private void set(String key, String value) {
        // commit writes synchronously and blocks until the value is on disk, so a setter called on
        // the main thread waits for storage.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * The default is the string "false", not a boolean, so callers must compare text.
     */
    public String getPrivacyAccepted() { return get("PrivacyAccepted", "false"); }
    public void setPrivacyAccepted(String value) { set("PrivacyAccepted", value); }
    public String getStickersDataURL() { return get("StickersDataURL", ""); }
    public void setStickersDataURL(String value) { set("StickersDataURL", value); }
    public String getALLDataURL() { return get("ALLDataURL", ""); }
    public void setALLDataURL(String value) { set("ALLDataURL", value); }
    public String getPipName() { return get("PipName", ""); }
    public void setPipName(String value) { set("PipName", value); }
    /**
     * An unset save folder falls back to SDCardPath, so this getter never returns the empty
     * default that most of the others use.
     */
    public String getSaveDirURL() { return get("SaveDirURL", Tetragrammaton.SDCardPath); }
    public void setSaveDirURL(String value) { set("SaveDirURL", value); }
    public void setisRatingDialog(String value) { set("isRatingDialog", value); }
    public void setIsFirstTimeLoading(String value) { set("IsFirstTimeLoading", value); }
    public String getDownloadURL() { return get("DownloadURL", ""); }
    public void setDownloadURL(String value) { set("DownloadURL", value); }
    public String getFileName() { return get("FileName", ""); }
    public void setFileName(String value) { set("FileName", value); }
    /**
     * An empty default here is what Wordowne turns into amid=0 on the first fetch.
     */
    public String getLastAMID() { return get("LastAMID", ""); }
    public void setLastAMID(String value) { set("LastAMID", value); }
}
