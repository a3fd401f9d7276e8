/*
 * Pattern security screen: the pin_enable checkbox turns the grid length, tactile feedback and
 * set-pattern entries on or off, and turning it off also clears the saved pattern. The set-pattern
 * entry launches SetPinActivity with request code 1231. A successful result is flattened into a
 * string and stored under pin_coordinates_pref.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.util.Log;

import com.caldano.pattern.lockscreen.left.PreferencesActivity;
import com.ironsource.mobilcore.MobileCore;

import java.util.ArrayList;

public class SecurityPreferencesActivity extends PreferencesActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private EditTextPreference gridLengthPref;
    private CheckBoxPreference pinEnablePref;
    private CheckBoxPreference tactileFeedbackPref;
    private Preference setPatternPref;
    private PreferenceStore preferencesStore;
    private String clickedKey;

    public void enablePatternOptions() {
        this.gridLengthPref.setEnabled(true);
        this.tactileFeedbackPref.setEnabled(true);
        this.setPatternPref.setEnabled(true);
    }

    public void disablePatternOptions() {
        this.gridLengthPref.setEnabled(false);
        this.tactileFeedbackPref.setEnabled(false);
        this.setPatternPref.setEnabled(false);
        PreferenceStore store = new PreferenceStore(getApplicationContext());
        // Writes null under pin_coordinates_pref, the same key onActivityResult fills with the
        // drawn pattern.
        store.put("pin_coordinates_pref", null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1231) {
            // Reads the flat coordinate list from the pin extra; only an OK result with request
            // code 1231 gets here.
            ArrayList<Integer> pinRetrived = data.getIntegerArrayListExtra("pin");
            String preferenceString = new String();
            // Pattern is stored as "x,y;" pairs
            for (int i = 0; i < pinRetrived.size(); i++) {
                // Each pass uses up two entries, through the body's i++ plus the loop's; e.g.
                // [0,1,1,2] gives "0,1;1,2;".
                preferenceString += pinRetrived.get(i) + "," + pinRetrived.get(i + 1) + ";";
                i++;
            }
            this.preferencesStore.put("pin_coordinates_pref", preferenceString);
            Log.i("SECURITY PREFERENCES", "pattern saved");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No screen is added here, so the keys looked up below must come from the screen set up by
        // the superclass's onCreate.
        super.onCreate(savedInstanceState);
        this.preferencesStore = new PreferenceStore(getApplicationContext());
        this.pinEnablePref = (CheckBoxPreference) getPreferenceScreen().findPreference("pref_pin_enable");
        this.gridLengthPref = (EditTextPreference) getPreferenceScreen().findPreference("dummy_grid_length");
        this.tactileFeedbackPref = (CheckBoxPreference) getPreferenceScreen().findPreference("tactile_feedback");
        this.setPatternPref = getPreferenceScreen().findPreference("pref_set_pattern");
        this.setPatternPref.setOnPreferenceClickListener(this);
        // Options are enabled only when the box is checked; otherwise they keep the state the
        // screen declared.
        if (this.pinEnablePref.isChecked()) {
            enablePatternOptions();
        }
        this.pinEnablePref.setOnPreferenceChangeListener(this);
        MobileCore.showInterstitial(this, null);

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("pref_pin_enable")) {
            this.pinEnablePref.setChecked(((Boolean) newValue).booleanValue());
            if (this.pinEnablePref.isChecked()) {
                enablePatternOptions();
            } else {
                disablePatternOptions();

            }
        }
        // false stops the framework from storing newValue; setChecked above has already applied
        // it.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        this.clickedKey = preference.getKey();

        if (this.clickedKey.equalsIgnoreCase("pref_set_pattern")) {
            startActivityForResult(new Intent(this, SetPinActivity.class), 1231);
        }

        // false leaves the click unhandled, so an intent set on the preference is started
        // afterwards.
        return false;
    }

}
