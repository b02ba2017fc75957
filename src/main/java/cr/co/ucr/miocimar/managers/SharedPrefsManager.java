/*
 * Package-private helpers that read and write single long and boolean values in one private
 * preferences file named default. Writes use apply, so the new value is visible in memory at once
 * and reaches disk in the background. Missing keys read as 0 or false, so a timestamp that was
 * never written reads as 0.
 */
package cr.co.ucr.miocimar.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsManager {

	private static final String prefsFile = "default";
	
	static void writeLong(Context context, String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}
	
	static long readLong(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
		
		return prefs.getLong(key, 0);
	}
	
	static void writeBool(Context context, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	static boolean readBool(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
		
		return prefs.getBoolean(key, false);
	}
}
