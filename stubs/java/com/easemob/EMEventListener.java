// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: receives chat
// events, of which this stand-in sends none.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
