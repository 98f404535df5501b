package com.obviza.twovars;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
