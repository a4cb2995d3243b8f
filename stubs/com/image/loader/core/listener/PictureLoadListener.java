// Stand-in for the app's image loader callback (com.image.loader), whose source isn't here;
// PictureLoader maps Universal Image Loader's ImageLoadingListener onto it.
package com.image.loader.core.listener;

import android.graphics.Bitmap;

public interface PictureLoadListener {
    void onLoadFailed();

    void onLoadComplete(Bitmap bitmap);

    void onLoadCancelled();
}
