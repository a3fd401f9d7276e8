/*
 * Checks what the settings screens store in the app's preferences and what the lock screen makes
 * of them, by clicking preference rows as a user does. openVisual and openDialog reach the visual
 * settings and their dialogs, and find walks a view tree for widgets. storeImage and pick fill the
 * media store and answer the document picker, and each test reads the stored values back. tearDown
 * resets static state so a lock screen from one test doesn't carry into the next.
 */
package com.caldano.pattern.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.preferences.About;
import com.caldano.pattern.lockscreen.preferences.MainPreferencesActivity;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;
import com.caldano.pattern.lockscreen.preferences.SecurityPreferencesActivity;
import com.caldano.pattern.lockscreen.preferences.VisualPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PreferenceStore prefs = new PreferenceStore(Phone.app());

	@After
	public void tearDown() {
		Phone.reset();
	}

	private VisualPreferences openVisual() {
		Phone.clickPreference(Phone.openApp(), "pref_visual");
		return (VisualPreferences) Phone.startNext();
	}

	private Dialog openDialog(VisualPreferences visual, String key) {
		Phone.clickPreference(visual, key);
		// Clicking a dialog preference shows its dialog, which getDialog then returns.
		return ((DialogPreference) visual.findPreference(key)).getDialog();
	}

	/**
	 * Walks the tree depth first, parent before children, so found holds the matches in layout
	 * order; the colour test relies on that order to tell the three bars apart.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}

	@Test
	public void launcherOpensEachScreenAndStoresTheFirstWallpaper() {
		MainPreferencesActivity main = Phone.openApp();
		// Opening the app alone stores the first built-in wallpaper; each startNext below takes
		// the intent the preceding click queued, so each screen is checked in turn.
		assertEquals(R.drawable.wallpaper_blue, prefs.getInt("wallpaper"));
		Phone.clickPreference(main, "pref_visual");
		assertTrue(Phone.startNext() instanceof VisualPreferences);
		Phone.clickPreference(main, "pref_security");
		assertTrue(Phone.startNext() instanceof SecurityPreferencesActivity);
		Phone.clickPreference(main, "pref_about");
		assertTrue(Phone.startNext() instanceof About);
		Phone.clickPreference(main, "pref_rate_app");
		assertEquals("market://details?id=com.caldano.pattern.lockscreen", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void builtInWallpaperPickStoresItsId() {
		Dialog dialog = openDialog(openVisual(), "pref_gallery_app");
		((ViewPager) dialog.findViewById(R.id.custom_dialog_pager)).setCurrentItem(1);
		dialog.findViewById(R.id.custom_dialog_btn_select).performClick();
		// Page 1 of the pager is the second built-in wallpaper, whose resource id is what the
		// select button stores.
		assertEquals(R.drawable.wallpaper_green, prefs.getInt("wallpaper"));
		assertFalse(dialog.isShowing());
	}

	/** The media store as the phone's gallery fills it: one image under its id. */
	private static void storeImage(int id, String path) {
		// The same row is offered under the external and internal image URIs; TableProvider takes
		// each table name from the URI's last path segment.
		TableProvider.register("media", "CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT)");
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media._ID, id);
		row.put(MediaStore.Images.Media.DATA, path);
		Phone.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Phone.app().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, row);
	}

	/** Chooses the gallery row, and the picker hands back the document. */
	private static void pick(VisualPreferences visual, String document) {
		Phone.clickPreference(visual, "pref_gallery_choser");
		// The chooser row starts an activity for a result; answering that request with RESULT_OK
		// and the document URI plays the picker's part.
		shadowOf(visual).receiveResult(shadowOf(visual).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse(document)));
	}

	@Test
	public void galleryImageIsStoredAndTheNextLockScreenTakesItsBottomColour() throws Exception {
		BufferedImage image = new BufferedImage(40, 100, BufferedImage.TYPE_INT_RGB);
		// The top 70 of 100 rows are white and the bottom 30 one colour, so only a colour taken
		// from the bottom rows can match the check below.
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 40; x++)
				image.setRGB(x, y, y < 70 ? 0xffffff : 0x2080c0);
		File file = folder.newFile("beach.png");
		ImageIO.write(image, "png", file);
		storeImage(42, file.getPath());

		// The document id image%3A42 decodes to image:42, naming the row stored under id 42 above.
		pick(openVisual(), "content://com.android.providers.media.documents/document/image%3A42");
		assertEquals(file.getPath(), prefs.getString("wallpaper_custom"));
		assertEquals(0, prefs.getInt("wallpaper"));

		Phone.screenOff();
		// The image has no alpha, so the stored colour is the bottom colour with the alpha byte
		// set to ff.
		assertEquals(0xff2080c0, prefs.getInt("wallpaper_bg_color"));
	}

	@Test
	public void otherProvidersDocumentsAreNotMediaIdsAndTheLockScreenStillShows() {
		storeImage(42, "/sdcard/DCIM/beach.png");
		VisualPreferences visual = openVisual();
		pick(visual, "content://com.android.providers.downloads.documents/document/1234");
		// Neither downloads document id, a plain 1234 nor msf:42, is taken as a media id, so the
		// stored value is still "path" after both picks.
		assertEquals("path", prefs.getString("wallpaper_custom"));
		pick(visual, "content://com.android.providers.downloads.documents/document/msf%3A42");
		assertEquals("path", prefs.getString("wallpaper_custom"));
		assertEquals(0, prefs.getInt("wallpaper"));
		assertNotNull(Phone.screenOff());
		assertNotNull(Phone.overlay());
	}

	@Test
	public void fontRowStoresItsPath() {
		Dialog dialog = openDialog(openVisual(), "pref_font");
		ListView list = (ListView) dialog.findViewById(R.id.listView_font);
		// Ten font rows; clicking the seventh, position 6, stores its asset path.
		assertEquals(10, list.getAdapter().getCount());
		list.performItemClick(null, 6, 6);
		assertEquals("font/Lobster.otf", prefs.getString("FONT_KEY"));
	}

	@Test
	public void colourPickerStoresTheColourSet() {
		Phone.clickPreference(openVisual(), "pref_color_picker");
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<SeekBar> bars = find(picker, SeekBar.class, new ArrayList<SeekBar>());
		// The bars are set in tree order to 0x33, 0x66 and 0x99, and the stored colour expects
		// them as red, green and blue under an opaque alpha: 0xff336699.
		bars.get(0).setProgress(0x33);
		bars.get(1).setProgress(0x66);
		bars.get(2).setProgress(0x99);
		find(picker, Button.class, new ArrayList<Button>()).get(0).performClick();
		assertEquals(0xff336699, prefs.getInt("TEXT_COLOR"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutListsTheCreditsAndOpensTheTappedUrl() {
		Phone.clickPreference(Phone.openApp(), "pref_about");
		About about = (About) Phone.startNext();
		ListView list = (ListView) about.findViewById(R.id.about_list);
		String[] titles = about.getResources().getStringArray(R.array.title);
		// The title and url arrays are read by the same index, so row 3's title and the link it
		// opens come from position 3 of each.
		assertEquals(titles.length, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals(titles[3], ((TextView) row.findViewById(R.id.about_item_title)).getText().toString());
		list.performItemClick(row, 3, 3);
		Intent open = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(about.getResources().getStringArray(R.array.url)[3], open.getDataString());
	}

	@Test
	public void hoursSwitchTitleFollowsItsState() {
		MainPreferencesActivity main = Phone.openApp();
		Preference hours = main.findPreference("pref_hours_format");
		assertEquals("24 hours time format", hours.getTitle());
		Phone.clickPreference(main, "pref_hours_format");
		assertEquals("12 hours time format", hours.getTitle());
		// Passing true as the default means the first click must have written false rather than
		// left the key unset.
		assertFalse(prefs.getBoolean("pref_hours_format", true));
		Phone.clickPreference(main, "pref_hours_format");
		assertEquals("24 hours time format", hours.getTitle());
	}
}
