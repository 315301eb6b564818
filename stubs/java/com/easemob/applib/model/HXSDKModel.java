// Plain stand-in for the Easemob (环信) chat SDK that lets the app's code run: the chat demo's
// settings model, of which the app reads nothing.
package com.easemob.applib.model;

public class HXSDKModel {
}
