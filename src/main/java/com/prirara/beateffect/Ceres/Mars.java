/*
 * Shows a two-column grid of theme entries read from Jeremiah.getAllShimmerData and downloads a
 * theme's zip when its card is tapped. Each card shows a local preview.jpg when one is found, and
 * otherwise loads a remote preview through Picasso. Tapping a card whose theme is already local
 * sets Faithful.Cat to 1 and Faithful.counter to 1, then opens the gallery picker. Tapping any
 * other card queues its position in stack; downloads run one at a time through DownloadManager,
 * and a completion receiver unzips each file and starts the next one. A banner ad is added to
 * template_container once it loads.
 */
package com.prirara.beateffect.Ceres;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prirara.beateffect.Anointed.Artemis;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.AddOptimization;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.adam.Faithful;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The fragment itself listens only to imgButtonAdd; each card tap goes to its own anonymous
 * listener inside ShimmerAdapter.
 */
public class Mars extends Fragment implements View.OnClickListener {

    RecyclerView recycler_view;
    /**
     * This same list instance is handed to ShimmerAdapter, so the rows added in onCreateView are
     * the rows the grid shows.
     */
    ArrayList<Artemis> arrayList;
    Jeremiah databaseAdapter;
    Dead appPrefs;
    GridLayoutManager gridLayoutManager;
    public ShimmerAdapter gridAdapter;
    /**
     * Holds the id returned by the latest enqueue; the receiver filters its query by this id, so
     * only that download's status is checked.
     */
    long downloadvalue;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    LinearLayout template_container;
    AdView adView;
    /**
     * Queue of adapter positions waiting to download. Index 0 is the download in progress, and
     * every queued position shows the progress overlay when its card is bound.
     */
    ArrayList<Integer> stack;
    /**
     * ZipName and DIRName are overwritten by each Download call; the receiver reads ZipName to
     * find the file that just finished.
     */
    String ZipName;
    String DIRName;
    /**
     * Read once when the class loads; the receiver uses it to build the zip path and the unzip
     * target.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    private InterstitialAd interstitialAd;
    ImageView imgButtonAdd;


    public Mars() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.effect_fragment_preview, container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Tetragrammaton.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        // Must run before the layout manager and data steps below, because it creates
        // recycler_view, arrayList and databaseAdapter.
        FindControls(rootView);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_view.setLayoutManager(gridLayoutManager);

        arrayList.addAll(databaseAdapter.getAllShimmerData());

        gridAdapter = new ShimmerAdapter(getActivity(), arrayList);
        recycler_view.setAdapter(gridAdapter);

        // Created after the adapter is set; the adapter reads stack only while binding and
        // handling clicks, and RecyclerView binds during layout, after onCreateView returns.
        stack = new ArrayList<>();
        template_container = rootView.findViewById(R.id.template_container);

        // Ad Code
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Tetragrammaton.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Tetragrammaton.TestDeviceID).build();
        adView.loadAd(adRequest);
        // The banner is attached only after an ad loads, and it replaces whatever
        // template_container held before.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    template_container.removeAllViews();
                    template_container.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    private void FindControls(View rootView) {
        recycler_view = rootView.findViewById(R.id.recycler_view);
        imgButtonAdd = rootView.findViewById(R.id.imgButtonAdd);
        arrayList = new ArrayList<>();
        appPrefs = new Dead(getActivity());
        databaseAdapter = new Jeremiah(getActivity());
        imgButtonAdd.setOnClickListener(this);
    }

    /**
     * Binds theme entries to cards and owns the sequential download queue that it shares with the
     * fragment through stack and gridAdapter.
     */
    public class ShimmerAdapter extends RecyclerView.Adapter<ShimmerAdapter.ViewHolder> {
        private Context mContext;
        /**
         * True while a DownloadManager request is active. It stops a second tap from starting a
         * parallel download and is cleared when the queue empties.
         */
        boolean currentDownloadingFlag = false;
        private ArrayList<Artemis> arrayList;


        public ShimmerAdapter(Context mContext, ArrayList<Artemis> _arrayList) {
            this.mContext = mContext;
            this.arrayList = _arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_card_view_list, parent, false);
            // Replaces the constructor's context with the context of the parent view; Picasso
            // later uses this one.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {

                // URL form of the directory name, trimmed and with each space turned into %20, so
                // "Gold Dust " becomes "Gold%20Dust". Local file checks use the trimmed name with
                // its spaces kept.
                String NewCategoryName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
                String pipname = arrayList.get(position).getDirName();
                pipname = pipname.trim();
                // Holders are reused, so the icon is shown again first and hidden only when the
                // local preview exists.
                holder.download_icon.setVisibility(View.VISIBLE);

                if (Tetragrammaton.isFileFound(pipname, "preview.jpg")) {
                    holder.download_icon.setVisibility(View.GONE);
                    String path = Environment.getExternalStorageDirectory().toString();
                    File file = new File(path + Tetragrammaton.SDCardPath + pipname + "/preview.jpg");
                    Uri bmpUriFrame = Uri.fromFile(file);
                    holder.imageView.setImageURI(bmpUriFrame);
                } else {
                    Picasso.with(mContext)
                            .load(appPrefs.getALLDataURL() + Tetragrammaton.FolderName + NewCategoryName + "/" + arrayList.get(position).getSmallpreview())
                            .into(holder.imageView);
                }

                // The overlay state comes from stack for every bind, so a recycled card does not
                // keep another position's progress display.
                if (stack.contains(position)) {
                    holder.LL_Progress.setVisibility(View.VISIBLE);
                } else {
                    holder.LL_Progress.setVisibility(View.GONE);
                }

                // The click handler reads the position back from this string tag at click time.
                holder.imageView.setTag("" + position);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = Integer.parseInt(v.getTag().toString());
                            String pipname = arrayList.get(pos).getDirName();
                            pipname = pipname.trim();
                            if (Tetragrammaton.isFileFound(pipname, "preview.jpg")) {
                                Faithful.counter = 1;
                                Faithful.Cat = 1;
                                Faithful.pickFromGallery();
                                appPrefs.setPipName(pipname);
                            } else {

                                // Repeated taps on one card do not queue it twice.
                                if (!stack.contains(pos)) {
                                    stack.add(pos);
                                }
                                // Only a tap made while nothing is downloading starts a download;
                                // later taps just queue, and the receiver picks them up in order.
                                if (!currentDownloadingFlag) {
                                    currentDownloadingFlag = true;
                                    Download(pos);
                                }
                                // Shown at once, without waiting for a rebind.
                                holder.LL_Progress.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position gets its own view type, so RecyclerView only reuses a holder for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Builds the remote URL from the entry at position and enqueues it. For example, directory
         * "Gold Dust" with zip "a b.zip" loads base + FolderName + "Gold%20Dust/a%20b.zip" and
         * saves it as "a b.zip" under SDCardPath + "temp/".
         */
        private void Download(int position) {

            // create the temp download directory for the theme zip
            File direct = new File(Environment.getExternalStorageDirectory()
                    + Tetragrammaton.SDCardPath + Tetragrammaton.CategoryName + "temp/");
            if (!direct.exists()) {
                direct.mkdirs();
            }

            // Uses the system service from Faithful.activity, not from the fragment's own context.
            downloadManager = (DownloadManager) Faithful.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            ZipName = arrayList.get(position).getZipName().trim();
            String WithoutSpaceZipName = arrayList.get(position).getZipName().trim().replaceAll(" ", "%20");
            DIRName = arrayList.get(position).getDirName().trim().replaceAll(" ", "%20");
            Uri downloadUri = Uri.parse(appPrefs.getALLDataURL() + Tetragrammaton.FolderName + DIRName + "/" + WithoutSpaceZipName);
            request = new DownloadManager.Request(downloadUri);


            // configure the download request
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false)
                    .setTitle("Themes Downloading")
                    .setDescription("Themes Downloading, Please Wait ...")
                    .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + "temp/", ZipName)));

            // show the notification while downloading and after completion
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // enqueue the theme zip download
            downloadvalue = downloadManager.enqueue(request);

            // listen for the download to complete
            IntentFilter intentFilter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Registered again for every queued download; the receiver unregisters itself before
            // starting the next one, and when the queue is empty or a download fails.
            Faithful.activity.registerReceiver(downloadReceiver, intentFilter);
        }

        /**
         * Runs for each ACTION_DOWNLOAD_COMPLETE broadcast while it is registered, and acts on the
         * status of downloadvalue.
         */
        private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent arg1) {
                //check the status of download is success or not
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadvalue);
                Cursor c = downloadManager.query(query);
                // When no row matches, nothing changes and the receiver stays registered.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        // On success, the zip is unpacked into the SDCardPath root and then
                        // deleted.
                        String message = "Please Wait ...";
                        try {
                            request.setDescription(message);
                            File zipFile = new File(path + Tetragrammaton.SDCardPath + "temp/" + ZipName);
                            Tetragrammaton.unzip(zipFile, path + Tetragrammaton.SDCardPath);
                            boolean deleted = zipFile.delete();
                            if (!deleted){
                                message = "Download Complete";
                                request.setDescription(message);
                            }
                            try {
                                // Drops the finished position, which sits at the head of the
                                // queue.
                                stack.remove(0);
                                if (stack.size() != 0) {
                                    Log.e("Receiver ", " : Continue" + stack.get(0));
                                    // Unregisters before Download registers again, so the receiver
                                    // holds at most one registration at a time.
                                    Faithful.activity.unregisterReceiver(downloadReceiver);
                                    Download(stack.get(0));
                                } else {
                                    currentDownloadingFlag = false;
                                }
                            } catch (Exception e) {
                                // the list is refreshed in the finally block
                            } finally {
                                // Refreshes the grid so finished cards can show the local preview
                                // and lose the overlay.
                                gridAdapter.notifyDataSetChanged();
                                // An empty queue means no later Download re-registered, so the
                                // single remaining registration is removed here.
                                if (stack.size() == 0){
                                    Faithful.activity.unregisterReceiver(downloadReceiver);
                                }else {
                                    Log.e("Receiver ", " : Continue");
                                }
                            }
                        } catch (IOException e) {
                            // Reached when unzipping throws; the queue moves on through
                            // nextDownload, which registers again if anything is left.
                            e.printStackTrace();
                            Faithful.activity.unregisterReceiver(downloadReceiver);
                            nextDownload();
                        }
                    } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                        String message = "Download failed";
                        request.setDescription(message);
                        Faithful.activity.unregisterReceiver(downloadReceiver);
                        nextDownload();
                    }
                }
                c.close();

            }

        };


        /**
         * After a download that failed or could not be unzipped, drops it from the head of the
         * queue and starts the next queued position, or clears currentDownloadingFlag when none
         * is left.
         */
        private void nextDownload() {
            stack.remove(0);
            if (stack.size() != 0) {
                Download(stack.get(0));
            } else {
                currentDownloadingFlag = false;
            }
            // Refreshes the grid so the dropped position loses its overlay.
            gridAdapter.notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            protected ImageView imageView;
            protected ImageView download_icon;
            FrameLayout LL_Progress;


            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = itemView.findViewById(R.id.download_icon);
                LL_Progress = itemView.findViewById(R.id.LL_Progress);
            }
        }
    }


    /**
     * Replaces MainContainer with Mercury without adding to the back stack.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        int id = v.getId();
        switch (id) {
            case R.id.imgButtonAdd:
                Mercury mainFragment = new Mercury();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
                break;
        }
    }
}
