package cc.alvavia.app.saas;

public final class BuildConfig {
  public static final String APPLICATION_ID = "cc.alvavia.solidwaste.app.saas_pad_waste_xjxw_issue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "issue";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean DEBUG = false;
  public static final String APP_TYPE = "ALL";
}
