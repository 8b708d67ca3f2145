/*
 * Shows the letter images of one category and downloads missing ones one at a time. A row shows
 * its local file under SDCardPath + "ABCs/" + category + "/" + file when present; otherwise
 * Picasso loads a preview from the remote data URL. Tapping a present item decodes it and adds it
 * as a sticker. Tapping a missing one puts its position in stack and, if no download is running,
 * starts Download. Download enqueues a DownloadManager request and registers
 * BackgrounddownloadReceiver on Creator.activity. When that download ends, the receiver drops the
 * head of stack, starts the next position and refreshes the list. The fields downloadManager,
 * request, downloadvalue, stack and currentDownloadingFlag are shared between these steps.
 */
package com.prirara.beateffect.Sea.Youngest;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirara.beateffect.Anointed.Hephaistos;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.Sea.Music.Goddess;
import com.prirara.beateffect.adam.Creator;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class Love extends RecyclerView.Adapter<Love.MyViewHolder> {

    public ArrayList<Hephaistos> dataSet;
    private Context mContext;
    /**
     * Together with request and downloadvalue, describes only the single download in flight; each
     * Download call overwrites all three.
     */
    DownloadManager downloadManager;
    DownloadManager.Request request;
    /**
     * Id returned by enqueue; the receiver filters its query on it, so it ignores completions of
     * other downloads.
     */
    long downloadvalue;
    /**
     * Set by Download and used there for the folder and the URL.
     */
    String CategoryName;
    /**
     * Queue of row positions waiting for download. The head is the item now downloading, and it is
     * removed when the download ends.
     */
    ArrayList<Integer> stack;
    /**
     * True from the first queued download until the queue empties; it keeps a second tap from
     * starting a parallel Download.
     */
    boolean currentDownloadingFlag = false;
    Dead appPrefs;

    public Love(ArrayList<Hephaistos> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
        this.appPrefs = new Dead(mContext);
        stack = new ArrayList<Integer>();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_editor_abc_card_row, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.imageViewIcon.setTag("" + listPosition);


        // Reset to visible on every bind because rows are recycled; the next check hides it again
        // when the file exists.
        holder.download_icon.setVisibility(View.VISIBLE);

        if (Tetragrammaton.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(listPosition).getABCs())) {
            holder.download_icon.setVisibility(View.GONE);
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path + Tetragrammaton.SDCardPath + "ABCs/" + dataSet.get(listPosition).getCategoryName() + "/" + dataSet.get(listPosition).getABCs());
            Uri bmpUriFrame = Uri.fromFile(file);
            holder.imageViewIcon.setImageURI(bmpUriFrame);
        } else {
            Picasso.with(mContext).load(appPrefs.getStickersDataURL() + Tetragrammaton.ABC + dataSet.get(listPosition).getCategoryName().trim().replaceAll(" ", "%20") + "/" + dataSet.get(listPosition).getABCs())
                    .into(holder.imageViewIcon);
        }

        // Any queued position, including the one downloading, shows the progress overlay, so
        // rebinding after notifyDataSetChanged keeps the state visible.
        if (stack.contains(listPosition)) {
            holder.LL_Progress.setVisibility(View.VISIBLE);
        } else {
            holder.LL_Progress.setVisibility(View.GONE);
        }
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position comes back from the tag set on bind, e.g. "5" parses to 5.
                    int pos = Integer.parseInt(v.getTag().toString());
                    if (Tetragrammaton.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(pos).getABCs())) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + Tetragrammaton.SDCardPath + "ABCs/" +dataSet.get(pos).getCategoryName() + "/" + dataSet.get(pos).getABCs());
                        Uri bmpUriFrame = Uri.fromFile(file);
                        Goddess.AddSticker(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame));
                        Goddess.displayAds();


                    } else {
                        try {
                            // queue the item only once
                            if (!stack.contains(pos)) {
                                stack.add(pos);
                            }

                            // Only the first tap starts a download; later ones just queue. Tapping
                            // 3 then 7 gives stack [3, 7] and Download(3); when 3 ends, stack
                            // becomes [7] and Download(7) runs.
                            if (!currentDownloadingFlag) {
                                currentDownloadingFlag = true;
                                Download(pos);
                            }
                            // Shown at once, without waiting for a rebind.
                            holder.LL_Progress.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Integer.valueOf makes ArrayList.remove(Object) remove the value pos;
                            // remove(int) would remove by index instead.
                            stack.remove(Integer.valueOf(pos));
                            currentDownloadingFlag = false;
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        ImageView download_icon;

        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon = itemView.findViewById(R.id.download_icon);
            this.LL_Progress = itemView.findViewById(R.id.LL_Progress);

        }
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is broadcast for downloads in general, so the status is read by
     * querying the stored id rather than trusting the intent.
     */
    private BroadcastReceiver BackgrounddownloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent arg1) {

            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadvalue);

            Cursor cursor = downloadManager.query(q);
            // If the query returns no row, nothing changes and the receiver stays registered.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Each Download registers this receiver again, so it is unregistered here
                    // before the next download starts.
                    Creator.activity.unregisterReceiver(this);
                    String message = "Please Wait ...";
                    request.setDescription(message);
                    request.setDescription("Download Complete");
                    try {

                        // remove(0) drops the head of the queue, which is the item that just
                        // finished.
                        stack.remove(0);
                        if (stack.size() != 0) {
                            Download(stack.get(0));
                        } else
                            currentDownloadingFlag = false;

                    } catch (Exception e) {
                        e.printStackTrace();


                    } finally {
                        // Runs even if starting the next download throws, so the finished row
                        // switches to its local file and hides its overlay, and the category list
                        // refreshes too.
                        notifyDataSetChanged();

                        Goddess.abCsCategoryAdapter.notifyDataSetChanged() ;

                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Creator.activity.unregisterReceiver(this);
                    String message = "Download failed";
                    request.setDescription(message);
                    // The failed item leaves the queue too, so the next one starts.
                    stack.remove(0);
                    if (stack.size() != 0) {
                        Download(stack.get(0));
                    } else
                        currentDownloadingFlag = false;
                    notifyDataSetChanged();
                }

            }
            // Closed whether or not a row was found.
            cursor.close();
        }
    };

    /**
     * Starts one download for the item at position and registers the completion receiver; callers
     * must keep position at the head of stack, because the receiver removes index 0 when it ends.
     */
    private void Download(int position) {

        CategoryName = dataSet.get(position).getCategoryName();

        File direct = new File(Environment.getExternalStorageDirectory()
                + Tetragrammaton.SDCardPath + "ABCs/" + CategoryName + "/");

        // Creates the category folder so the destination file's parent exists before
        // DownloadManager writes to it.
        if (!direct.exists()) {
            direct.mkdirs();
        }

        // Uses the static Creator.activity, so Creator.onCreate must have run before any download
        // starts.
        downloadManager = (DownloadManager) Creator.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(appPrefs.getStickersDataURL() + Tetragrammaton.ABC + CategoryName.trim().replaceAll(" ", "%20") + "/" + dataSet.get(position).getABCs());

        request = new DownloadManager.Request(downloadUri);

        // Allows Wi-Fi and mobile data but not roaming, and saves to the same path the bind and
        // tap code check.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false)
                .setTitle("ABCs Downloading")
                .setDescription("Something useful. No, really.")
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + "ABCs/" + CategoryName + "/", dataSet.get(position).getABCs())));

        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadvalue = downloadManager.enqueue(request);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the activity rather than mContext, which matches the unregisterReceiver
        // calls in the receiver.
        Creator.activity.registerReceiver(BackgrounddownloadReceiver, intentFilter);
    }


}
