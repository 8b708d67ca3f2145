// Stand-in for the GPUImage library's GPUImageView (a GL renderer, not rebuilt here): it keeps and
// shows the set bitmap, and capture() returns it; filters are kept, not drawn.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
    private Bitmap mBitmap;
    private GPUImageFilter mFilter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(final Bitmap bitmap) {
        mBitmap = bitmap;
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(bitmap);
            }
        });
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    /**
     * Returns the bitmap unfiltered; the library renders it through the filter.
     */
    public Bitmap capture() throws InterruptedException {
        return mBitmap;
    }
}
