// The image loader's configuration under the obfuscated name the app calls: a wrapper over
// Universal Image Loader's ImageLoaderConfiguration.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
    final ImageLoaderConfiguration configuration;

    private g(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The default configuration for this context. */
    public static g a(Context context) {
        return new g(ImageLoaderConfiguration.createDefault(context));
    }
}
