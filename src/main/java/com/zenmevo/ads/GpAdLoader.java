/*
 * Shows house ads inside a given container. showAd replaces the container's content with one ad's
 * icon, name and message, and makes a click open the ad's store page. showFromDatabase picks the
 * next normal ad in rotation and passes it to showAd.
 */
package com.zenmevo.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.LikeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssa.bashorrate.R;
import com.zenmevo.retrofit.database.GpAdDatabase;
import com.zenmevo.retrofit.model.GpAd;

import java.util.List;

/**
 * Fills a container with one house ad that opens the ad's store page on a click.
 */
public final class GpAdLoader {

    /**
     * Static, so the normal ads take turns across loaders.
     */
    private static int normalAdIndex = 0;

    /**
     * One options object shared by all loaders; images honor EXIF orientation.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().considerExifParams(true).build();

    private final Activity activity;
    private final LinearLayout container;

    public GpAdLoader(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void showAd(final GpAd ad, GpAdDatabase db) {
        View adView = activity.getLayoutInflater().inflate(R.layout.view_gp_ad, container, false);
        ImageLoader.getInstance().displayImage(ad.iconUrl,
                (ImageView) adView.findViewById(R.id.ivAdIcon), displayOptions);
        ((TextView) adView.findViewById(R.id.tvAdName)).setText(ad.appName);
        ((TextView) adView.findViewById(R.id.tvAdMessage)).setText(ad.message);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeHelper.openStorePage(activity, ad.packageName);
            }
        });
        // Clearing first keeps exactly one ad in the container however often this runs.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    public void showFromDatabase(GpAdDatabase db) {
        List<GpAd> ads = db.getNormalGpAds();
        // With no normal ads stored, the container is hidden and its content is left as it was.
        if (ads.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        // Wraps when the index passes the end, also after the list shrinks: with 3 ads the calls
        // show 0, 1, 2, then reset to 0.
        if (normalAdIndex >= ads.size()) {
            normalAdIndex = 0;
        }
        showAd(ads.get(normalAdIndex++), db);
    }
}
