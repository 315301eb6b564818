// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat demo's
// settings model.
package com.easemob.chatuidemo;

import com.easemob.applib.model.HXSDKModel;

public class DemoHXSDKModel extends HXSDKModel {
}
