package com.caldano.pattern.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.left.LockPatternView;
import com.caldano.pattern.lockscreen.preferences.DayNameLocalizer;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");
	private PreferenceStore prefs;

	@Before
	public void setUp() {
		prefs = new PreferenceStore(Phone.app());
		TableProvider.register(CallLog.AUTHORITY, "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, new INTEGER, is_read INTEGER)");
		TableProvider.register("sms", "CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, read INTEGER)");
		for (String number : new String[] { "5551234", "5550000" }) {
			ContentValues call = new ContentValues();
			call.put(CallLog.Calls.NUMBER, number);
			call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
			call.put(CallLog.Calls.NEW, 1);
			Phone.app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
			ContentValues sms = new ContentValues();
			sms.put("address", "5559876");
			sms.put("body", "Call me back " + number);
			sms.put("read", 0);
			Phone.app().getContentResolver().insert(INBOX, sms);
		}
	}

	@After
	public void tearDown() {
		Phone.reset();
	}

	/** Taps the center page's row whose text starts with the given text. */
	private void tapRow(String start) {
		ViewGroup rows = (ViewGroup) Phone.overlay().findViewById(R.id.content_rows);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(start)) {
				rows.getChildAt(i).performClick();
				return;
			}
		fail("no row " + start);
	}

	/** Taps a row on a new lock screen, then swipes to unlock; gives what that started. */
	private Intent tapRowThenUnlock(String start) {
		LockScreenActivity lock = Phone.lock();
		tapRow(start);
		lock.pager.setCurrentItem(0);
		Phone.idle(0);
		return shadowOf(Phone.app()).getNextStartedActivity();
	}

	private int count(Uri uri, String selection, String... args) {
		Cursor cursor = Phone.app().getContentResolver().query(uri, null, selection, args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void timeShowsInTheChosenFormatFontAndColour() {
		prefs.put("pref_hours_format", false);
		prefs.put("FONT_KEY", "font/Lobster.otf");
		prefs.put("TEXT_COLOR", 0xffff0000);
		Phone.lock();
		TextView clock = (TextView) Phone.overlay().findViewById(R.id.content_clock);
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d{2} (AM|PM)"));
		assertEquals(0xffff0000, clock.getCurrentTextColor());
		assertEquals("font/Lobster.otf", shadowOf(clock.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(Phone.text(Phone.overlay(), R.id.content_date).matches("[A-Z][a-z]+ [A-Z][a-z]{2} \\d{1,2}"));
	}

	@Test
	public void dayNamesLoseTheirMarks() {
		assertEquals("sroda", DayNameLocalizer.localize("środa"));
		assertEquals("Sabado", DayNameLocalizer.localize("Sábado"));
	}

	@Test
	public void missedCallRowCallsBackOnceUnlocked() {
		Intent call = tapRowThenUnlock("Missed call 5551234");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234", call.getDataString());
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, "new = ? AND number = ?", "1", "5550000"));
		assertEquals(1, count(CallLog.Calls.CONTENT_URI, "new = ?", "1"));
	}

	@Test
	public void unreadSmsRowOpensTheConversationOnceUnlocked() {
		Intent reply = tapRowThenUnlock("5559876: Call me back 5551234");
		assertEquals(Intent.ACTION_VIEW, reply.getAction());
		assertEquals("sms:5559876", reply.getDataString());
		assertEquals(1, count(INBOX, "read = ? AND body = ?", "0", "Call me back 5550000"));
		assertEquals(1, count(INBOX, "read = ?", "0"));
	}

	@Test
	public void promotedAppRowOpensItsStorePageOnceUnlocked() {
		assertEquals("market://details?id=" + Phone.app().getString(R.string.promoted_app_id),
				tapRowThenUnlock("Try ").getDataString());
		assertFalse(prefs.getBoolean("pref_dads_showads", true));
	}

	@Test
	public void goingBackToTheCenterPageCancelsTheChosenAction() {
		Phone.storePattern("0,0;1,0;2,0;");
		LockScreenActivity lock = Phone.lock();
		tapRow("Missed call");
		lock.pager.setCurrentItem(0);
		lock.pager.setCurrentItem(1);
		lock.pager.setCurrentItem(0);
		Phone.idle(0);
		Phone.draw((LockPatternView) Phone.overlay().findViewById(R.id.pattern_view), 0, 0, 1, 0, 2, 0);
		Phone.idle(300);
		assertNull(Phone.overlay());
		assertNull(shadowOf(Phone.app()).getNextStartedActivity());
	}
}
