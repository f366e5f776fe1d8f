/*
 * Gathers device, network, location and SDK settings into an immutable ad request and turns it
 * into a URL query string. The Builder constructor reads every value from Android system services,
 * shared preferences and SDK settings. A caller may overwrite any Builder field before build()
 * copies them all into the final fields. toQueryString puts the request and DeviceInfo values into
 * one map, and encodeParams encodes it. Creating a Builder also clears the stored new-location
 * flag, so each Builder consumes it.
 */
package com.dordetro.trackingsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AdRequest {

  final String auid;
  final String advertiseId;
  final String adUnitId;
  final String cookie;
  final DeviceInfo deviceInfo;
  final int networkType;
  final String networkOperator;
  final LocationInfo location;
  final boolean testMode;
  final MagnetStepType adType;
  final boolean rewarded;
  final int adWidth;
  final int adHeight;
  final TargetRestriction targetRestriction;
  final int iteration;
  final Map<String, String> targetedApps;
  final int magnetVersion;

  /**
   * Copies each Builder field as is; the targetedApps map is shared by reference, so changes made
   * to that same map object show here too.
   */
  private AdRequest(Builder builder) {
    this.adUnitId = builder.adUnitId;
    this.deviceInfo = builder.deviceInfo;
    this.networkType = builder.networkType;
    this.networkOperator = builder.networkOperator;
    this.location = builder.location;
    this.testMode = builder.testMode;
    this.adType = builder.adType;
    this.rewarded = builder.rewarded;
    this.auid = builder.auid;
    this.advertiseId = builder.advertiseId;
    this.cookie = builder.cookie;
    this.adWidth = builder.adWidth;
    this.adHeight = builder.adHeight;
    this.targetRestriction = builder.targetRestriction;
    this.iteration = builder.iteration;
    this.targetedApps = builder.targetedApps;
    this.magnetVersion = builder.magnetVersion;
  }

  // Builds "key=value&" pairs with URL-encoded values, skipping null values
  private static String encodeParams(Map<String, String> params)
          throws Exception {
    // Each kept pair ends with "&" and only values are URL-encoded as UTF-8, keys are not; for
    // example {"city": "New York"} gives "city=New+York&". A null value drops the whole pair.
    String query = "";
    Iterator iterator = params.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (entry.getValue() != null) {
        query = query + entry.getKey() + "=" +
                URLEncoder.encode((String)entry.getValue(), "UTF-8") + "&";
      }
    }
    return query;
  }

  final String toQueryString() {
    String query = "";
    try {
      HashMap params = new HashMap();
      params.put("AdUnitId", this.adUnitId);
      // The "" + prefix turns each value into text, so a null field becomes the text "null" and is
      // still sent. Only values put without it (AdUnitId, NetworkOperator, Cookie and the
      // DeviceInfo strings) can be null and be skipped by encodeParams.
      params.put("NetworkType", "" + this.networkType);
      params.put("TestMode", "" + this.testMode);
      params.put("Auid", "" + this.auid);
      params.put("AdvertiseId", "" + this.advertiseId);
      params.put("NetworkOperator", this.networkOperator);
      params.put("AdType", "" + this.adType);
      params.put("IsRewarded", "" + this.rewarded);
      params.put("AdWidth", "" + this.adWidth);
      params.put("AdHeight", "" + this.adHeight);
      params.put("Longitude", "" + this.location.longitude);
      params.put("Latitude", "" + this.location.latitude);
      params.put("city", "" + this.location.city);
      params.put("province", "" + this.location.province);
      params.put("country", "" + this.location.country);
      params.put("address", "" + this.location.address);
      params.put("newLocation", "" + this.location.isNew);
      params.put("LocationTime", "" + this.location.time);
      params.put("TargetRestriction", "" + this.targetRestriction);
      params.put("iteration", "" + this.iteration);
      params.put("Cookie", this.cookie);

      // The targeted-app map is sent as JSON text such as {"some.pkg":"true"}; without a map an
      // empty string is put, so the pair still appears with an empty value.
      params.put("TargetedApps", this.targetedApps != null ? new JSONObject(this.targetedApps).toString() : "");
      params.put("MagnetVersion", "" + this.magnetVersion);

      HashMap deviceParams = new HashMap();
      DeviceInfo device = this.deviceInfo;
      deviceParams.put("IMEI", device.imei);
      deviceParams.put("DeviceId", device.androidId);
      deviceParams.put("PsuedoId", device.pseudoId);
      deviceParams.put("DeviceModel", device.deviceModel);
      deviceParams.put("AndroidApiLevel", "" + device.apiLevel);
      deviceParams.put("PackageName", device.packageName);
      deviceParams.put("AppVersion", "" + device.appVersion);
      deviceParams.put("Density", "" + device.density);
      deviceParams.put("PxWidth", "" + device.pxWidth);
      deviceParams.put("PxHeight", "" + device.pxHeight);
      deviceParams.put("UUID", "" + device.uuid);

      // Device keys differ from every request key, so putAll overwrites nothing; HashMap iteration
      // order is unspecified, so the order of pairs in the query is not fixed.
      params.putAll(deviceParams);
      query = query + encodeParams(params);
    }

    catch (Exception e)
    {
    	ErrorLogger.logException(e);
    }
    // Drops the trailing "&" left by encodeParams, e.g. "a=1&b=2&" becomes "a=1&b=2".
    return query.substring(0, query.lastIndexOf("&"));
  }

  static final class Builder {
    DeviceInfo deviceInfo;
    int networkType;
    String networkOperator;
    LocationInfo location;
    boolean testMode;
    MagnetStepType adType;
    boolean rewarded;
    String auid;
    String advertiseId;
    String adUnitId = "";
    String cookie;
    int adWidth;
    int adHeight;
    TargetRestriction targetRestriction;
    int iteration;
    Map<String, String> targetedApps;
    int magnetVersion;

    Builder(Context context){
      deviceInfo = new DeviceInfo(context);
      networkType = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      // Without a ready SIM, the operator is sent as "0".
      networkOperator = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY ? telephonyManager.getSimOperator() : "0");
      // Reads the last stored location; absent strings come back as "", an absent flag as false
      // and an absent time as -1.
      SharedPreferences locationPrefs = context.getSharedPreferences("LOCATION_SHARED_PREFS", Context.MODE_PRIVATE);
      String latitude = locationPrefs.getString("LOCATION_LATITUDE_KEY", "");
      String longitude = locationPrefs.getString("LOCATION_LONGITUDE_KEY", "");
      String city = locationPrefs.getString("LOCATION_CITY_KEY", "");
      String province = locationPrefs.getString("LOCATION_PROVINCE_KEY", "");
      String country = locationPrefs.getString("LOCATION_COUNTRY_KEY", "");
      String address = locationPrefs.getString("LOCATION_ADDRESS_KEY", "");
      boolean isNewLocation = locationPrefs.getBoolean("LOCATION_IS_NEW", false);
      long locationTime = locationPrefs.getLong("LOCATION_TIME_KEY", -1L);
      // Resets the new-location flag right after reading it, so only the first Builder made after
      // it is set reports newLocation true; apply writes it asynchronously.
      SharedPreferences.Editor editor = locationPrefs.edit();
      editor.putBoolean("LOCATION_IS_NEW", false);
      editor.apply();
      location = new LocationInfo(latitude, longitude, city, province, country, address, isNewLocation, locationTime);
      testMode = TestModeState.testMode;

      // Defaults for a non-rewarded banner with zero size and iteration 0; callers change these
      // Builder fields before build().
      adType = MagnetStepType.MobileBanner;
      rewarded = false;
      auid = context.getSharedPreferences("APP_ID_GROUP", Context.MODE_PRIVATE).getString("APP_UID_KEY", "");
      advertiseId = GooglePlayAI.getAdvertisingId(context);
      targetRestriction = MagnetSettings.INSTANCE.getTargetRestriction();
      cookie = context.getSharedPreferences("APP_COOKIE", Context.MODE_PRIVATE).getString("APP_COOKIE", "");
      adWidth = 0;
      adHeight = 0;
      iteration = 0;
      // Null when no targeted ids are read or the installed-app list is empty or fails;
      // toQueryString then sends an empty TargetedApps value.
      targetedApps = AppInfo.getTargetedApps(context);
      magnetVersion = 410;
    }

    AdRequest build() {
      return new AdRequest(this);
    }
  }
}
