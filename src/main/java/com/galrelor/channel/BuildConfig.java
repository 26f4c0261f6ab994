package com.galrelor.channel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
  public static final String AF_DEV_KEY = "null";
  public static final String APPLICATION_ID = "com.mryz.xjmh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
  public static final String AGENT = "czwxjmhaz";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final Boolean OVERSEAS_SDK = true;
  public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
}
