// Replacement for the recyclerview library's GridLayoutManager: rows of spanCount items.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // No check here. The library throws for a span count below 1.
        mSpanCount = spanCount;
    }
}
