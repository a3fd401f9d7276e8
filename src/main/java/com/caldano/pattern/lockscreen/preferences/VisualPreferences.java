/*
 * Appearance screen: the gallery entry opens an image picker under request code 1001, and the
 * picked image's file path is stored as a custom wallpaper. The color entry stores a text color
 * chosen in ColorPickerDialog. onActivityResult turns the returned URI into a path by querying the
 * media store's DATA column, choosing the lookup by platform version. It falls back to the literal
 * "path" when no row is found.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;

import com.caldano.pattern.lockscreen.R;
import com.ironsource.mobilcore.MobileCore;

public class VisualPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    private Preference colorPickerPref;
    private Preference galleryAppPref;
    private PreferenceStore preferencesStore;
    private String clickedKey;
    private Preference galleryPref;
    private ColorPickerDialog colorPicker;
    private Intent galleryIntent;

    private Uri getImageStorageUri() {
        // Uses external image storage while it is mounted, otherwise internal storage.
        return !Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.INTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as an image pick; the only request started here is 1001.
        if (resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String wholeID = selectedImage.getLastPathSegment();
                // A media document's last segment has the form "type:id", e.g. "image:42" → "42".
                // Other providers' document ids are not media store ids, so no row is read for them.
                String id = wholeID.substring(wholeID.indexOf(':') + 1);
                boolean mediaDocument = "com.android.providers.media.documents".equals(selectedImage.getAuthority());
                String[] column = {
                        MediaStore.Images.Media.DATA
                };
                String sel = MediaStore.Images.Media._ID + "=?";
                // managedQuery leaves the cursor's lifetime to the activity, so it is not closed
                // here; the query runs for every authority, but its row is read only for media
                // documents.
                Cursor cursor = managedQuery(getImageStorageUri(), column, sel, new String[] {id}, null);
                // Default stored when no row is read, e.g. for a file picked from a non-media
                // provider.
                String picturePath = "path";

                int columnIndex;
                if (mediaDocument && cursor.moveToFirst()) {
                    columnIndex = cursor.getColumnIndex(column[0]);
                    picturePath = cursor.getString(columnIndex);
                }

                this.preferencesStore.put("wallpaper_custom", picturePath);
                // 0 replaces any bundled-image resource id kept under wallpaper, such as the one
                // seeded on first run.
                this.preferencesStore.put("wallpaper", 0);
            } else
                {
                String[] filePathColumn = {
                        MediaStore.Images.Media.DATA
                };
                // Before KitKat, the returned content URI is queried directly. "path" is stored
                // when it gives no cursor, no row or no data column.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = "path";
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // getColumnIndex returns -1 when the provider lacks the DATA column, which
                    // keeps the default.
                    if (columnIndex >= 0 && cursor.moveToFirst())
                        picturePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                this.preferencesStore.put("wallpaper_custom", picturePath);
                this.preferencesStore.put("wallpaper", 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferencesStore = new PreferenceStore(getApplicationContext());

        addPreferencesFromResource(R.xml.preference_visual);

        // Three entries get this activity as their click listener; findPreference returns null for
        // a key absent from preference_visual.
        this.galleryPref = getPreferenceScreen().findPreference("pref_gallery_choser");
        this.galleryPref.setOnPreferenceClickListener(this);
        this.galleryAppPref = getPreferenceScreen().findPreference("pref_gallery_app");
        this.galleryAppPref.setOnPreferenceClickListener(this);

        this.colorPickerPref = getPreferenceScreen().findPreference("pref_color_picker");
        this.colorPickerPref.setOnPreferenceClickListener(this);

        MobileCore.showInterstitial(this, null);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.clickedKey = preference.getKey();
        if (this.clickedKey.equals("pref_gallery_choser")) {
            // Same version split as the main screen: the document picker from KitKat on and
            // ACTION_GET_CONTENT before it, so onActivityResult sees document URIs only on KitKat
            // and later.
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

        if (this.clickedKey.equals("pref_color_picker")) {

            this.colorPicker = new ColorPickerDialog(this, 0xffffff,
                    new ColorPickerDialog.ColorSelectListener() {

                        @Override
                        public void onColorSelected(Integer color) {
                            // Non-negative ints, whose alpha top bit is clear, become opaque white
                            // (int -1); e.g. 0x0000ff00 is stored as white, while 0xff00ff00 is
                            // kept unchanged.
                            if (color >= 0) {
                                color = 0xffffffff;
                            }

                            preferencesStore.put("TEXT_COLOR", color);
                        }
                    });
            this.colorPicker.setTitle(getString(R.string.pick_a_color));
            this.colorPicker.show();
        }

        // false lets the preference's own click handling, such as a set intent, run afterwards.
        return false;
    }

}
