package com.caldano.pattern.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	@After
	public void tearDown() {
		Phone.reset();
	}

	private LockScreenActivity lockWithWifiAndBluetooth() {
		ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Phone.openApp();
		Phone.battery(42, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		return (LockScreenActivity) Phone.screenOff();
	}

	private static void assertStatus(String wifi, String bluetooth, String level, String charging) {
		View overlay = Phone.overlay();
		assertEquals(wifi, Phone.text(overlay, R.id.wifi_connected));
		assertEquals(bluetooth, Phone.text(overlay, R.id.bluetooth_state));
		assertEquals(level, Phone.text(overlay, R.id.batter_lvl));
		assertEquals(charging, Phone.text(overlay, R.id.batter_state));
	}

	@Test
	public void screenOffShowsTheStatusOfThePhone() {
		assertNotNull(lockWithWifiAndBluetooth());
		assertStatus("wifi connected", "Bluetooth on", "42%", "usb charging");
	}

	@Test
	public void laterBroadcastsKeepTheStatusCurrent() {
		lockWithWifiAndBluetooth();
		Phone.battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		Phone.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
		ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Phone.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Phone.idle(0);
		assertStatus("wifi disconnected", "Turning Bluetooth off...", "15%", "");
	}

	@Test
	public void ringingCallRemovesTheLockScreenUntilTheCallEnds() {
		lockWithWifiAndBluetooth();
		TelephonyManager telephony = (TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertNull(Phone.overlay());
		assertNull(Phone.screenOff());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertNotNull(Phone.overlay());
	}

	@Test
	public void ringingAfterAnEarlierUnlockRemovesTheCurrentLockScreen() {
		lockWithWifiAndBluetooth().pager.setCurrentItem(0);
		Phone.idle(0);
		LockScreenActivity current = (LockScreenActivity) Phone.screenOff();
		TelephonyManager telephony = (TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertTrue(current.isFinishing());
	}

	@Test
	public void bootStartsTheServiceThatWaitsForScreenOff() {
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.idle(0);
		assertEquals(LockScreenService.class.getName(), shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void secondScreenOffWhileLockedStartsNothing() {
		lockWithWifiAndBluetooth();
		assertNull(Phone.screenOff());
	}

	@Test
	public void swipeToTheLeftPageUnlocksWithoutAPattern() {
		LockScreenActivity lock = lockWithWifiAndBluetooth();
		lock.pager.setCurrentItem(0);
		Phone.idle(0);
		assertNull(Phone.overlay());
		assertTrue(lock.isFinishing());
		assertNotNull(Phone.screenOff());
	}

	@Test
	public void malformedStoredPatternLeavesNoPatternPage() {
		Phone.storePattern("0,0;x,1;");
		LockScreenActivity lock = Phone.lock();
		assertNull(Phone.overlay().findViewById(R.id.pattern_view));
		lock.pager.setCurrentItem(0);
		Phone.idle(0);
		assertNull(Phone.overlay());
	}

	@Test
	public void everyFifthLockScreenShowsAnAdOnceDismissed() {
		Phone.openApp();
		for (int i = 1; i < 5; i++) {
			((LockScreenActivity) Phone.screenOff()).pager.setCurrentItem(0);
			assertNull(Phone.startNext());
		}
		LockScreenActivity lock = (LockScreenActivity) Phone.screenOff();
		AdsActivity ads = (AdsActivity) Phone.startNext();
		assertFalse(ads.isFinishing());
		lock.pager.setCurrentItem(0);
		Phone.idle(0);
		assertTrue(ads.isFinishing());
	}
}
