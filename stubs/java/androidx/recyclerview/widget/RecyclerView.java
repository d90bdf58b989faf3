// Small stand-in for androidx.recyclerview.widget.RecyclerView (AAR-only, not served): a plain
// ViewGroup that creates, binds and keeps one holder per adapter position (no pool: a holder it
// drops, or all of them at setAdapter, goes to the adapter's onViewRecycled), lays the
// rows out as its LayoutManager says (a list, or a grid of N columns) and scrolls them vertically.
// notifyDataSetChanged rebinds at once; notifyItemChanged on the next main-loop turn.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    /**
     * Starts as a vertical list, unlike the library, which lays out and shows nothing until a
     * LayoutManager is set.
     */
    private LayoutManager layout = new LinearLayoutManager(null);
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            for (ViewHolder holder : holders) {
                this.adapter.onViewRecycled(holder);
            }
            this.adapter.view = null;
        }
        this.adapter = adapter;
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            adapter.view = this;
            fill();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    // Binds every position, making a new holder where the row is new or changed its view type.
    @SuppressWarnings("unchecked")
    void fill() {
        // Every position gets a holder and a bind, so all rows stay in memory at once; the library
        // creates and binds only the rows on screen.
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) {
                    adapter.onViewRecycled(holders.remove(i));
                    removeViewAt(i);
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                holders.add(i, holder);
                addView(holder.itemView, i);
            }
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            adapter.onViewRecycled(holders.remove(count));
            removeViewAt(count);
        }
    }

    // Like a layout pass, runs after the current main-thread task, so state the caller sets after
    // notifyItemChanged reaches the row.
    @SuppressWarnings("unchecked")
    void rebind(final int position) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter != null && position >= 0 && position < holders.size()) {
                adapter.onBindViewHolder(holders.get(position), position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int cellWidth = (MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / layout.spanCount;
        int cellSpec = layout.orientation == HORIZONTAL ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(cellSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(unspecified, lp.topMargin + lp.bottomMargin, lp.height));
        }
        int[] size = arrange(cellWidth, false);
        contentHeight = size[1];
        setMeasuredDimension(resolveSize(size[0], widthSpec), resolveSize(size[1], heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange((getWidth() - getPaddingLeft() - getPaddingRight()) / layout.spanCount, true);
    }

    // Places the children in rows of spanCount cells (one row for a horizontal list); returns the
    // content's width and height.
    private int[] arrange(int cellWidth, boolean place) {
        boolean horizontal = layout.orientation == HORIZONTAL;
        int count = getChildCount();
        int x = getPaddingLeft(), y = getPaddingTop(), right = x, rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(layout.reverse ? count - 1 - i : i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            if (place) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += horizontal ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin : cellWidth;
            right = Math.max(right, horizontal ? x : left + child.getMeasuredWidth() + lp.rightMargin);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i == count - 1 || !horizontal && (i + 1) % layout.spanCount == 0) {
                y += rowHeight;
                rowHeight = 0;
                x = getPaddingLeft();
            }
        }
        return new int[] {right + getPaddingRight(), y + getPaddingBottom()};
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && contentHeight > getHeight()
                && Math.abs(event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only vertical drags scroll, with no fling or overscroll, even for a horizontal list; the
        // library flings and scrolls a horizontal list sideways.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int max = Math.max(0, contentHeight - getHeight());
            scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (lastY - event.getY()))));
        }
        lastY = event.getY();
        return contentHeight > getHeight();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Plain MarginLayoutParams, where the library returns its own RecyclerView.LayoutParams
        // from the LayoutManager.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) lp) : new MarginLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.fill();
            }
        }

        public final void notifyItemChanged(int position) {
            if (view != null) {
                view.rebind(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        boolean reverse;
        int spanCount = 1;
    }
}
