// Stand-in for the support library's RecyclerView, which can't be had here: recyclerview-v7
// does not resolve in this build. It is a plain ListView whose rows come from a
// RecyclerView.Adapter, so it scrolls and lays out its rows like the real one.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
        init();
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // RecyclerView draws no dividers of its own; item decorations do that.
        setDivider(null);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.listAdapter = null;
        }
        this.adapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        BridgeAdapter bridge = new BridgeAdapter(adapter);
        adapter.listAdapter = bridge;
        super.setAdapter(bridge);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            this.layoutManager.recyclerView = null;
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidate();
    }

    /**
     * ListView sets each row's selected state after the adapter bound it; RecyclerView leaves it
     * to the adapter, so the bound state is put back.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ViewHolder) {
                child.setSelected(((ViewHolder) child.getTag()).boundSelected);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < decorations.size(); i++) {
            // Decorations are drawn after the rows here, so over them; the support library draws
            // onDraw beneath the items.
            decorations.get(i).onDraw(canvas, this);
        }
    }

    /**
     * Feeds the ListView from a RecyclerView.Adapter. Each row view keeps its holder in its tag;
     * a recycled row is rebound through its holder unless the holder was marked not recyclable,
     * in which case a fresh holder is created.
     */
    private static final class BridgeAdapter extends BaseAdapter {
        private final Adapter adapter;

        BridgeAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
                if (!holder.recyclable) {
                    holder = null;
                }
            }
            if (holder == null) {
                // This stub always passes view type 0; the support library passes the adapter's
                // getItemViewType for the position.
                holder = adapter.onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
            }
            adapter.onBindViewHolder(holder, position);
            holder.boundSelected = holder.itemView.isSelected();
            return holder.itemView;
        }
    }

    public abstract static class Adapter {
        private BaseAdapter listAdapter;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private boolean recyclable = true;
        private boolean boundSelected;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }
    }

    public abstract static class LayoutManager {
        private RecyclerView recyclerView;

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                // This stub scrolls through ListView.setSelection, so getSelectedItemPosition
                // follows it; a real RecyclerView has no selection.
                recyclerView.setSelection(position);
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }
}
