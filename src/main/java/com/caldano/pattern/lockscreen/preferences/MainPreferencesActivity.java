/*
 * Main settings screen: it starts LockScreenService, seeds the default wallpaper on first launch,
 * builds the list from R.xml.preference and routes clicks by key to sub-screens, the store page, a
 * gallery picker, the pattern setup screen or a color picker. The key clicked last is kept in
 * clickedKey, and both listener methods compare keys with exact string equality. The back key is
 * intercepted to show ExitRateDialog, which is also handed every activity result.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.caldano.pattern.lockscreen.LockScreenService;
import com.caldano.pattern.lockscreen.R;
import com.caldano.pattern.lockscreen.ads.ExitRateDialog;
import com.caldano.pattern.lockscreen.left.PreferencesActivity;
import com.ironsource.mobilcore.MobileCore;

public class MainPreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    private final boolean initialized = true;
    private PreferenceStore preferencesStore;
    public static String sharedDataName = "MySharedData";
    private Preference pinSetupPref;
    private CheckBoxPreference pinEnablePref;
    private Preference securityPref;
    private Preference visualPref;
    private Preference rateAppPref;
    private static final String NO_VALUE = null;
    private String clickedKey;
    private CheckBoxPreference hoursFormatPref;
    private ColorPickerDialog colorPicker;
    private Intent galleryIntent;
    private Preference aboutPref;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for any request code, including 1001 and 1231 started from this screen;
        // ExitRateDialog.init in onCreate gives it this activity.
        ExitRateDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH",
                MobileCore.LOG_TYPE.DEBUG,
                MobileCore.AD_UNITS.INTERSTITIAL);

        this.preferencesStore = new PreferenceStore(getApplicationContext());
        ExitRateDialog.init(this, this);
        startService(new Intent(this, LockScreenService.class));
        // first_run defaults to false, so the block runs on a fresh install and is skipped once it
        // stores true at its end.
        boolean firstRun = this.preferencesStore.getBoolean("first_run", false);
        if (!firstRun) {

            CustomDialog.applyDefaultWallpaper(getApplicationContext());
            TypedArray ids = getResources().obtainTypedArray(R.array.images_resource);

            // Stores the resource id of the first entry in images_resource; getResourceId returns
            // the default 0 if that entry is not a resource.
            this.preferencesStore.put("wallpaper",
                    ids.getResourceId(0, 0));
            // The TypedArray must be recycled after its last read.
            ids.recycle();
            this.preferencesStore.put("first_run", true);
        }
        addPreferencesFromResource(R.xml.preference);
        getListView().setDivider(null);
        getListView().setBackgroundColor(Color.parseColor("#e9e9e9"));

        this.securityPref = getPreferenceScreen().findPreference("pref_security");
        this.securityPref.setOnPreferenceClickListener(this);

        this.rateAppPref = getPreferenceScreen().findPreference("pref_rate_app");
        this.rateAppPref.setOnPreferenceClickListener(this);
        this.visualPref = getPreferenceScreen().findPreference("pref_visual");
        this.visualPref.setOnPreferenceClickListener(this);

        this.hoursFormatPref = (CheckBoxPreference) getPreferenceScreen().findPreference("pref_hours_format");
        // The title is set here only for the checked case; an unchecked box keeps the title from
        // the XML until it is clicked.
        if (this.hoursFormatPref.isChecked()) {
            this.hoursFormatPref.setTitle("24 hours time format");
        }

        this.hoursFormatPref.setOnPreferenceClickListener(this);
        this.aboutPref = getPreferenceScreen().findPreference("pref_about");
        this.aboutPref.setOnPreferenceClickListener(this);

        MobileCore.showInterstitial(this, null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true, consuming the key in place of the default back handling; other keys
        // return false and are not passed to super.
        boolean result = true;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                ExitRateDialog.showDialog();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Enabling turns on the setup entry and opens PreferencesActivity; disabling turns it off
        // and clears the stored pattern by writing null under pin_coordinates_pref.
        if (preference.getKey().equals("pref_pin_enable")) {
            this.pinEnablePref.setChecked(((Boolean) newValue).booleanValue());

            if (this.pinEnablePref.isChecked()) {
                this.pinSetupPref.setEnabled(true);
                startActivity(new Intent(this, PreferencesActivity.class));

            } else {
                this.pinSetupPref.setEnabled(false);
                PreferenceStore store = new PreferenceStore(getApplicationContext());
                store.put("pin_coordinates_pref", null);

            }
        }

        if (preference.getKey().equals("pref_hours_format")) {
            if (this.hoursFormatPref.isChecked()) {
                this.hoursFormatPref.setTitle("24 hours time format");
            } else {
                this.hoursFormatPref.setTitle("12 hours time format");
            }
        }
        // false keeps the framework from persisting newValue; the pin checkbox is updated by the
        // setChecked call above.
        return false;
    }

    @Override
    @SuppressLint("InlinedApi")
    public boolean onPreferenceClick(Preference preference) {

        // Keys are tested with separate ifs, not else-if, so every branch is checked; only one can
        // match, since a preference has one key.
        this.clickedKey = preference.getKey();
        if (this.clickedKey.equals("pref_visual")) {
            startActivity(new Intent(this, VisualPreferences.class));
        }

        if (this.clickedKey.equals("pref_gallery_choser")) {
            // KitKat and later use the document picker; older releases use ACTION_GET_CONTENT.
            // Both go through a chooser under request code 1001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                this.galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                this.galleryIntent.setType("image/*");
                this.galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

            } else {
                this.galleryIntent = new Intent();
                this.galleryIntent.setType("image/*");
                this.galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            }
            startActivityForResult(Intent.createChooser(this.galleryIntent, "Select Picture"),
                    1001);
        }

        if (this.clickedKey.equals("pref_about")) {
            startActivity(new Intent(this, About.class));
        }

        if (this.clickedKey.equals("pref_rate_app")) {
            String appPackageName = getPackageName();
            // Opens the store page for this package through a market: URI; startActivity throws
            // ActivityNotFoundException if nothing handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }

        if (this.clickedKey.equals("pref_security")) {
            startActivity(new Intent(this, SecurityPreferencesActivity.class));
        }
        if (this.clickedKey.equals("pref_pin")) {
            Log.e("aaa", "pin");
            // Request code 1231 is the code SecurityPreferencesActivity checks for the returned
            // pattern.
            startActivityForResult(new Intent(this, SetPinActivity.class), 1231);
        }
        if (this.clickedKey.equals("pref_color_picker")) {

            // Starts from 0xffffff, which is white with a zero alpha byte.
            this.colorPicker = new ColorPickerDialog(this, 0xffffff,
                    new ColorPickerDialog.ColorSelectListener() {

                        @Override
                        public void onColorSelected(Integer color) {
                            // A non-negative int has the alpha top bit clear, so it is replaced by
                            // opaque white 0xffffffff (int -1); e.g. 0x00ff0000 is stored as
                            // white, while 0xffff0000 is negative and kept as is.
                            if (color >= 0) {
                                color = 0xffffffff;
                            }
                            preferencesStore.put("TEXT_COLOR", color);
                        }
                    });
            this.colorPicker.setTitle(getString(R.string.pick_a_color));
            this.colorPicker.show();

        }

        if (this.clickedKey.equals("pref_hours_format")) {
            // Reads the stored value with a default of true, so a missing entry shows the 24-hour
            // title.
            if(hoursFormatPref.getSharedPreferences().getBoolean(clickedKey, true)){
                this.hoursFormatPref.setTitle("24 hours time format");
            }
            else{this.hoursFormatPref.setTitle("12 hours time format");
            }
        }
        // true marks the click as handled.
        return true;
    }

    public void onResume() {
        super.onResume();
    }

}
