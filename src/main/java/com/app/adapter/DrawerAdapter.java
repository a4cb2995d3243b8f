/*
 * Binds a list of Section objects to drawer rows, showing each name and its selected flag. A row
 * click runs a fixed sequence: it sets listener.itemSelected, clears selected on every section,
 * marks the clicked one and stores it as activity.selectedSection. It then calls
 * listener.onItemSelected and activity.openSelectedSection, so both callbacks see the new
 * selection.
 */
package com.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.base.common.AppConfig;
import com.navigation.drawer.DrawerCallback;
import com.ssa.bashorrate.R;
import com.ellevan.Section;

import java.util.Collections;
import java.util.List;

public final class DrawerAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list. The adapter reads and changes the
     * selected flags on that same list object.
     */
    public List<Section> items = Collections.emptyList();
    MainActivity activity;
    DrawerCallback listener;

    public DrawerAdapter(MainActivity activity, List<Section> items,
                         DrawerCallback listener) {
        this.items = items;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_drawer_list, parent, false);
        return new DrawerViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DrawerViewHolder drawerViewHolder = (DrawerViewHolder) holder;
        final Section current = this.items.get(position);
        if (!AppConfig.showDrawerIcons)
            drawerViewHolder.icon.setVisibility(View.GONE);
        // Selection is read from the model on every bind, so redrawing after a click highlights
        // just the section marked true.
        drawerViewHolder.root.setSelected(this.items.get(position).selected);

        drawerViewHolder.title.setText(current.name);

        drawerViewHolder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.itemSelected = true;
                // Clearing every flag first leaves exactly one section selected once the clicked
                // one is marked.
                for (Section item : items) {
                    item.selected = false;
                }
                activity.selectedSection = items.get(position);
                items.get(position).selected = true;
                listener.onItemSelected();
                activity.openSelectedSection();
            }

        });
    }

    public final class DrawerViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;

        public LinearLayout icon;

        public DrawerViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.header_title);
            this.icon = ((LinearLayout) view.findViewById(R.id.llDrawerIcon));
            this.root = view;
        }

    }
}
