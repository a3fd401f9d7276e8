package com.caldano.pattern.lockscreen.pages;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.LockScreenActivity;
import com.caldano.pattern.lockscreen.R;
import com.caldano.pattern.lockscreen.left.PatternListener;
import com.caldano.pattern.lockscreen.preferences.DayNameLocalizer;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock screen's center page: time and date, and a row for each missed call, each unread SMS
 * and the promoted app. A tap on a row chooses the action that LockScreenActivity.dismiss() runs
 * once the user unlocks.
 */
public class ContentPage implements PatternListener {

	private static final long MINUTE = 60000;
	private LockScreenActivity activity;
	private PreferenceStore prefs;
	private Handler handler = new Handler();
	private TextView clock;
	private TextView date;
	private LinearLayout rows;

	private Runnable tick = new Runnable() {
		public void run() {
			showTime();
			handler.postDelayed(this, MINUTE - System.currentTimeMillis() % MINUTE);
		}
	};

	public ContentPage(Context context) {
		activity = (LockScreenActivity) context;
		prefs = new PreferenceStore(context);
	}

	public View createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.content_page, null);
		clock = (TextView) view.findViewById(R.id.content_clock);
		date = (TextView) view.findViewById(R.id.content_date);
		rows = (LinearLayout) view.findViewById(R.id.content_rows);
		return view;
	}

	@Override
	public void resumePage() {
		showStyle();
		handler.removeCallbacks(tick);
		tick.run();
		showRows();
	}

	@Override
	public void pausePage() {
		handler.removeCallbacks(tick);
	}

	private void showTime() {
		Date now = new Date();
		// Absent counts as 24-hour, as on the settings screen.
		boolean hours24 = prefs.getBoolean("pref_hours_format", true);
		clock.setText(new SimpleDateFormat(hours24 ? "HH:mm" : "h:mm a").format(now));
		String day = new SimpleDateFormat("EEEE").format(now);
		if (!prefs.getBoolean("pref_simplifer", true))
			day = DayNameLocalizer.localize(day);
		date.setText(day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase() + " "
				+ new SimpleDateFormat("MMM d").format(now));
	}

	/**
	 * The chosen font and colour, which can't change while the lock screen shows.
	 */
	private void showStyle() {
		String font = prefs.getString("FONT_KEY");
		if (font.length() > 0) {
			Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font);
			clock.setTypeface(typeface);
			date.setTypeface(typeface);
		}
		// Stored colours are opaque, so 0 means none was chosen.
		int color = prefs.getInt("TEXT_COLOR");
		if (color != 0) {
			clock.setTextColor(color);
			date.setTextColor(color);
		}
	}

	private void showRows() {
		rows.removeAllViews();
		Cursor calls = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER },
				CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" }, null);
		if (calls != null) {
			while (calls.moveToNext()) {
				final String number = calls.getString(0);
				addRow("Missed call " + number, new View.OnClickListener() {
					public void onClick(View v) {
						activity.setPendingAction("action_call", number);
					}
				});
			}
			calls.close();
		}
		Cursor messages = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "address", "body" }, "read = ?", new String[] { "0" }, null);
		if (messages != null) {
			while (messages.moveToNext()) {
				final String number = messages.getString(0);
				final String body = messages.getString(1);
				addRow(number + ": " + body, new View.OnClickListener() {
					public void onClick(View v) {
						activity.markSmsRead(number, body);
						activity.setPendingAction("action_message", number);
					}
				});
			}
			messages.close();
		}
		if (prefs.getBoolean("pref_dads_showads", true)) {
			final String appId = activity.getString(R.string.promoted_app_id);
			addRow("Try " + appId, new View.OnClickListener() {
				public void onClick(View v) {
					activity.setPendingAction("action_ads", appId);
				}
			});
		}
	}

	private void addRow(String text, View.OnClickListener listener) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setTextColor(0xffffffff);
		row.setPadding(16, 16, 16, 16);
		row.setOnClickListener(listener);
		rows.addView(row);
	}
}
