/*
 * Application class that, on start, reads the device's line number and stores it in the inherited
 * settings Properties under "currentPhone". It then saves the settings and publishes the instance
 * and Context in static fields for global access. A private helper can ask the server for the
 * phone's status through API.doCheckPhoneStatus. When the reply begins with "OK", the helper
 * stores the status as "currentPhoneStatus" and saves again.
 */
package com.ixrelin.cyz;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.zalmevia.android.DmoApplication;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.Validator;

public class CYZApplication extends DmoApplication {
	/**
	 * Set in onCreate, so these fields are null before the application has been created.
	 */
	public static Context applicationContext;
	TelephonyManager phoneMgr;
	Properties setting;
	public static String currentUserNick = "";
	private static CYZApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();

		String currentPhone = "";
		phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		currentPhone = phoneMgr.getLine1Number();
		// When no number is returned, an empty string is stored instead.
		if(!Validator.isEmpty(currentPhone)) {
			// keep only the last 11 digits (drops a country prefix)
			if(currentPhone.length() > 11) {
				// For example, a 14-character value keeps substring(3), its last 11 characters.
				currentPhone = currentPhone.substring(currentPhone.length() - 11);
			}
		} else {
			currentPhone = "";
		}
		
		// The settings are loaded before "currentPhone" is written, so the other stored properties
		// survive the save.
		applicationContext = this;
		setting = getSetting();
		instance = this;
		setting.setProperty("currentPhone", currentPhone);
		saveSetting();
		
		currentPhone = setting.getProperty("currentPhone");
	}

	 
	 public static CYZApplication getInstance(){  
	    return instance;  
	  }  
	 
	  
	/**
	 * Returns the processName of the running process whose pid matches, or null if none matches.
	 * An exception on one entry is swallowed and the loop moves on to the next.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} 
			catch (Exception e) {
			}

		}
		return processName;
	}
	
	private void doCheckPhoneStatus(String currentPhone) {
		if(!Validator.isEmpty(currentPhone)) {
			Line<String, Object> params = new Line<String, Object>();
			params.put("phone", currentPhone);
			API.doCheckPhoneStatus(CYZApplication.this, params, new HttpCallback() {
				
				@Override
				public void onResult(String result) {
					org.zalmevia.android.util.List<Object> json = new org.zalmevia.android.util.List<Object>(result);
					if(json.size() > 0) {
						String ret = json.get(0).toString();
						if("OK".equals(ret)) {
							// The status is read from index 1, so an "OK" reply must carry it as
							// the second element.
							String phoneStatus = json.get(1).toString();
							setting.setProperty("currentPhoneStatus", phoneStatus);
							instance.saveSetting();
							
						}
					}
				}
				
				@Override
				public void onProgress(int p) {
				}
			});
		}
	}
}
