package io.zaltalia.rdr2map;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.zaltalia.acodysseymap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acOdyssey";
  public static final int VERSION_CODE = 97;
  public static final String VERSION_NAME = "2.1.9";
}
