/*
 * Draws a lock screen as a window added straight to the WindowManager over the keyguard, with a
 * pager of two pages: the pattern view when a pin is set (otherwise an empty view), and a content
 * page. onCreate loads pin points, the adapter and an optional custom wallpaper, counts runs for
 * ads, then calls show, which inflates the layout, sets the wallpaper and its blur, attaches the
 * window and fills the wifi, bluetooth and battery texts. dismiss removes the window, sends the ad
 * broadcast and runs any pending call, message or store action. Static fields let the static
 * status setters reach the one live lock view, and a PhoneListener hides the lock while a call
 * rings and restores it at idle.
 */
package com.caldano.pattern.lockscreen;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.left.LeftScreenView;
import com.caldano.pattern.lockscreen.left.PatternListener;
import com.caldano.pattern.lockscreen.left.Point;
import com.caldano.pattern.lockscreen.pages.ContentPage;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LockScreenActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
	
	/**
	 * Full-screen system alert window shown over the keyguard and dismissing it; used by show
	 * unless "block_notification_bar" is set.
	 */
	private static final WindowManager.LayoutParams lockParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 
			WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
	
	/**
	 * System error window laid out in screen, used instead of lockParams when
	 * "block_notification_bar" is true; show sets its gravity to TOP.
	 */
	private static final WindowManager.LayoutParams topParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 
			WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

	/**
	 * Set in onCreate; static methods and dismiss use it to reach the live activity.
	 */
	private static LockScreenActivity instance = null;
	/**
	 * Non-null only between show and dismiss; the status setters check it before touching child
	 * views.
	 */
	private static LinearLayout lockView = null;
	/**
	 * Set true in show once prefs exists; the status setters and signal listener do nothing until
	 * then.
	 */
	private static boolean viewsReady = false;
	private PhoneListener phoneListener;
	private PreferenceStore prefs;
	/**
	 * Null when the pin is disabled or the stored string can't be parsed; null selects the empty
	 * first page and makes swiping to page 0 unlock.
	 */
	private List<Point> pinPoints = null;
	private TelephonyManager telephony;
	
	/**
	 * Set through setPendingAction, cleared when page 1 is selected, and acted on in dismiss.
	 */
	private String pendingAction = null;
	private String pendingNumber = null;
	private Bitmap customWallpaper;
	public Bitmap blurredWallpaper;
	public boolean darkBackground = false;
	private Bitmap blurSource;
	
	public boolean adsInProgress = false;
	
	public ImageView wallpaperView;
	public ImageView blurView;
	public ViewPager pager;
	
	

	public LockPagerAdapter pagerAdapter;
	/**
	 * True between show and dismiss; show returns early while it is set, so the window is never
	 * added twice.
	 */
	private static boolean locked = false;
	
	/**
	 * Kept between 100 and 255 by onPageScrolled.
	 */
	int overlayAlpha = 0;

	/**
	 * Starts at 1 to match the setCurrentItem(1) in show, so the first onPageSelected pauses the
	 * content page.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("LockScreenActivity", "LOCK SCREEN ACTIVITY ON CREATE");
		instance = this;
		prefs = new PreferenceStore(this);
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneListener(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must run before the adapter is built, because the adapter reads pinPoints to choose its
		// first page.
		if(prefs.getBoolean("pref_pin_enable", false))
			pinPoints = loadPinPoints();
		pagerAdapter = new LockPagerAdapter(this);
		String path = prefs.getString("wallpaper_custom");
		customWallpaper = loadWallpaper(path);
		// Counted before show, so the ad activity is launched on the run that reaches the
		// threshold.
		showAdsIfDue();
		show(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	
	/**
	 * Builds each page view once in the constructor; instantiateItem reattaches these same views
	 * instead of inflating new ones.
	 */
	public class LockPagerAdapter extends PagerAdapter {

		private View contentPage;
		private LeftScreenView pinPage;
		private View blankPage;
		private View firstPage;
		private ContentPage contentFactory;

		public LockPagerAdapter (Context context){
			if(pinPoints==null){
				firstPage = new View(context);
			}else {
				pinPage = new LeftScreenView(context,pinPoints);
				firstPage = pinPage.getView();
			}
			contentFactory = new ContentPage(context);
			contentPage = contentFactory.createView();
			blankPage = new View(context);
		}

		@Override
		public int getCount() {
			// Two pages: 0 is the first page, 1 the content page.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View result;
			
			if (position == 0) {
				// left page
				container.addView(firstPage, 0);
				result = firstPage;
			} else if(position == 2){
				container.addView(blankPage, 0);
				result = blankPage;
			} else {
				//center
				container.addView(contentPage, 0);
				// The content page is resumed each time it is attached to the pager.
				contentFactory.resumePage();
				result = contentPage;
			}

			return result;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Fixed positions are returned for known views; the content page and anything else map
			// to 1.
			if (object == firstPage)
				return 0;
			if (object == blankPage)
				return 2;

			return 1;
		}

		/**
		 * Position 0 gives null when there is no pin, and callers check for that.
		 */
		public PatternListener pageAt(int position) {
			// Position 0 yields the pattern view, which is null when no pin is set; other
			// positions beyond 1 also yield null.
			switch (position) {
			case 0:
				return pinPage;
			case 1:
				return contentFactory;

			default:
				return null;
			}
		}
		
	}

	@Override
	public void onPageSelected(int position) {
		
			// The old page is paused before the new one resumes, and currentPage is updated after
			// so the next call knows which page to pause.
			PatternListener oldObject = pagerAdapter.pageAt(currentPage);
			PatternListener newObject = pagerAdapter.pageAt(position);
			if (oldObject != null)
				oldObject.pausePage();
			if (newObject != null)
				newObject.resumePage();
			currentPage = position;
			if ( position == 2) {
				pager.setCurrentItem(1);
			}

			// With no pin, reaching page 0 unlocks: dismiss removes the window and finishes, and a
			// finish is also posted to run later on the main thread.
			if (position == 0 && pinPoints == null) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						finish();
					}
				});

				dismiss(instance, true);
			}
			// Returning to the content page drops any pending action so a later unlock doesn't run
			// it.
			if(position==1){
				pendingAction = null;
				pendingNumber = null;
			}
	}
	

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		
		
		// positionOffset runs from 0 to 1 as page 0 slides toward page 1. At 0.25, overlayAlpha is
		// 63, raised to 100, so the black background has alpha 155; blurAlpha is 1 + 1.5 − 0.25 =
		// 2.25, clamped to 1. At 0.8, background alpha is 51 and blurAlpha is 0.6. The blur stays
		// fully visible until the offset passes 2/3, then fades to 0 at 1.
		if (pinPoints != null && !darkBackground) {
			overlayAlpha = (int) (positionOffset * 255);
				if(overlayAlpha < 100)
					overlayAlpha = 100;
			if (positionOffset != 0 && position == 0) {
				pager.setBackgroundColor(Color.argb(255 - overlayAlpha, 0, 0, 0));
				blurView.setImageBitmap(blurredWallpaper);
				float blurAlpha = 1.0f + (2.0f * (1.0f-positionOffset)) - positionOffset;
				Log.e("OF","OF: "+blurAlpha);
				if(blurAlpha > 1.0f){
					blurAlpha = 1.0f;
				}
				setViewAlpha(blurView, blurAlpha);
			}				
			else if (position == 1) {
				pager.setBackgroundColor(Color.argb(0, 0, 0, 0));
				blurView.setImageBitmap(null);
			}
		}

	}

	/**
	 * associa un timer
	 */
	public void setTime(long time) {
		// Does nothing without a pattern page; otherwise the countdown runs on the pattern view.
		if (pagerAdapter == null || pagerAdapter.pinPage == null)
			return;

		pagerAdapter.pinPage.startBlockCountdown(time);
	}

	public static void dismissIfVisible(Context context) {
		// Only acts while the lock window is shown and an activity exists to dismiss it.
		if (locked && instance != null)
			instance.dismiss(context, true);
	}

	/**
	 * avvia lo schermo di blocco
	 */
	public void show(Context context) {
		if (locked)
			return;
		if (prefs != null)
			viewsReady = true;

		// Both listeners stay until dismiss turns them off, unless a ringing call waits to restore
		// the lock.
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
				| PhoneStateListener.LISTEN_CALL_STATE);
		lockView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lockscreen_layout,  null);
		wallpaperView = (ImageView)lockView.findViewById(R.id.imageView1);
		blurView = (ImageView)lockView.findViewById(R.id.imageView2);
		wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pager = (ViewPager) lockView.findViewById(R.id.pager);
		// A custom wallpaper hides the blur view, so only built-in wallpapers get the blur fade.
		if(customWallpaper != null){
			Log.e("LockScreenActivity", "CUSTOM ! NULL");
			wallpaperView.setImageDrawable(new BitmapDrawable(getResources(), customWallpaper));
			blurView.setVisibility(View.GONE);
		}else{
		int wallpaperResId = prefs.getInt("wallpaper");	
		
		if(wallpaperResId > 0)
			Log.e("BACK", "BACKGROUDN: "+wallpaperView);
		// inSampleSize 2 halves each dimension, a quarter of the pixels. The image is blurred
		// twice, at radius 12 then 24, both within ScriptIntrinsicBlur's limit of 25. Id 0, left
		// by a custom wallpaper that can't be read, has nothing to blur.
		try{		
			// The blur is computed once per activity and kept for later show calls. An
			// OutOfMemoryError leaves it null, and the scroll handler then shows no image.
			if(blurredWallpaper == null && wallpaperResId > 0){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap firstBitmap = BitmapFactory.decodeResource(getResources(), wallpaperResId,options);
				blurSource = blurBitmap(firstBitmap,12.0f);
				blurredWallpaper = blurBitmap(blurSource,24.0f);
				// Hidden at first; onPageScrolled raises its alpha as page 0 is dragged.
				setViewAlpha(blurView, 0.0f);
				blurView.setImageBitmap(blurredWallpaper);
		}
		}catch(OutOfMemoryError e){
			
		}
			wallpaperView.setImageResource(wallpaperResId);
		}
		pager.setAdapter(pagerAdapter);
		// Selected before the listener is attached, so this first selection never reaches
		// onPageSelected.
		pager.setCurrentItem(1);
		pager.setOnPageChangeListener(this);
		topParams.gravity = Gravity.TOP;
		lockParams.gravity = Gravity.CENTER;
		if (prefs.getBoolean("block_notification_bar", false))
			((WindowManager) context.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE)).addView(lockView, topParams);
		else
			((WindowManager) context.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE)).addView(lockView, lockParams);
		
				
		
		
		// Must be set before the status calls below, since each setter does nothing unless locked
		// is true.
		locked = true;
		final ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = connManager
				.getActiveNetworkInfo();
		// Only an active network of wifi type counts as connected; mobile data shows "wifi
		// disconnected".
		if (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI))
			setWifiState(true);
		else
			setWifiState(false);
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no bluetooth adapter is shown as off.
		if(bluetoothAdapter==null)
			setBluetoothState(BluetoothAdapter.STATE_OFF);
		else if (!bluetoothAdapter.isEnabled()){
			setBluetoothState(BluetoothAdapter.STATE_OFF);
		}else{
			setBluetoothState(BluetoothAdapter.STATE_ON);
		}
		updateBatteryStatus();
	}

	/**
	 * rimuove il lockscreen view
	 */
	public void dismiss(Context context, boolean finish) {
		// Skips removal when the window is already gone; the state below is still reset.
		if (lockView != null)
			((WindowManager) context.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE)).removeView(lockView);
			
		lockView = null;
		locked = false;
		// The listener stays only while a ringing call waits to bring the lock screen back.
		if (!phoneListener.restoreOnIdle)
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);


		LockScreenReceiver.lockActivityStarted = false;
		
		adsInProgress = true;
		// AdsActivity's receiver shows an interstitial on this action while it is registered.
		sendBroadcast(new Intent("com.caldano.pattern.lockscreen.ADS_SHOW"));
		adsInProgress = false;
		
		// Pending actions run only after the lock window is gone. A call first marks that number's
		// new call-log entries as read, then dials.
		if("action_call".equals(pendingAction) && pendingNumber != null){
			markCallLogRead(pendingNumber);
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+pendingNumber));
			startActivity(call);
		}else if("action_message".equals(pendingAction) && pendingNumber != null){
			
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",pendingNumber,null));
			startActivity(sendIntent);
		}else if("action_ads".equals(pendingAction)){
			Log.e("LockScreenActivity","ADS");
			String gotoMarket = "market://details?id=" + pendingNumber;
	        Log.e("URL2","URL2: "+gotoMarket);
	        // Open the Play Store at the desired location
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(gotoMarket));
	        prefs.put("pref_dads_showads",false);
	        instance.startActivity(i);
		}

		if (finish)
			finish();
		Log.i("LockScreenActivity", "lockScreen removed");
	}

	
	
	@SuppressLint("NewApi")
	public void setViewAlpha(View theView, float alpha) {

	    // Before Honeycomb View.setAlpha is absent, so a fill-after AlphaAnimation from alpha to
	    // the same alpha holds the value.
	    if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB){
	        final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
	        animation.setDuration(100);
	        animation.setFillAfter(true);
	        theView.startAnimation(animation);
	    }else{
	    	theView.setAlpha(alpha);
	    }
	}
	
	
	/**
	 * 
	 * imposta lo stato delle connessioni wifi
	 * 
	 * @param enabled
	 *            on/off
	 */
	public static void setWifiState(boolean enabled) {
		// Does nothing unless the lock is shown and its views are ready.
		if (locked && instance != null && lockView != null && viewsReady) {
			if (enabled)
				((TextView) lockView.findViewById(R.id.wifi_connected))
						.setText("wifi connected");
			else
				((TextView) lockView.findViewById(R.id.wifi_connected))
						.setText("wifi disconnected");
		}
	}

	/**
	 * 
	 * imposta lo stato del bluetooth
	 * 
	 * @param state
	 *            BluetoothAdapter.STATE_ ...
	 */
	public static void setBluetoothState(int state) {
		if (locked && instance != null && lockView != null && viewsReady) {
			// Other bluetooth states leave the text unchanged.
			switch (state) {
			case (BluetoothAdapter.STATE_OFF):
				((TextView) lockView.findViewById(R.id.bluetooth_state))
						.setText("Bluetooth off");
				break;
			case (BluetoothAdapter.STATE_ON):
				((TextView) lockView.findViewById(R.id.bluetooth_state))
						.setText("Bluetooth on");
				break;
			case (BluetoothAdapter.STATE_TURNING_ON):
				((TextView) lockView.findViewById(R.id.bluetooth_state))
						.setText("Turning Bluetooth on...");
				break;
			case (BluetoothAdapter.STATE_TURNING_OFF):
				((TextView) lockView.findViewById(R.id.bluetooth_state))
						.setText("Turning Bluetooth off...");
				break;
			}
		}
	}

	/**
	 * imposta lo stato e la percentuale della batteria sul lockscreen
	 * 
	 * @param level
	 *            percentuale carica
	 * @param status
	 *            carica - scarica
	 * @param plugVia
	 *            AC - USB
	 */
	public static void updateBattery(int level, int status, int plugVia) {
		if (locked && instance != null && lockView != null && viewsReady) {
			// A full battery counts as charging; any plug other than USB is shown as AC.
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			boolean usbCharge = plugVia == BatteryManager.BATTERY_PLUGGED_USB;
			String chargePlug = null;
			if (isCharging) {
				if (usbCharge)
					chargePlug = "usb charging";
				else
					chargePlug = "ac charging";
			}

			((TextView) lockView.findViewById(R.id.batter_lvl)).setText(level
					+ "%");
			((TextView) lockView.findViewById(R.id.batter_state))
					.setText(chargePlug);
		}
	}

	/**
	 * listener sul cambio di stato del segnale ed è anche il receiver per le
	 * telefonate in arrivo (occorre sopprimere il lockscreen)
	 */
	private class PhoneListener extends PhoneStateListener {
		private Context context;
		/**
		 * Set when a ringing call hides a shown lock; read by dismiss to keep listening and by the
		 * idle case to show the lock again.
		 */
		private boolean restoreOnIdle = false;
		public boolean inCall = false;

		public PhoneListener(Context context) {
			this.context = context;
		}
		

		@Override
		public void onCallStateChanged(int state, String incoming_number) {

			switch (state) {

			case TelephonyManager.CALL_STATE_IDLE: {

				Log.i("LockScreenActivity", "idle");
				inCall = false;
				LockScreenReceiver.lockDisabled = false;
				if(restoreOnIdle){
					// Cleared first: show() listens again, and the current state may come back at once.
					restoreOnIdle = false;
					if(!locked)
						show(context);
				}

				break;

			}
			case TelephonyManager.CALL_STATE_OFFHOOK: {

				Log.i("LockScreenActivity", "offhook");
				inCall = true;
				// Off-hook disables the lock but doesn't arrange a restore; only a call that rang
				// over a shown lock brings it back.
				LockScreenReceiver.lockDisabled = true;
				break;

			}
			case TelephonyManager.CALL_STATE_RINGING:
				Log.i("LockScreenActivity", "Ringing");
				inCall = true;
				LockScreenReceiver.lockDisabled = true;
				if(locked){
					// Must be set before dismiss, which reads it to decide whether to stop
					// listening.
					restoreOnIdle = true;
					dismiss(context, true);
				}
				
				break;

			default:
				break;

			}

		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// Shows the operator name and the raw GSM signal strength value.
			if (lockView != null && viewsReady) {
				((TextView) lockView.findViewById(R.id.signal_strength)).setText(telephony
								.getNetworkOperatorName()
								+ " signal "
								+ signalStrength.getGsmSignalStrength());				
			}
			super.onSignalStrengthsChanged(signalStrength);
		}
	}

	// ritorna i punti impostati per il pin dell'utente
	public List<Point> loadPinPoints() {
		// Stored as "x,y;x,y", so "1,2;3,4" gives the points (1,2) and (3,4). A number that fails
		// to parse, or an empty string, gives null.
		String pinPref = prefs.getString("pin_coordinates_pref");
		if (pinPref != null && pinPref.length() >= 1) {
			String[] coord = pinPref.split(";");
			if (coord == null || coord.length < 1) {
				Log.e("LockScreenActivity", "no points");
				return null;
			}
			ArrayList<Point> result = new ArrayList<Point>(coord.length);
			for (int i = 0; i < coord.length; i++) {
				String[] current = coord[i].split(",");
				if (current == null) {
					Log.e("LockScreenActivity", "no coordinates");
					return null;
				}
				try {
					result.add(new Point(Integer
							.parseInt(current[0]), Integer
							.parseInt(current[1])));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return null;
				}
			}
			return result;
		} else {
			Log.e("LockScreenActivity", "empty pin");
			return null;
		}
	}

	// azzera il numero di chiamate perse
	@SuppressLint("InlinedApi")
	public void markCallLogRead(String number) {
		// Clears the new flag, and on API 14 and later also sets the read flag, for rows that are
		// new and match the number exactly.
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NEW, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			values.put(CallLog.Calls.IS_READ, 1);
		String where = CallLog.Calls.NEW + " = 1 AND " + CallLog.Calls.NUMBER + " = ?";
		instance.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, where,
				new String[]{number});
	}

	
	/**
	 * segna come letto il primo sms non letto del numero che inizia con il testo dato
	 */
	public void markSmsRead(String number, String body) {
		Log.i("LockScreenActivity", "number: " + number + " body: " + body);
		// Scans the inbox for the first unread message from exactly this address whose body starts
		// with the given text, marks it read and stops. Exceptions are logged, and the cursor is
		// closed in finally.
		Uri inboxUri = Uri.parse("content://sms/inbox");
		Cursor c = instance.getContentResolver().query(inboxUri, null, null,
				null, null);

		try {
			while (c.moveToNext()) {
				String address = c.getString(c.getColumnIndex("address"));

				if (address.equals(number)) {

					if (c.getInt(c.getColumnIndex("read")) == 0
							&& c.getString(c.getColumnIndex("body"))
									.startsWith(body)) {
						String mid = c.getString(c.getColumnIndex("_id"));
						ContentValues values = new ContentValues();
						values.put("read", true);

						Log.i("LockScreenActivity", "update: "
								+ instance.getContentResolver().update(
										Uri.parse("content://sms/inbox"),
										values, "_id=" + mid, null));

						return;// message mark as read
					}

				}

			}

		} catch (Exception e) {
			Log.e("Mark Read", "Error in Read: " + e.toString());
		} finally {
			if (c != null)
				c.close();
		}

	}


	public void setPendingAction(String action, String number){
		this.pendingAction = action;
		this.pendingNumber = number;	
	}
	
	public void setDarker(boolean darker){
		// A dark background turns off the scroll overlay and blur fade in onPageScrolled.
		if(darker)
			darkBackground = true;
		if(!darker)
			darkBackground = false;
		Log.e("LockScreenActivity", "DARKER BACKGROUND = "+darkBackground);
	}
	
	
	
	public void showAdsIfDue(){

		Log.e("LockScreenActivity", "COUNT ADS");
		// Counts every creation of the activity. A stored 4 becomes 5, which launches AdsActivity
		// without history and resets the count to 0, so an ad runs once every five creations.
		int currentAdsCount = prefs.getInt("pref_ads_count");
		currentAdsCount++;
		
		prefs.put("pref_ads_count", currentAdsCount);
		
		if(currentAdsCount > 4){

			Intent adsIntent = new Intent(this, AdsActivity.class);
			adsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(adsIntent);
			adsInProgress = true;
			prefs.put("pref_ads_count", 0);
		}
	}
	
	@Override
	protected void onPause() {
		// Forwards pause to the current page's listener; position 0 without a pin has none.
		if(pager != null && pagerAdapter != null){
			PatternListener current = pagerAdapter.pageAt(pager.getCurrentItem());
				if(current!=null)
					current.pausePage();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		if(pager != null && pagerAdapter != null){
			PatternListener current = pagerAdapter.pageAt(pager.getCurrentItem());
				if(current!=null)
					current.resumePage();
		}
		super.onResume();
	}
	
	// carica lo sfondo personalizzato e salva il colore medio della parte bassa
	private Bitmap loadWallpaper(String path){
		Log.e("LockScreenActivity", path.toString());
		Bitmap result = null;

		// Paths shorter than two characters count as no wallpaper. The mean colour of the bottom
		// of a decoded image is saved as "wallpaper_bg_color".
		if(path != null && path.length()>=2){
			result = decodeSampled(path);	
			if(result != null){
				int[] meanColor = averageBottomColor(result);
				int color = Color.rgb(meanColor[0], meanColor[1], meanColor[2]);
				prefs.put("wallpaper_bg_color",color);
			}
		}
		
		
		
		return result;
	}
	
	private int[] averageBottomColor(Bitmap src){
		int[] meanColor = new int[3];
		// Averages the bottom 30% of rows. For a height of 400, rows 280 to 399 are read. Integer
		// division truncates each channel mean.
		int startY = (int)(src.getHeight() * 0.7);
		int redMean = 0,greenMean = 0,blueMean = 0;
		int count = 0;
		for(int i = startY; i < src.getHeight(); i++){
			for(int j = 0; j < src.getWidth(); j++){
				int current = src.getPixel(j, i);
				redMean += Color.red(current);
				greenMean += Color.green(current);
				blueMean += Color.blue(current);
				count++;
			}
		}
		meanColor[0] = redMean/count;
		meanColor[1] = greenMean/count;
		meanColor[2] = blueMean/count;
		return meanColor;
	}
	
	private Bitmap decodeSampled(String path){
		Bitmap result = null;
		try {

			
			File f = new File(path);
			
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions. Sampling then doubles while both halved
			// sizes stay at least 200. For 1080×1920, scale goes 1→2→4 and stops at 135 < 200,
			// giving about 270×480. An IOException returns null.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			
			final int REQUIRED_SIZE=200;

			
			int scale=1;
			
			while(o.outWidth/scale/2>=REQUIRED_SIZE && o.outHeight/scale/2>=REQUIRED_SIZE)
			    scale*=2;
			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			in = new FileInputStream(f);
			result = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			
			} catch (IOException e) {

			}
		
		return result;
	}	
	
	public Bitmap getBlurredWallpaper(){
		return blurredWallpaper;
	}
	
	public Bitmap blurBitmap(Bitmap src, float radius){
		// Each call makes its own RenderScript context and destroys it once the result is copied
		// into a new ARGB_8888 bitmap of the source size.
		RenderScript rs = RenderScript.create(this);
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, src);
		Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
		blur.setRadius(radius);
		blur.setInput(tmpIn);
		blur.forEach(tmpOut);
		tmpOut.copyTo(bitmap);
		rs.destroy();
		return bitmap;
	}
	
	public void updateBatteryStatus(){
		 IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		    // A null receiver returns the last sticky battery broadcast without registering
		    // anything; missing extras default to -1.
		    Intent batteryStatus = instance.registerReceiver(null,ifilter);
		    
		    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		    
		    updateBattery(level, status, chargePlug);
		 
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	

}
