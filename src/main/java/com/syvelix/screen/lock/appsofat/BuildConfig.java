package com.syvelix.screen.lock.appsofat;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
