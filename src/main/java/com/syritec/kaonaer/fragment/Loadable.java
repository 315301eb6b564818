/*
 * Callback for a host to tell a page to load its data.
 */
package com.syritec.kaonaer.fragment;

public interface Loadable {
  public <T> void onLoad(T t, int actionType);

}
