// Stand-in for the app's image loader display options (com.image.loader), whose source isn't
// here: a wrapper around Universal Image Loader's DisplayImageOptions.
package com.image.loader.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class PictureOptions {
    final DisplayImageOptions displayOptions;

    private PictureOptions(DisplayImageOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    public static final class Builder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();

        public Builder applyDefaults() {
            options.resetViewBeforeLoading(false).considerExifParams(true);
            return this;
        }

        public PictureOptions build() {
            return new PictureOptions(options.cacheInMemory(cacheInMemory)
                    .cacheOnDisk(cacheOnDisk).build());
        }
    }
}
