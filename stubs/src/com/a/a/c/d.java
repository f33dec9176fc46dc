// The image loader's log switch under the obfuscated name the app calls: a wrapper over
// Universal Image Loader's L.
package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

public class d {
    /** Turns the loader's logs off. */
    public static void a() {
        L.writeLogs(false);
    }
}
