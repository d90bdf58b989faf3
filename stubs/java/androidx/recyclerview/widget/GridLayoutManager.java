// Small stand-in for androidx.recyclerview.widget.GridLayoutManager (AAR-only, not served): tells
// the stand-in RecyclerView to lay its rows out as a vertical grid of spanCount equal columns.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Unlike the library, which throws for spanCount below 1, this stub does not check.
        this.spanCount = spanCount;
    }
}
