/*
 * Stand-in for the analytics tracker, which no package registry serves: it logs each event it is
 * sent and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

  private static final EasyTracker INSTANCE = new EasyTracker();

  public static EasyTracker getInstance(Context context) {
    return INSTANCE;
  }

  public void send(Map<String, String> params) {
    Log.i("EasyTracker", params.toString());
  }
}
