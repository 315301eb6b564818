/*
 * Keeps a few app-wide settings through one lazily created `SharePreUtil`: a first-use flag, and a
 * last counting value stored together with the time it was saved.
 */
package com.miteto.mba.io;

import android.content.Context;

import com.syritec.kaonaer.util.SharePreUtil;

public class SpManager {

    private static SpManager instance = null;
    private SharePreUtil manager = null;

    private SpManager(Context mContext) {
        manager = new SharePreUtil(mContext);
    }

    /**
     * The first caller's context builds the single instance; contexts passed later are ignored.
     */
    public static SpManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new SpManager(mContext);
        }
        return instance;

    }

    public boolean isFirsUse() {
        return manager.getValue("isFirsUse", true);
    }

    /**
     * Writes on a new thread, so an `isFirsUse` call made just after this can still see true.
     */
    public void setUnFirsUse() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                manager.setValue("isFirsUse", false);
            }
        }).start();

    }

    public long getLastTimeCounting() {
        return manager.getValue("lastcountingtime", 0l);
    }

    /**
     * Stores the current time in milliseconds next to `counting`, so `getLastTimeCounting` tells
     * when `getLastCounting`'s value was saved.
     */
    public void setLastTimeCounting(int counting) {
        manager.setValue("lastcountingtime", System.currentTimeMillis());
        manager.setValue("lastcounting", counting);
    }


    public int getLastCounting() {
        return manager.getValue("lastcounting", 0);
    }

    /**
     * Sets both values back to 0, the same defaults the getters pass.
     */
    public void resetLastTimeCounting() {

        manager.setValue("lastcountingtime", 0l);
        manager.setValue("lastcounting", 0);
    }

}
