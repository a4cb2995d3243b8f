/*
 * Shows a list of GpAd records, one per row. Each row is rendered by a new GpAdLoader, which calls
 * showAd with the record and the shared database into the row's gpAdd container.
 */
package com.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.activity.MainActivity;
import com.base.utility.Logger;
import com.zenmevo.ads.GpAdLoader;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.zenmevo.retrofit.model.GpAd;
import com.ssa.bashorrate.R;

import java.util.List;

public final class GpAdAdapter extends RecyclerView.Adapter {
    List<GpAd> items;
    MainActivity activity;
    GpAdDatabase db;

    public GpAdAdapter(MainActivity activity, List<GpAd> items, GpAdDatabase db) {
        this.items = items;
        this.activity = activity;
        this.db = db;
        // Logs the size on construction; a null list throws a NullPointerException here.
        Logger.logForClass(this, "size: gp ad" + items.size());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gp_ad_exit, parent, false);
        return new GpAdViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GpAdViewHolder gpAdViewHolder = (GpAdViewHolder) holder;
        GpAd current = this.items.get(position);
        // A new loader is built on every bind and aimed at this row's gpAdd layout. That layout is
        // looked up from root each time, because the holder keeps no other view.
        GpAdLoader loader = new GpAdLoader(this.activity, (LinearLayout) gpAdViewHolder.root.findViewById(R.id
                .gpAdd));
        loader.showAd(current, db);
        Logger.logForClass(this, "onBindViewHolder");
    }

    public final class GpAdViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public GpAdViewHolder(View view) {
            super(view);
            this.root = view;
        }

    }
}
