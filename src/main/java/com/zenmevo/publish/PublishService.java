/*
 * Reads this app's version name and asks the publish checker at the endpoint from resources about
 * this package and version; only a successful reply reaches the listener.
 */
package com.zenmevo.publish;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ssa.bashorrate.R;
import com.zenmevo.retrofit.api.ApiCallback;
import com.zenmevo.retrofit.apps.PublishChecker;

/**
 * Asks the app's server whether this version is published; the answer is stored in
 * table_run_status, then the listener is told.
 */
public final class PublishService {
    private final Context context;

    public PublishService(Context context) {
        // Keeps the application context, so the service holds no activity.
        this.context = context.getApplicationContext();
    }

    public void checkPublished(final PublishListener listener) {
        String endPoint = context.getString(R.string.end_point);
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, no request is sent and the listener is never
            // told.
            return;
        }
        PublishChecker.getInstance(context).checkPublished(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (listener != null) {
                    listener.onPublishChecked();
                }
            }

            @Override
            public void onFailure() {
            }
        }, endPoint, context.getPackageName(), versionName);
    }
}
