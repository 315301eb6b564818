// Plain stand-in for the ShareSDK OnekeyShare UI that lets the app's code run.
package com.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
