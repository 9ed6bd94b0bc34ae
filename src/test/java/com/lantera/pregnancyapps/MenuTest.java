/*
 * Covers the main menu and the lists it opens, checking each list by the ids and titles of the
 * rows its adapter holds. Several tests change the database file directly through Screens.execute
 * and then start a screen again, to prove that the lists are read from the database each time they
 * load. Row ids name the routes: menu rows open calculators, notes, category lists or favourites,
 * link outward, or exit. The static StoryItem.category records which kind of list was opened last.
 */
package com.lantera.pregnancyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 1 to 6: the main menu, leaving it, and the lists that it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Joins the ids with spaces and trims the trailing one, so an empty list gives an empty
	 * string.
	 */
	private static String ids(ArrayList<StoryItem> rows) {
		StringBuilder ids = new StringBuilder();
		for (StoryItem row : rows) {
			ids.append(row.getId()).append(' ');
		}
		return ids.toString().trim();
	}

	/**
	 * Returns null when no row has the id, which then fails the equality check that called it.
	 */
	private static String title(ArrayList<StoryItem> rows, String id) {
		for (StoryItem row : rows) {
			if (row.getId().equals(id)) {
				return row.getTitle();
			}
		}
		return null;
	}

	@Test
	public void firstStartListsTheActiveMenuRowsDecrypted() throws Exception {
		Activity menu = Screens.launch();

		assertTrue(menu instanceof MainActivity);
		// The first launch must create the database file under this name, which Screens.database
		// also opens.
		assertTrue(menu.getDatabasePath("storiesdb.db").exists());
		ArrayList<StoryItem> rows = Screens.rows(menu);
		// Only active top-level rows appear, in this order: 2 3 11 15 16 18 96 97 98 99 100.
		assertEquals("2 3 11 15 16 18 96 97 98 99 100", ids(rows));
		assertEquals("Ovulation calculator", title(rows, "11"));
		assertEquals("Pregnancy guide", title(rows, "2"));
	}

	@Test
	public void decryptionGivesBackTextThatItCannotDecrypt() throws Exception {
		Screens.launch();

		assertEquals("Plain words", DatabaseHelper.decryptText("Plain words"));
		// Input that cannot be decrypted comes back unchanged from both decryptText and decryptKey
		// rather than failing.
		assertEquals("QUJD", DatabaseHelper.decryptText("QUJD"));
		assertEquals("Plain words", DatabaseHelper.decryptKey("Plain words"));
	}

	@Test
	public void menuWithNoActiveRowsSaysNoResultFound() throws Exception {
		Activity first = Screens.launch();
		// Marks every top-level row inactive. The menu must then be launched again to load the
		// list anew.
		Screens.execute(first, "update tblmain set isactive = 0 where parent = 0");

		Activity menu = Screens.launch();

		TextView none = menu.findViewById(R.id.txtnoResults);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("No Result Found!", none.getText().toString());
		assertTrue(Screens.rows(menu).isEmpty());
	}

	@Test
	public void backTwiceWithinFiveSecondsExits() throws Exception {
		Activity menu = Screens.launch();

		menu.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());

		// The second press follows the first at once, well inside the window named in the test.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		Activity menu = Screens.launch();
		String[][] routes = { { "11", "ActivityCal" }, { "15", "ActivityPCal" }, { "18", "ActivityNotes" },
				{ "2", "SubActivity" }, { "96", "SubActivity" } };
		for (String[] route : routes) {
			Screens.tap(menu, route[0]);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(route[0], "com.lantera.pregnancyapps." + route[1], started.getComponent().getClassName());
		}
		// After the loop the last route was the favourites row 96, so the static holds "Fav".
		// Tapping row 2 below must set it to "NFav".
		assertEquals("Fav", StoryItem.category);

		Screens.tap(menu, "2");
		Intent category = shadowOf(menu).getNextStartedActivity();
		assertEquals("2", category.getStringExtra("key"));
		assertEquals("Pregnancy guide", category.getStringExtra("catname"));
		assertEquals("NFav", StoryItem.category);

		Screens.tap(menu, "100");
		// Row 100 closes the menu instead of starting another screen.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void outsideLinksGoToTheStoreOrAShareChooser() throws Exception {
		Activity menu = Screens.launch();
		String[][] links = { { "16", "id=com.lantera.pregnancymusicoffline" },
				{ "98", "id=com.lantera.pregnancyapps" }, { "99", "developer?id=" } };
		for (String[] link : links) {
			Screens.tap(menu, link[0]);
			Intent view = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString(), view.getDataString().contains(link[1]));
		}

		Screens.tap(menu, "97");
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lantera.pregnancyapps"));
	}

	@Test
	public void categoryListsItsActiveRowsDecrypted() throws Exception {
		Activity list = Screens.open("2");

		ArrayList<StoryItem> rows = Screens.rows(list);
		assertEquals("201 202 203 234 242", ids(rows));
		assertEquals("Boy or girl quiz", title(rows, "234"));
	}

	@Test
	public void categoryWithNoRowsSaysNoResultFound() throws Exception {
		Activity menu = Screens.launch();
		// Empties category 3 so that its list must show the no-result text.
		Screens.execute(menu, "update tblmain set isactive = 0 where parent = 3");
		Screens.tap(menu, "3");

		Activity list = Screens.next(menu);

		TextView none = list.findViewById(R.id.txtnoResults);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("No Result Found!", none.getText().toString());
	}

	@Test
	public void favouritesListFollowsTheDetailRowsOnReturn() throws Exception {
		Activity menu = Screens.launch();
		Screens.tap(menu, "96");
		// The controller is built here instead of through Screens.start, so the test can pause,
		// stop and restart the same instance.
		ActivityController<SubActivity> favourites = Robolectric.buildActivity(SubActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		Screens.settle(favourites);
		assertTrue(Screens.rows(favourites.get()).isEmpty());

		favourites.pause().stop();
		Screens.execute(menu, "update tbldetail set fav = 1 where fid = 202");
		// Restarting must reload the list, so the fav change made while the list was stopped shows
		// up on return.
		Screens.settle(favourites.restart().start().resume());

		ArrayList<StoryItem> rows = Screens.rows(favourites.get());
		assertEquals("202", ids(rows));
		assertEquals("Eating well", title(rows, "202"));
	}
}
