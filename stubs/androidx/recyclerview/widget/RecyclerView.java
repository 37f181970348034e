// Stand-in for androidx RecyclerView: shows adapter items in a framework GridView, or in a scrolling row when horizontal.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class RecyclerView extends FrameLayout {
    private static final int TYPES = 4;
    private final Bridge bridge = new Bridge();
    private LayoutManager layout;
    private Adapter adapter;
    private LinearLayout row;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        // An adapter refreshes only the last RecyclerView it was set on; the real adapter notifies
        // every view it is attached to.
        if (this.adapter != null && this.adapter.owner == this) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    private void rebuild() {
        removeAllViews();
        row = null;
        if (layout == null) {
            return;
        }
        if (layout.horizontal()) {
            // Builds a view for every item at once with no recycling, unlike the real
            // RecyclerView, which builds only what fits on screen.
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            row = new LinearLayout(getContext());
            scroll.addView(row, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            refresh();
        } else {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(layout.columns());
            grid.setAdapter(bridge);
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void refresh() {
        if (row == null) {
            bridge.notifyDataSetChanged();
            return;
        }
        int n = bridge.getCount();
        for (int i = 0; i < n; i++) {
            View old = row.getChildAt(i);
            View view = bridge.getView(i, old, row);
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
        }
        row.removeViews(n, row.getChildCount() - n);
    }

    // Hands the framework list's requests on to the Adapter, keeping each item's holder in its view tag.
    private class Bridge extends BaseAdapter {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public int getViewTypeCount() {
            return TYPES;
        }

        @Override
        public int getItemViewType(int pos) {
            int type = adapter.getItemViewType(pos);
            // View types outside 0 to 3 are not recycled by the GridView; the real RecyclerView
            // accepts any int view type.
            return type >= 0 && type < TYPES ? type : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int pos, View convert, ViewGroup parent) {
            int type = adapter.getItemViewType(pos);
            ViewHolder holder = convert != null && convert.getTag() instanceof ViewHolder h && h.type == type ? h : null;
            if (holder == null) {
                holder = adapter.onCreateViewHolder(parent, type);
                holder.type = type;
                holder.itemView.setTag(holder);
            }
            adapter.onBindViewHolder(holder, pos);
            return holder.itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.refresh();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int columns() {
            return 1;
        }

        boolean horizontal() {
            return false;
        }
    }
}
