package tn.automanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
