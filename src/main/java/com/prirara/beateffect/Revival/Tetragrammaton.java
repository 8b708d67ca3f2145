package com.prirara.beateffect.Revival;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Values and helpers shared across the app: ad ids, the server's address and path parts, the
 * save folder, and the bitmaps handed from screen to screen.
 */
public class Tetragrammaton {

    // Ad ids and test devices; the ad services are stand-ins here.
    public static String AM_BANNER_ON_HOME = "test-banner";
    public static String AM_INTERTITIAL = "test-interstitial";
    public static String BG_Intertitial_KEY = "test-fb-interstitial";
    public static String BG_Native_KEY = "test-fb-native";
    public static String TestDeviceID = "test-device";
    public static String TestDeviceFB = "test-device-fb";

    // The content server's address: the one setting that points every server address of the app.
    public static String ServerURL = "http://127.0.0.1:8089/";
    /**
     * Built once when the class loads, so assigning ServerURL later does not change SettingUrl.
     */
    public static String SettingUrl = ServerURL + "settings?";

    // Folder under external storage that packs, stickers and ABCs are saved into.
    public static String SDCardPath = "/BeatEffect/";
    public static String FolderName = "Magiceffects/";
    public static String Stickers = "Stickers/";
    public static String ABC = "ABCs/";
    public static String CategoryName = "";
    // Folder under the save folder that the photo editor saves into.
    public static String MyWork = "MyWork/";

    /**
     * These bitmaps are shared static state. Whatever screen sets them last is what the next
     * screen reads.
     */
    public static Bitmap bitmap;
    public static Bitmap Original;
    public static Bitmap mBitmapBrush;

    private static boolean exists(String folder, String FileName) {
        // For example, folder "Stickers/Love" and file "a.png" give <external
        // storage>/BeatEffect/Stickers/Love/a.png.
        return new File(Environment.getExternalStorageDirectory() + SDCardPath + folder + "/" + FileName).exists();
    }

    public static boolean isFileFound(String PipName, String FileName) {
        // Only the pack name is trimmed here; sticker and ABC category names are used as given.
        return exists(PipName.trim(), FileName);
    }

    public static boolean isShimmerDefaultFileFound(String PipName, String FileName) {
        return exists(PipName.trim(), FileName);
    }

    public static boolean isStickersFileFound(String CategoryName, String FileName) {
        return exists("Stickers/" + CategoryName, FileName);
    }

    public static boolean isABCsFileFound(String CategoryName, String FileName) {
        return exists("ABCs/" + CategoryName, FileName);
    }

    /**
     * Extracts every entry of the zip file into the target folder, making folders as needed.
     */
    public static void unzip(File zipFile, String targetDirectory) throws IOException {
        File target = new File(targetDirectory);
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(target, ze.getName());
                // A file entry needs its parent folder, and a folder entry needs itself.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // isDirectory is checked first because mkdirs returns false when the folder
                // already exists.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot make folder " + dir);
                }
                if (ze.isDirectory()) {
                    continue;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole zip, so
                    // each file gets only its own bytes.
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    private static void openStore(Activity activity, String uri) {
        // With no app that handles market: links, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static void moreApps(Activity activity) {
        openStore(activity, "market://search?q=pub:Prirara");
    }

    public static void ratingDialog(final Activity activity) {
        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Rate Me")
                .setContentText("Enjoying the app? Please rate it.")
                .setCancelText("Later")
                .setConfirmText("Rate")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // The store page opened is this app's own, found from its package name.
                        openStore(activity, "market://details?id=" + activity.getPackageName());
                    }
                })
                .show();
    }
}
