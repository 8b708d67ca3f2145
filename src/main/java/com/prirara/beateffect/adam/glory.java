/*
 * Shows every file in the MyWork folder, sorted by path, as square tiles in a three-column grid,
 * each tile a third of the display wide. The list is read once in onCreate, so files saved later
 * appear only when the activity is created again.
 */
package com.prirara.beateffect.adam;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.Tetragrammaton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My Work: the pictures the photo editor saved, in a grid.
 */
public class glory extends AppCompatActivity {
    RecyclerView recycler_view;
    ArrayList<File> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glory);
        arrayList = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; the grid is then
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + Tetragrammaton.MyWork).listFiles();
        if (files != null) {
            // Sorting File objects orders them by pathname, so names built from same-length
            // millisecond time stamps come out oldest first.
            Arrays.sort(files);
            arrayList.addAll(Arrays.asList(files));
        }
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.setAdapter(new WorkAdapter());
    }

    class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The side is a third of the display width, so three tiles fill a row: 1080 px gives
            // 360 px tiles.
            int side = getWindowManager().getDefaultDisplay().getWidth() / 3;
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(side, side));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageURI(Uri.fromFile(arrayList.get(position)));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(ImageView itemView) {
                super(itemView);
            }
        }
    }
}
