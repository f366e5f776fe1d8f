package com.dordetro.trackingsdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device identifiers and display metrics, gathered once at construction.
 */
final class DeviceInfo {
	 String androidId;
	 String deviceModel;
	 int    apiLevel;
	 String packageName;
	 int    appVersion;
	 String imei;
	 float  density;
	 float  pxWidth;
	 float  pxHeight;
	 String pseudoId;
	 String uuid;

	 DeviceInfo(Context context)
	 {
		 // Without this permission, imei stays null.
		 if (AppInfo.hasPermission(context, "android.permission.READ_PHONE_STATE"))
		 {
			 this.imei =  (AppInfo.hasPermission(context, "android.permission.READ_PHONE_STATE") ? ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : "");
		 }
		 this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		 this.deviceModel = AppInfo.getDeviceName();
		 this.apiLevel = Build.VERSION.SDK_INT;
		 this.packageName = context.getPackageName();
		 this.appVersion = AppInfo.getVersionCode(context);

		 this.pseudoId = AppInfo.generateDeviceId();
		 // Without an Android id, uuid combines the IMEI hash (of empty text when there is no IMEI)
		 // with the pseudo-id hash. With one, the IMEI and Android id are joined with "#" when an
		 // IMEI exists.
		 if (this.androidId == null)
			 this.uuid = new UUID((this.imei != null ? this.imei : "").hashCode(), this.pseudoId.hashCode()).toString();
		 else
		 {
			 long identifier = (this.imei != null ? (this.imei + "#" + this.androidId).hashCode() : this.androidId.hashCode());

			 this.uuid = new UUID(identifier, this.pseudoId.hashCode()).toString();
		 }
		 DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		 this.density = displayMetrics.density;
		 // Pixel counts are stored as floats.
		 this.pxWidth = displayMetrics.widthPixels;
		 this.pxHeight = displayMetrics.heightPixels;
	 }
}
