/*
 * Reads and writes four filter settings in one private SharedPreferences file, one key each, with
 * a default for any key never written. Each setter commits at once, so a later read from any
 * instance sees the new value.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The filter settings, kept in SharedPreferences so that the screens and the service read what
 * another saved.
 */
public class PrefScreenFilter {
	/**
	 * These file and key names are what is stored on the device, so renaming one makes its saved
	 * value read back as the default.
	 */
	private static final String PREF_NAME = "screen_filter";
	private static final String KEY_FILTER_ON = "filter_on";
	private static final String KEY_STATUSBAR_ON = "statusbar_on";
	private static final String KEY_FILTER_PATTERN = "filter_pattern";
	private static final String KEY_FILTER_TRANSPARENCY = "filter_transparency";
	
	/** Transparency in percent, 30 to 100. */
	private static final int DEFAULT_TRANSPARENCY = 50;
	
	private final SharedPreferences mPref;
	
	private PrefScreenFilter(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/** Every instance works on the same SharedPreferences, which Android keeps once per process. */
	public static PrefScreenFilter getInstance(Context context) {
		return new PrefScreenFilter(context);
	}
	
	public boolean isFilterOn() {
		return mPref.getBoolean(KEY_FILTER_ON, false);
	}
	
	public void setFilterOn(boolean on) {
		// commit writes synchronously on the calling thread before it returns, unlike apply.
		mPref.edit().putBoolean(KEY_FILTER_ON, on).commit();
	}
	
	public boolean isStatusBarOn() {
		return mPref.getBoolean(KEY_STATUSBAR_ON, false);
	}
	
	public void setStatusBarOn(boolean on) {
		mPref.edit().putBoolean(KEY_STATUSBAR_ON, on).commit();
	}
	
	/** An index into filter_image_name and filter_image_label. */
	public int getFilterPattern() {
		// Defaults to 0, the first pattern.
		return mPref.getInt(KEY_FILTER_PATTERN, 0);
	}
	
	public void setFilterPattern(int pattern) {
		mPref.edit().putInt(KEY_FILTER_PATTERN, pattern).commit();
	}
	
	public int getFilterTransparency() {
		return mPref.getInt(KEY_FILTER_TRANSPARENCY, DEFAULT_TRANSPARENCY);
	}
	
	public void setFilterTransparency(int transparency) {
		mPref.edit().putInt(KEY_FILTER_TRANSPARENCY, transparency).commit();
	}
}
