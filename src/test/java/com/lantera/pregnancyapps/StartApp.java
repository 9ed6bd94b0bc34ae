/*
 * Launches the app the same way the tests do, then prints the menu's title and each row's id and
 * title, so the app can be seen running without a device.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app under Robolectric, its host here, and prints the main
 * menu's rows. It is not part of the test run and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity menu = Screens.launch();
		System.out.println(menu.getTitle());
		for (StoryItem row : Screens.rows(menu)) {
			System.out.println(row.getId() + "  " + row.getTitle());
		}
	}
}
