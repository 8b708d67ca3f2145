/*
 * Fragment that shows one sticker category, lets the user download it as a zip and displays a
 * Facebook native ad. onCreateView stores the views, database adapter, preferences and activity in
 * static fields. The static BindStickerDataByCategory reads those fields, so it works only after a
 * Messenger view exists. Binding loads the category's stickers, colours the header from the promo
 * image and fills a five-column grid that shows each sticker from local storage when present, or
 * from the remote URL otherwise. The download button enqueues the category zip with
 * DownloadManager, and a broadcast receiver unzips it into the local Stickers folder once it
 * finishes.
 */
package com.prirara.beateffect.Sea.Music;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.prirara.beateffect.Anointed.Dionysus;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.adam.Creator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Messenger extends Fragment implements View.OnClickListener, AdListener {

    /**
     * Read once at class load; other paths in this class call getExternalStorageDirectory again.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();

    /**
     * These static fields are shared by all Messenger instances, so a later onCreateView replaces
     * the views that BindStickerDataByCategory updates.
     */
    static GridLayoutManager layoutManager;
    static FrameLayout PaletteContainer;
    static ArrayList<Dionysus> arStickerBean;
    static TextView AppName;
    public static Button btnDownload;
    static ImageView PreviewIcon;
    static TextView txtCategoryName;
    static Activity activity;
    static StickerAdapter stickerAdapter;
    static RecyclerView Sticker_Detail_Recycler_View;
    static Jeremiah databaseAdapter;
    static Dead appPrefs;
    static Context context;
    static LinearLayout mainlayout;
    LinearLayout LL_Done;
    public static NativeAd nativeAd;
    DownloadManager downloadManager;
    /**
     * Id returned by enqueue; the receiver queries only this download.
     */
    long downloadvalue;
    DownloadManager.Request request;
    RelativeLayout adViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpro_fragment_download_container, container, false);

        // Any exception here is only logged, and the inflated view is returned either way.
        try {
            getActivity().setTitle("Sticker Download");
            databaseAdapter = new Jeremiah(getActivity());
            appPrefs = new Dead(getActivity());
            FindControls(rootView);
            context = getActivity();
            activity = getActivity();
            AddContainer(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void AddContainer(View view) {
        try{
            adViewContainer = view.findViewById(R.id.adViewContainer);

            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(getActivity(),Tetragrammaton.BG_Native_KEY);
            nativeAd.setAdListener(this);

            // The loaded ad is rendered in onAdLoaded().
            nativeAd.loadAd();


        }
        catch (Exception e){}
    }

    private void FindControls(View view) {
        PreviewIcon = view.findViewById(R.id.PreviewIcon);
        txtCategoryName = view.findViewById(R.id.txtCategoryName);
        AppName = view.findViewById(R.id.AppName);
        btnDownload = view.findViewById(R.id.btnDownload);
        PaletteContainer = view.findViewById(R.id.PaletteContainer);
        Sticker_Detail_Recycler_View = view.findViewById(R.id.Sticker_Detail_Recycler_View);
        TextView txtCatname = view.findViewById(R.id.txtHeaderName);
        mainlayout = view.findViewById(R.id.mainlayout);

        LL_Done = view.findViewById(R.id.LL_Done);
        // The done layout starts hidden, and nothing in this class shows it again.
        LL_Done.setVisibility(View.GONE);
        btnDownload.setOnClickListener(this);
    }

    /**
     * Preconditions: onCreateView must already have run, and the category must have at least one
     * sticker, because the first entry supplies the name; an empty result throws
     * IndexOutOfBoundsException at get(0).
     */
    public static void BindStickerDataByCategory(String CID) {
        layoutManager = new GridLayoutManager(context, 5);
        Sticker_Detail_Recycler_View.setLayoutManager(layoutManager);
        Sticker_Detail_Recycler_View.setItemAnimator(new DefaultItemAnimator());
        arStickerBean = new ArrayList<>();
        arStickerBean.addAll(databaseAdapter.getStickerByCategory(CID));

        // Example: a first sticker named "Cute Cats" shows that name, and its promo loads from
        // stickersDataURL plus the Tetragrammaton.Stickers segment plus "Cute%20Cats/promo.jpg".
        txtCategoryName.setText(arStickerBean.get(0).getSticker());
        Picasso.with(context).load(appPrefs.getStickersDataURL() + Tetragrammaton.Stickers + arStickerBean.get(0).getSticker().trim().replaceAll(" ", "%20") + "/promo.jpg").into(PreviewIcon, new Callback() {
            @Override
            public void onSuccess() {
                // Runs only after Picasso has set the image, so the drawable holds the loaded
                // bitmap.
                Bitmap bitmap = ((BitmapDrawable) PreviewIcon.getDrawable()).getBitmap();
                Palette palette = Palette.from(bitmap).generate();
                Palette.Swatch swatch = palette.getDarkMutedSwatch();
                // Without a dark muted swatch the default colours stay; otherwise the container,
                // texts, button and, from Lollipop on where setStatusBarColor exists, the status
                // bar take their colours from it.
                if (swatch != null) {
                    PaletteContainer.setBackgroundColor(swatch.getRgb());
                    txtCategoryName.setTextColor(Color.WHITE);
                    AppName.setTextColor(swatch.getBodyTextColor());
                    btnDownload.setBackgroundColor(swatch.getTitleTextColor());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            Window window = activity.getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(swatch.getRgb());
                        } catch (Exception ignore) {


                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
        stickerAdapter = new StickerAdapter(arStickerBean, context);
        Sticker_Detail_Recycler_View.setAdapter(stickerAdapter);
    }


    /**
     * Example: for "Cute Cats" it downloads .../Cute%20Cats/Cute%20Cats.zip into
     * Stickers/temp/Cute%20Cats, a file without a .zip suffix.
     */
    private void Download() {

        File direct = new File(Environment.getExternalStorageDirectory()+ Tetragrammaton.SDCardPath + "Stickers/temp/");
        if (!direct.exists()) {
            direct.mkdirs();
        }

        // Both the service and the receiver registration go through Creator.activity rather than
        // this fragment's activity, so unregistering must use the same object.
        downloadManager = (DownloadManager) Creator.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        String CategoryName = txtCategoryName.getText().toString();
        CategoryName = CategoryName.trim().replaceAll(" ", "%20");

        Uri downloadUri = Uri.parse(appPrefs.getStickersDataURL()+Tetragrammaton.Stickers+CategoryName+ "/" + CategoryName + ".zip");
        request = new DownloadManager.Request(downloadUri);
        // Allowed over Wi-Fi and mobile data but not while roaming; the system notification stays
        // visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(txtCategoryName.getText())
                .setDescription("Something useful. No, really.")
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + "Stickers/temp/", CategoryName)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadvalue = downloadManager.enqueue(request);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // A receiver is registered for each download, and it unregisters itself only on success or
        // failure.
        Creator.activity.registerReceiver(downloadReceiver, intentFilter);

        btnDownload.setVisibility(View.VISIBLE);
    }


    /**
     * Each broadcast triggers a query for the stored id only; a pending or running status leaves
     * the receiver registered for the next broadcast.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            //check status of the download
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadvalue);
            Cursor c = downloadManager.query(q);

            // An empty cursor skips all handling, but the cursor is still closed below.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String message = "";
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Creator.activity.unregisterReceiver(this);
                    try {
                        // Setting "Complete" first makes onClick ignore further taps.
                        btnDownload.setText("Complete");
                        message = "Please Wait ...";
                        request.setDescription(message);
                        String CategoryName = txtCategoryName.getText().toString();
                        CategoryName = CategoryName.trim();
                        CategoryName = CategoryName.replaceAll(" ", "%20");
                        // Rebuilds the same %20 name that Download used, so the zip at
                        // Stickers/temp/<name> unpacks into Stickers/<name>, the folder the
                        // adapter checks for local files.
                        File sourceFile1 = new File(path + Tetragrammaton.SDCardPath+"Stickers/temp/" + CategoryName);
                        Tetragrammaton.unzip(sourceFile1, path + Tetragrammaton.SDCardPath+"Stickers/" + CategoryName);
                        // The description changes and the button is shown only when the temporary
                        // zip cannot be deleted.
                        boolean deleted = sourceFile1.delete();
                        if (!deleted) {
                            message = "Download Complete";
                            request.setDescription(message);
                            btnDownload.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        btnDownload.setVisibility(View.VISIBLE);
                        // Resetting the text to "Free" lets onClick accept another tap, so the
                        // user can retry after an unzip error.
                        btnDownload.setText("Free");
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Creator.activity.unregisterReceiver(this);
                    message = "Download failed";
                    request.setDescription(message);
                    btnDownload.setVisibility(View.VISIBLE);
                    // A failed download re-enables the button in the same way.
                    btnDownload.setText("Free");
                }
            }
            c.close();
        }
    };

    @Override
    public void onClick(View view) {
        // While a download runs the button says "Please Wait ...", and a tap starts no second one.
        if (!btnDownload.getText().toString().equalsIgnoreCase("Complete") && !btnDownload.getText().toString().equalsIgnoreCase("Please Wait ...")) {
            btnDownload.setText("Please Wait ...");
            Download();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad for the BG_Native_KEY placement is shown; the container is emptied first, so
        // a second load replaces the ad view instead of stacking another one.
        if (ad.getPlacementId().equals(Tetragrammaton.BG_Native_KEY)){
            // Render the Native Ad Template
            View adView = NativeAdView.render(getActivity(), nativeAd,NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad","Loaded");
            adViewContainer.removeAllViews();
            adViewContainer.addView(adView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Although the class is nested and static, it reads the outer appPrefs for remote URLs, so
     * onCreateView must have run first.
     */
    public static class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
        public ArrayList<Dionysus> dataSet;
        private Context mContext;

        public StickerAdapter(ArrayList<Dionysus> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

            try {
                String StickersCName = dataSet.get(listPosition).getSticker();
                String path = "";
                final String Filename = dataSet.get(listPosition).getImages();
                StickersCName = StickersCName.trim();
                final String NewStickerName = StickersCName.replaceAll(" ", "%20");
                holder.imageViewIcon.setTag("" + listPosition);
                holder.download_icon.setVisibility(View.VISIBLE);

                // Image names containing "Accessories.zip", "favicon" or "promo" get no image
                // load, and their download icon stays visible.
                if (!dataSet.get(listPosition).getImages().contains("Accessories.zip") && !dataSet.get(listPosition).getImages().contains("favicon") && !dataSet.get(listPosition).getImages().contains("promo"))
                {
                    if (Tetragrammaton.isStickersFileFound(NewStickerName, Filename)) {
                        holder.download_icon.setVisibility(View.GONE);
                        path = Environment.getExternalStorageDirectory().toString();
                        File F = new File(path + Tetragrammaton.SDCardPath + "Stickers/" + NewStickerName + "/" + Filename);
                        Uri myUri = Uri.fromFile(F);
                        holder.imageViewIcon.setImageURI(myUri);
                        Log.e("File Found", " " + Filename);
                    } else {
                        Picasso.with(mContext).load(appPrefs.getStickersDataURL()+Tetragrammaton.Stickers+ NewStickerName + "/" + Filename).into(holder.imageViewIcon);
                    }
                }

            } catch (Exception e) {
                // An error in one cell is only logged, and that cell stays as it was.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts every entry, including those skipped above, so they still occupy grid cells.
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageViewIcon;
            ImageView download_icon;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = itemView.findViewById(R.id.imgStickerIcon);
                this.download_icon = itemView.findViewById(R.id.download_icon);
            }
        }
    }

}
