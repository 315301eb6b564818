package com.miteto.mba.imageloader.utils;

/**
 * Debug log through Universal Image Loader's logger, which writes it only when its debug logs are on.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String message) {
        com.nostra13.universalimageloader.utils.L.d("%s: %s", tag, message);
    }
}
