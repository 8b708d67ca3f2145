// Replacement for the recyclerview library's RecyclerView, which no registry serves: it makes one
// view per item through the adapter, when the view next runs its queued work (as the real one binds
// at layout), and lays them out in rows or in a grid, as its layout manager says. Nothing is
// recycled.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final Runnable mFill = new Runnable() {
        @Override
        public void run() {
            fill();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        setOrientation(layout.mOrientation);
        requestFill();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        requestFill();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * The animator is ignored here, while the library's RecyclerView runs item add, remove and
     * change animations through it.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    void requestFill() {
        removeCallbacks(mFill);
        post(mFill);
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        removeAllViews();
        if (mAdapter == null || mLayout == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            mAdapter.onBindViewHolder(holder, i);
            if (mLayout.mSpanCount == 1) {
                addView(holder.itemView);
                continue;
            }
            if (i % mLayout.mSpanCount == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            row.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.requestFill();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Holds only an orientation and a span count; in the library the layout manager measures,
     * places and scrolls the children, while here fill does all of that.
     */
    public abstract static class LayoutManager {
        int mOrientation = VERTICAL;
        int mSpanCount = 1;
    }

    public abstract static class ItemAnimator {
    }
}
