/*
 * Records the running Application in a static field and sets up the shared image loader with
 * default settings when the process starts.
 */
package com.base.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class CommonApplication extends Application {
    private static CommonApplication instance;

    /**
     * Null until onCreate runs.
     */
    public static CommonApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
