package com.caldano.pattern.lockscreen.example;

import com.caldano.pattern.lockscreen.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's two starts as a phone makes them, under Robolectric, printing what the screen shows.
 * Run one with mvn test -Dtest=PhoneExample#launcher (or #lockScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneExample {

	@Test
	public void launcher() {
		System.out.println("--- launcher ---\n" + Phone.screenText(Phone.openApp().getWindow().getDecorView()));
	}

	@Test
	public void lockScreen() {
		Phone.lock();
		System.out.println("--- lock screen ---\n" + Phone.screenText(Phone.overlay()));
	}
}
