package be.talrovex.player.exoplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "be.talrovex.player.exoplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String drm_merchant = "YOUR_DRM_MERCHANT";

  public static final String licence_acquisition_url = "https://lic.drmtoday.com/license-proxy-widevine/cenc/";
}
