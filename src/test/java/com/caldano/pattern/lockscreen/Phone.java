package com.caldano.pattern.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.left.LockPatternView;
import com.caldano.pattern.lockscreen.preferences.MainPreferencesActivity;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * Does the phone's part under Robolectric: starts what the app asks the system to start, sends
 * the system's broadcasts and hands on touches.
 */
public class Phone {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The sticky battery intent a phone always has.
	 */
	public static void battery(int level, int status, int plugged) {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		idle(0);
	}

	/**
	 * Opens the app from the launcher and runs the service it starts.
	 */
	public static MainPreferencesActivity openApp() {
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		MainPreferencesActivity main = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
		Intent service = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
		return main;
	}

	/**
	 * Starts the next activity the app asked for, or gives null when it asked for none.
	 */
	public static Activity startNext() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next == null)
			return null;
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Turns the screen off; gives the lock screen it started, or null.
	 */
	public static Activity screenOff() {
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		return startNext();
	}

	/**
	 * Opens the app, then turns the screen off; gives the lock screen.
	 */
	public static LockScreenActivity lock() {
		openApp();
		return (LockScreenActivity) screenOff();
	}

	/**
	 * Stores a pattern, "x,y;x,y;...", as Security settings do.
	 */
	public static void storePattern(String coordinates) {
		PreferenceStore prefs = new PreferenceStore(app());
		prefs.put("pref_pin_enable", true);
		prefs.put("pin_coordinates_pref", coordinates);
	}

	/**
	 * The lock screen's overlay window, or null when none is shown.
	 */
	public static View overlay() {
		for (View view : ((ShadowWindowManagerImpl) shadowOf(app().getSystemService(WindowManager.class))).getViews())
			if (view.findViewById(R.id.pager) != null)
				return view;
		return null;
	}

	public static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	/**
	 * Every text the view shows, one a line.
	 */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(screenText(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	public static void clickPreference(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (activity.findPreference(key) == list.getAdapter().getItem(i))
				list.performItemClick(null, i, i);
		idle(0);
	}

	/**
	 * Draws a pattern with one finger through the centres of the given cells, x and y in turn.
	 */
	public static void draw(LockPatternView view, int... cells) {
		float cell = (float) Math.min(view.getWidth(), view.getHeight()) / view.getGridLength();
		for (int i = 0; i < cells.length; i += 2)
			touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (cells[i] + 0.5f) * cell, (cells[i + 1] + 0.5f) * cell);
		touch(view, MotionEvent.ACTION_UP, (cells[cells.length - 2] + 0.5f) * cell, (cells[cells.length - 1] + 0.5f) * cell);
		idle(0);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Puts the state the app keeps in static fields back, as a new process would have it.
	 */
	public static void reset() {
		LockScreenActivity.dismissIfVisible(app());
		LockScreenReceiver.lockActivityStarted = false;
		LockScreenReceiver.lockDisabled = false;
	}
}
