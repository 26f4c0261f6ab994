/*
 * Static cache of device identifiers and system and display details. init fills the fields once
 * from DeviceUtil, and the plain getters read them afterwards, returning null until init has run.
 */
package com.galrelor.common;

import android.content.Context;

import com.galrelor.utils.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 存放设备有关的数据信息
 */
public class DeviceDetails {

  private static String simSerialNumber;
  private static String imei;
  private static String imsi;
  private static String androidId;
  private static String mac;
  private static String udid;
  private static String systemVersion;
  private static String phoneModel;
  private static String systemInfo;
  private static String displaySize;

  public static void init(Context context) {
    simSerialNumber = DeviceUtil.getSimSerialNumber(context);
    imei = DeviceUtil.getImei(context);
    imsi = DeviceUtil.getImsi(context);
    androidId = DeviceUtil.getAndroidId(context);
    // When the Android ID equals this fixed value, udid takes the IMEI. Otherwise it is a
    // name-based (version 3) UUID built from the ID's UTF-8 bytes, so the same ID always gives the
    // same udid.
    if ("9774d56d682e549c".equals(androidId)) {
      udid = imei;
    } else {
      udid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
    mac = DeviceUtil.getMac(context);
    systemVersion = DeviceUtil.getSystemVersion();
    phoneModel = DeviceUtil.getPhoneModel();
    // Joins version and model with '@'; version 9 and model X1 give "9@X1".
    systemInfo = systemVersion + "@" + phoneModel;
    displaySize = DeviceUtil.getDisplaySize(context);
  }

  public static String getAndroidId() {
    return androidId;
  }

  public static String getDisplaySize() {
    return displaySize;
  }

  public static String getImei() {
    return imei;
  }

  public static String getImsi() {
    return imsi;
  }

  public static String getMac() {
    return mac;
  }

  public static String getPhoneModel() {
    return phoneModel;
  }

  public static String getSimSerialNumber() {
    return simSerialNumber;
  }

  public static String getSystemInfo() {
    return systemInfo;
  }

  public static String getSystemVersion() {
    return systemVersion;
  }

  public static String getUdid() {
    return udid;
  }
}
