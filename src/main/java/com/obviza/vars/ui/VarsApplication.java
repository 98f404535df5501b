/*
 * Hands the application context to the shared SoundPlayer when the process starts, before any
 * activity runs.
 */
package com.obviza.vars.ui;

import android.app.Application;

import com.obviza.vars.core.SoundPlayer;

public class VarsApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    SoundPlayer.INSTANCE.setContext(this);
  }

}
