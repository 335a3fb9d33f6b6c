package com.manager.etrans;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
