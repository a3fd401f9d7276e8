package com.caldano.pattern.lockscreen;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

/**
 * Starts the lock screen when the screen goes off and passes connectivity, Bluetooth and battery
 * changes on to it. Registered by LockScreenService; from the manifest it only receives boot
 * completed, which starts that service.
 */
public class LockScreenReceiver extends BroadcastReceiver {

	/**
	 * Set once the lock screen has been started; LockScreenActivity.dismiss() resets it.
	 */
	public static boolean lockActivityStarted = false;

	/**
	 * Set by LockScreenActivity's phone listener while a call is going on.
	 */
	public static boolean lockDisabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			if (!lockActivityStarted && !lockDisabled) {
				Intent lockIntent = new Intent(context, LockScreenActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lockIntent);
				lockActivityStarted = true;
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			context.startService(new Intent(context, LockScreenService.class));
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo network = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			LockScreenActivity.setWifiState(network != null
					&& network.getType() == ConnectivityManager.TYPE_WIFI);
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			LockScreenActivity.setBluetoothState(intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			LockScreenActivity.updateBattery(
					intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
					intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1),
					intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
		}
	}
}
