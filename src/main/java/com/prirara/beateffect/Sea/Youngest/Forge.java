/*
 * Shows a list of locally stored sticker images as tappable cards and adds the tapped one to the
 * editor. Each card's file path is built from external storage, Tetragrammaton.SDCardPath,
 * "Stickers/", the item's sticker name (trimmed, spaces turned into "%20") and its image file
 * name. A tap rebuilds the same path and checks that the file exists. It then decodes the file
 * through MediaStore and passes the bitmap to Goddess.AddSticker, followed by Goddess.displayAds.
 * Errors are printed and swallowed, so a failed tap changes nothing.
 */
package com.prirara.beateffect.Sea.Youngest;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirara.beateffect.Anointed.Dionysus;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.Sea.Music.Goddess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Forge extends RecyclerView.Adapter<Forge.MyViewHolder> {

    /**
     * Read on every bind and every tap, and getItemCount returns its size, so changes to it must
     * be followed by a notify call on this adapter.
     */
    public ArrayList<Dionysus> dataSet;
    private Context mContext;
    Dead appPrefs;

    public Forge(ArrayList<Dionysus> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
        this.appPrefs = new Dead(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_tab_image_card_row, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.imageViewIcon.setTag("" + listPosition);
        String StickerCName = dataSet.get(listPosition).getSticker();
        // The encoded name is used as a folder name on disk, so " Party Hats " becomes the folder
        // "Party%20Hats", not "Party Hats".
        StickerCName = StickerCName.trim().replaceAll(" ", "%20");
        // Items here are only shown from local files, so the download badge is hidden on each
        // bind; recycled rows may carry it over from another layout state.
        holder.download_icon.setVisibility(View.GONE);

        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + Tetragrammaton.SDCardPath + "Stickers/" + StickerCName + "/" + dataSet.get(listPosition).getImages());
        Uri bmpUriFrame = Uri.fromFile(file);

        holder.imageViewIcon.setImageURI(bmpUriFrame);

        // The listener captures listPosition from this bind, so it looks up the item that was at
        // that position when the row was bound.
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String StickerCName = dataSet.get(listPosition).getSticker();
                    String Filename = dataSet.get(listPosition).getImages();
                    StickerCName = StickerCName.trim();
                    StickerCName = StickerCName.replaceAll(" ", "%20");
                    // When the file is missing, the tap falls through and does nothing.
                    if (Tetragrammaton.isStickersFileFound(StickerCName, Filename)) {


                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + Tetragrammaton.SDCardPath + "Stickers/" + StickerCName + "/" + dataSet.get(listPosition).getImages());
                        Uri fileuri = Uri.fromFile(file);

                        Bitmap selectedBitmap = null;
                        try {
                            // On an IOException neither AddSticker nor displayAds runs, so an ad
                            // is shown only after a sticker was actually added.
                            selectedBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), fileuri);
                            Goddess.AddSticker(selectedBitmap);
                            Goddess.displayAds();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Any other exception, such as an index that is no longer in dataSet, is
                    // printed and the tap is ignored.
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Looks up the row's views once per inflated layout so rebinding only sets images and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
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

}
