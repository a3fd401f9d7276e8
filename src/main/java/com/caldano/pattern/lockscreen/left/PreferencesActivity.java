/*
 * Shows the security preference screen from XML and, only while resumed, listens for changes to
 * preferences. When the string-backed "dummy_grid_length" changes, it is parsed, capped at 6 and
 * saved as the int "grid_length" that LeftScreenView reads, and "pin_coordinates_pref" is cleared.
 */
package com.caldano.pattern.lockscreen.left;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.caldano.pattern.lockscreen.R;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private SharedPreferences prefs;
	
	/**
	 * Text that is not a number is replaced in the dummy key with the default. That write fires
	 * the listener again, which then parses the default. For example, "9" is stored as 6 and "abc"
	 * as 3. There is no lower bound here; LeftScreenView floors the value at 1.
	 */
	private void clampIntPreference(String key, SharedPreferences sharedPreferences, int defaultValue) {
		final int maxValue = 6;
		int result;
		try{
			result = Integer.parseInt(sharedPreferences.getString("dummy_" + key, defaultValue + ""));
		}catch(NumberFormatException e){
			sharedPreferences.edit().putString("dummy_" + key, defaultValue + "").commit();
			result = defaultValue;
		}
		if (result > maxValue) result = maxValue;
		sharedPreferences.edit().putInt(key, result).commit();				
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.preference_security);
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	/**
     * {@inheritDoc}
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	Log.i("PreferencesActivity", key);
        if (key.equals("dummy_grid_length")){
        	clampIntPreference("grid_length", sharedPreferences, 3);
			// A null value removes the key.
			sharedPreferences.edit().putString("pin_coordinates_pref", null).commit();
        }
    }

}
