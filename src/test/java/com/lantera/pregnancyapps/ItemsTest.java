/*
 * Covers what happens after a row in a category list is tapped. It checks which screen each kind
 * of row starts, that PDF rows copy a bundled book into app storage and offer it to a viewer, and
 * that chart rows show a picture panel until Close. It also checks that the details page renders
 * the item's text under its heading, that Add and Remove toggle the fav column, and that Share
 * sends the text. Screens.open walks from the menu to the list or item, so every test starts from
 * a fresh launch and a fresh database file.
 */
package com.lantera.pregnancyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Jobs 7 to 10: items opened from a category list, read, kept as favourites and shared. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	/**
	 * Reads the fav column straight from the database file on its own connection and closes it
	 * before returning. It assumes a row with this fid exists: on an empty cursor, getInt would
	 * throw instead of returning.
	 */
	private static int fav(Activity screen, String fid) {
		SQLiteDatabase db = Screens.database(screen);
		Cursor c = db.rawQuery("select fav from tbldetail where fid = ?", new String[] { fid });
		c.moveToFirst();
		int fav = c.getInt(0);
		c.close();
		db.close();
		return fav;
	}

	@Test
	public void itemRowsOpenQuizzesAndDetails() throws Exception {
		Activity list = Screens.open("2");
		// Rows in the same category lead to different screens by id: two quiz types and the plain
		// details screen.
		String[][] routes = { { "234", "QuizActivity" }, { "242", "pQuizActivity" }, { "201", "Details" } };
		for (String[] route : routes) {
			Screens.tap(list, route[0]);
			Intent started = shadowOf(list).getNextStartedActivity();
			assertEquals(route[0], "com.lantera.pregnancyapps." + route[1], started.getComponent().getClassName());
		}
		// Tapping a row leaves the category's name in a static field that later screens read.
		assertEquals("Early signs of pregnancy", StoryItem.categoryName);
	}

	@Test
	public void pdfRowsCopyTheBookAndOfferItToAViewer() throws Exception {
		Activity list = Screens.open("3");
		String[][] books = { { "272", "VAC_INDIA.pdf" }, { "170", "PregnancyDietEbook.pdf" } };
		for (String[] book : books) {
			Screens.tap(list, book[0]);

			File copy = new File(list.getFilesDir(), book[1]);
			// A non-zero length proves the asset was actually copied, not just that an empty file
			// was created.
			assertTrue(copy.length() > 0);
			Intent view = shadowOf(list).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("application/pdf", view.getType());
			// The viewer is handed a file URI to the copy in the app's files folder, not to the
			// asset itself.
			assertEquals("file://" + copy.getPath(), view.getDataString());
		}
	}

	@Test
	public void chartRowsShowTheirPictureUntilClosed() throws Exception {
		Activity list = Screens.open("3");
		View footer = list.findViewById(R.id.footer);
		ImageView picture = list.findViewById(R.id.imgView);
		assertEquals(View.GONE, footer.getVisibility());
		for (String id : new String[] { "273", "274", "275" }) {
			// The picture is cleared before each tap so that the not-null check proves this tap
			// set it, not an earlier one.
			picture.setImageDrawable(null);
			Screens.tap(list, id);
			assertEquals(View.VISIBLE, footer.getVisibility());
			assertNotNull(id, picture.getDrawable());

			Screens.press(list, "Close");
			assertEquals(View.GONE, footer.getVisibility());
		}
	}

	@Test
	public void detailsShowTheItemTextUnderItsHeading() throws Exception {
		Activity item = Screens.open("2", "201");

		WebView page = item.findViewById(R.id.webview1);
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
		// The asset folder is the base URL, so the page's relative link to style.css resolves to
		// the bundled stylesheet.
		assertEquals("file:///android_asset/", loaded.baseUrl);
		assertTrue(loaded.data.contains("<link href='style.css'"));
		assertTrue(loaded.data.contains("Pregnancy guide -> Early signs of pregnancy"));
		assertTrue(loaded.data.contains("<p> A missed period, tender breasts"));
	}

	@Test
	public void detailsOfAnItemWithNoTextShowTheHeadingAlone() throws Exception {
		Activity list = Screens.open("2");
		// With its detail row gone, the item must still open and render the heading followed by an
		// empty paragraph.
		Screens.execute(list, "delete from tbldetail where fid = 201");
		Screens.tap(list, "201");

		WebView page = Screens.next(list).findViewById(R.id.webview1);
		String data = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(data, data.contains("Pregnancy guide -> Early signs of pregnancy <br /> </h1> <p> </p>"));
	}

	@Test
	public void addAndRemoveSetTheFavouriteAndTheListFollows() throws Exception {
		Activity item = Screens.open("2", "202");

		Screens.press(item, "Add");
		assertEquals("Added to favorite successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, fav(item, "202"));
		// A freshly opened favourites list must already show the item just added.
		assertEquals("Eating well", Screens.rows(Screens.open("96")).get(0).getTitle());

		Screens.press(item, "Remove");
		assertEquals("Deleted from favorite successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, fav(item, "202"));
	}

	@Test
	public void shareOffersTheItemTextWithTheAppLink() throws Exception {
		Activity item = Screens.open("2", "203");

		Screens.press(item, "Share");

		Intent chooser = shadowOf(item).getNextStartedActivity();
		// The share intent arrives wrapped inside a chooser, so it is taken out of EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Gentle walking, swimming"));
		assertTrue(text, text.endsWith(" https://play.google.com/store/apps/details?id=com.lantera.pregnancyapps"));
	}
}
