// Plain stand-in for the TalkingData analytics SDK that lets the app's code run: records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}
}
