package coder.genuine.com.grammarchecker;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "coder.genuine.com.grammarchecker";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6";
  public static final int VERSION_CODE = 6;
}
