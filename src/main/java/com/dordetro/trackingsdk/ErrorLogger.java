/*
 * Appends each reported exception to the SDK log file, with device name, API level and local time,
 * when logging is enabled in MagnetSettings; otherwise it does nothing.
 */
package com.dordetro.trackingsdk;

import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class ErrorLogger
{
	 static void logException(Exception exception)
	 {
		 if (MagnetSettings.INSTANCE.logEnabled) {
			 try {
				 String exceptionAsSTR = Log.getStackTraceString(exception);
				 Calendar cal = Calendar.getInstance();
				 Date currentLocalTime = cal.getTime();
				 String pattern = "yyyy/MM/dd HH:mm:ss";
				 SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.UK);
				 String time = dateFormat.format(currentLocalTime);
				 String entry = AppInfo.getDeviceName();
				 entry = entry + " - " + Build.VERSION.SDK_INT + " - " + time + " -- " + exceptionAsSTR + "\n";

				 // Appends are serialised on LogFile's shared lock; any failure here, including
				 // opening the file, is only reported to logcat and never reaches the caller.
				 synchronized (LogFile.INSTANCE.lock) {

					 BufferedWriter buf = new BufferedWriter(new FileWriter(LogFile.getFile(), true));
					 try {
						 buf.append(entry);

						 buf.newLine();
					 } finally {
						 buf.close();
					 }
				 }
			 } catch (Exception logError) {
				 Log.e("Magnet SDK", "internal log management error.");
			 }
		 }
	 }
}
