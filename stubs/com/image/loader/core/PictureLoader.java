// Stand-in for the app's image loader (com.image.loader), whose source isn't here: it hands
// every request on to Universal Image Loader 1.9.5, which reads http://, assets:// and
// drawable:// URIs.
package com.image.loader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.image.loader.core.listener.PictureLoadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class PictureLoader {
    private static PictureLoader instance;

    private PictureLoader() {
    }

    /** Needs no Context; UIL is set up on the first display. */
    public static synchronized PictureLoader getInstance() {
        if (instance == null) {
            instance = new PictureLoader();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView view, PictureOptions options) {
        displayImageWithListener(uri, view, options, null);
    }

    public void displayImageWithListener(String uri, ImageView view, PictureOptions options,
                                         final PictureLoadListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(
                    view.getContext().getApplicationContext()));
        }
        SimpleImageLoadingListener uilListener = null;
        if (listener != null) {
            uilListener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    listener.onLoadFailed();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    listener.onLoadComplete(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    listener.onLoadCancelled();
                }
            };
        }
        loader.displayImage(uri, view, options == null ? null : options.displayOptions,
                uilListener);
    }
}
