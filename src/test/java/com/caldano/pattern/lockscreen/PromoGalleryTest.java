/*
 * Drives the back-key exit dialog of the main settings screen and the app gallery it opens,
 * against a local HTTPS server that serves the gallery from a temporary folder. Each test opens
 * the app in setUp, presses back through pressBack and picks a dialog button with click. Where the
 * gallery loads over the network on another thread, the test uses waitFor. tearDown stops the
 * server and resets the app's static state before the next test.
 */
package com.caldano.pattern.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.caldano.pattern.lockscreen.preferences.FullScreenInterstitial;
import com.caldano.pattern.lockscreen.preferences.MainPreferencesActivity;

import lockers.PromoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PromoGalleryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private PromoServer server;
	private MainPreferencesActivity main;

	@Before
	public void setUp() throws Exception {
		// Three blank images named by package id; the server lists them sorted by file name, so
		// the gallery order is one, three, two.
		for (String app : new String[] { "com.example.one", "com.example.three", "com.example.two" })
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(app + ".png"));
		server = new PromoServer(folder.getRoot(), new File("target/lockers.p12"), 443);
		main = Phone.openApp();
	}

	@After
	public void tearDown() {
		// Stopping the server first frees the port, so the next test's setUp can bind it again.
		server.stop();
		Phone.reset();
	}

	private AlertDialog pressBack() {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Phone.idle(0);
	}

	/** Runs the main thread until the condition holds, for ten seconds at most. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round sleeps 50 ms so the fetch thread can work, then idles the main looper so its
		// posted results run; 200 rounds make the ten-second limit, and the assertion after the
		// loop fails the test if the condition still doesn't hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			Phone.idle(0);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void backShowsTheExitDialogAndExitLeaves() {
		AlertDialog dialog = pressBack();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void rateOpensTheStoreAndLeavesWhenItReturns() {
		click(pressBack(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("market://details?id=com.caldano.pattern.lockscreen", store.getDataString());
		assertFalse(main.isFinishing());
		shadowOf(main).receiveResult(store, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreAppsPagesThroughTheGalleryAndOpensTheStore() throws Exception {
		click(pressBack(), DialogInterface.BUTTON_NEUTRAL);
		final FullScreenInterstitial gallery = (FullScreenInterstitial) Phone.startNext();
		final ViewPager pager = (ViewPager) gallery.findViewById(R.id.dialog_android_pager);
		// The gallery is expected to show two pages first and to grow to three only after the
		// pager moves to the second.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		pager.setCurrentItem(1, true);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		pager.setCurrentItem(2);
		gallery.findViewById(R.id.dialog_android_btn_select).performClick();
		// Page 2 is the third image in name order, com.example.two, so that id ends the store
		// link.
		assertEquals("market://details?id=com.example.two", shadowOf(gallery).getNextStartedActivity().getDataString());
	}

	@Test
	public void galleryWithoutTheServerSaysSoAndCloses() throws Exception {
		server.stop();
		click(pressBack(), DialogInterface.BUTTON_NEUTRAL);
		final FullScreenInterstitial gallery = (FullScreenInterstitial) Phone.startNext();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Problem with Internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(gallery.isFinishing());
	}
}
