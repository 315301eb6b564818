/*
 * Thin wrappers over Toast.makeText(...).show(). Overloads take either a text string or a string
 * resource ID, and an optional flag that picks a short or long duration.
 */
package com.syritec.kaonaer.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
    public static void showToast(Context con, String text,boolean isShort)
    {
        if(isShort){
            Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(con, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The int is a string resource ID, which makeText resolves to text.
     */
    public static void showToast(Context con, int text,boolean isShort)
    {
        if(isShort){
            Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(con, text, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Without the flag, the toast is always short.
     */
    public static void showToast(Context con, String text)
    {
        Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context con, int text)
    {
        Toast.makeText(con, text, Toast.LENGTH_SHORT).show();
    }
}
