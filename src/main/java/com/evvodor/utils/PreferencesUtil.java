/*
 * Singleton wrapper over the private SharedPreferences file named gump, storing a gump id, an
 * account type, and any string or int value. Every save uses commit, which writes synchronously on
 * the calling thread.
 */
package com.evvodor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

	private SharedPreferences sp = null;
	private static PreferencesUtil preference = null;
	private static final String preferenceName = "gump";

	private PreferencesUtil(Context context) {
		sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Only the first context passed is used; later calls ignore their argument.
	 */
	public static PreferencesUtil getPreference(Context context) {
		if (preference == null)
			preference = new PreferencesUtil(context);
		return preference;
	}

	public static final String KEY_GUMP_ID = "gump_id";
	public String getGumpId() {
		return sp.getString(KEY_GUMP_ID, "");
	}
	public void saveGumpId(String gumpId) {
		sp.edit().putString(KEY_GUMP_ID, gumpId).commit();
	}

	public static final String KEY_ACCOUNT_TYPE = "account_type";
	public int getAccountType() {
		return sp.getInt(KEY_ACCOUNT_TYPE, 0);
	}
	public void saveAccountType(int accountType) {
		sp.edit().putInt(KEY_ACCOUNT_TYPE, accountType).commit();
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		// Missing ints read as 1 here, whereas getAccountType defaults to 0.
		return sp.getInt(key, 1);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

}
