package com.miteto.mba.imageloader.core.assist;

/**
 * Why a load failed, as Universal Image Loader reports it.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }
}
