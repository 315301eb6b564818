// Plain stand-in for the Umeng update SDK that lets the app's code run: there is never an update,
// so checking shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
