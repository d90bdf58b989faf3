// Small stand-in for androidx.recyclerview.widget.LinearLayoutManager (AAR-only, not served): tells
// the stand-in RecyclerView to lay its rows out as a list in the given orientation and order.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    public void setOrientation(int orientation) {
        // No range check or relayout here, unlike the library's setOrientation.
        this.orientation = orientation;
    }
}
