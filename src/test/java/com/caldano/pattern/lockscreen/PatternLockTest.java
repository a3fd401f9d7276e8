package com.caldano.pattern.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.EditText;

import com.caldano.pattern.lockscreen.left.LockPatternView;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;
import com.caldano.pattern.lockscreen.preferences.SecurityPreferencesActivity;
import com.caldano.pattern.lockscreen.preferences.SetPinActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

	private static final int[] Z = { 0, 0, 1, 0, 2, 0, 1, 1, 0, 2 };
	private static final int[] WRONG = { 0, 0, 0, 1, 0, 2 };

	@After
	public void tearDown() {
		Phone.reset();
	}

	/** Opens Security settings, enables the pattern and sets the grid length, then Set pattern. */
	private SetPinActivity startSetPattern(SecurityPreferencesActivity security, String gridLength) {
		Phone.clickPreference(security, "pref_pin_enable");
		((EditTextPreference) security.findPreference("dummy_grid_length")).setText(gridLength);
		Phone.clickPreference(security, "pref_set_pattern");
		return (SetPinActivity) Phone.startNext();
	}

	private SecurityPreferencesActivity openSecurity() {
		Phone.clickPreference(Phone.openApp(), "pref_security");
		return (SecurityPreferencesActivity) Phone.startNext();
	}

	/** Hands the finished screen's result back to the one that started it, as the system does. */
	private static void returnResult(Activity finished, Activity caller) {
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	@Test
	public void patternDrawnTwiceIsStoredOnTheGridSet() {
		SecurityPreferencesActivity security = openSecurity();
		SetPinActivity setPin = startSetPattern(security, "4");
		LockPatternView view = (LockPatternView) setPin.findViewById(R.id.pattern_view);
		assertEquals(4, view.getGridLength());

		Phone.draw(view, 0, 0, 1, 0, 2, 0, 3, 0, 3, 1);
		assertEquals("Please draw your pattern again", Phone.text(setPin.getWindow().getDecorView(), R.id.pattern_view_instructions));
		Phone.draw(view, 0, 0, 1, 0, 2, 0, 3, 0, 3, 1);
		assertTrue(setPin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setPin).getResultCode());

		returnResult(setPin, security);
		assertEquals("0,0;1,0;2,0;3,0;3,1;", new PreferenceStore(security).getString("pin_coordinates_pref"));
	}

	@Test
	public void differentSecondDrawingAsksAgain() {
		SetPinActivity setPin = startSetPattern(openSecurity(), "3");
		LockPatternView view = (LockPatternView) setPin.findViewById(R.id.pattern_view);
		Phone.draw(view, Z);
		Phone.draw(view, WRONG);
		assertEquals("Wrong pattern. Try again", Phone.text(setPin.getWindow().getDecorView(), R.id.pattern_view_instructions));
		assertFalse(setPin.isFinishing());
	}

	@Test
	public void cellsPassedOverAreAddedToThePattern() {
		SecurityPreferencesActivity security = openSecurity();
		SetPinActivity setPin = startSetPattern(security, "3");
		LockPatternView view = (LockPatternView) setPin.findViewById(R.id.pattern_view);
		Phone.draw(view, 0, 0, 2, 0, 2, 2);
		Phone.draw(view, 0, 0, 2, 0, 2, 2);
		returnResult(setPin, security);
		assertEquals("0,0;1,0;2,0;2,1;2,2;", new PreferenceStore(security).getString("pin_coordinates_pref"));
	}

	@Test
	public void gridLengthIsCappedAtSixAndClearsThePattern() {
		SecurityPreferencesActivity security = openSecurity();
		PreferenceStore prefs = new PreferenceStore(security);
		prefs.put("pin_coordinates_pref", "0,0;1,0;");
		((EditTextPreference) security.findPreference("dummy_grid_length")).setText("9");
		assertEquals(6, prefs.getInt("grid_length"));
		assertEquals("", prefs.getString("pin_coordinates_pref"));
	}

	@Test
	public void uncheckingThePatternClearsIt() {
		SecurityPreferencesActivity security = openSecurity();
		PreferenceStore prefs = new PreferenceStore(security);
		Phone.clickPreference(security, "pref_pin_enable");
		prefs.put("pin_coordinates_pref", "0,0;1,0;");
		Phone.clickPreference(security, "pref_pin_enable");
		assertFalse(prefs.getBoolean("pref_pin_enable", true));
		assertFalse(security.findPreference("pref_set_pattern").isEnabled());
		assertEquals("", prefs.getString("pin_coordinates_pref"));
	}

	/** Opens the app with a stored pattern, turns the screen off and swipes to the pattern page. */
	private LockPatternView lockWithPattern() {
		Phone.storePattern("0,0;1,0;2,0;1,1;0,2;");
		Phone.lock().pager.setCurrentItem(0);
		Phone.idle(0);
		return (LockPatternView) Phone.overlay().findViewById(R.id.pattern_view);
	}

	@Test
	public void storedPatternUnlocksAndWrongOneDoesNot() {
		LockPatternView view = lockWithPattern();
		LockScreenActivity lock = (LockScreenActivity) view.getContext();
		Phone.draw(view, WRONG);
		Phone.idle(1000);
		assertNotNull(Phone.overlay());
		assertFalse(lock.isFinishing());

		Phone.draw(view, Z);
		Phone.idle(300);
		assertNull(Phone.overlay());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void fifthWrongPatternBlocksThenAnAccountEmailShowsThePattern() {
		LockPatternView view = lockWithPattern();
		View overlay = Phone.overlay();
		for (int i = 0; i < 5; i++)
			Phone.draw(view, WRONG);
		View count = overlay.findViewById(R.id.countTxt);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertTrue(Phone.text(overlay, R.id.countTxt).contains("blocked for"));
		Phone.draw(view, Z);
		Phone.idle(300);
		assertNotNull(Phone.overlay());

		Phone.idle(31000);
		assertEquals("Forgot your pin? Click me", Phone.text(overlay, R.id.countTxt));
		count.performClick();
		View forgot = overlay.findViewById(R.id.forgot_dialog);
		assertEquals(View.VISIBLE, forgot.getVisibility());
		shadowOf(AccountManager.get(Phone.app())).addAccount(new Account("owner@example.com", "com.google"));
		((EditText) overlay.findViewById(R.id.editText1)).setText("owner@example.com");
		overlay.findViewById(R.id.button1).performClick();
		assertEquals(View.GONE, forgot.getVisibility());
		assertFalse(view.getPracticeMode());
	}

	@Test
	public void reopenedPatternScreensKeepOneCrashHandler() {
		SecurityPreferencesActivity security = openSecurity();
		startSetPattern(security, "3");
		lockWithPattern();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Phone.clickPreference(security, "pref_set_pattern");
		assertTrue(Phone.startNext() instanceof SetPinActivity);
		Phone.reset();
		lockWithPattern();
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
	}
}
