// The image loader under the obfuscated name the app calls: a wrapper that hands on to
// Universal Image Loader's ImageLoader.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f {
    private static final f instance = new f();

    /** The shared loader. */
    public static f a() {
        return instance;
    }

    /** Initialises the loader with a configuration. */
    public void a(g configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Shows the image at the address in the view. */
    public void a(String uri, ImageView view) {
        ImageLoader.getInstance().displayImage(uri, view);
    }
}
