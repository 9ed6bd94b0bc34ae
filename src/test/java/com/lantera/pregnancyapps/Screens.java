/*
 * Starts the app's screens under Robolectric and drives them the way a user would. launch starts
 * the manifest's launcher. open taps rows by id and follows each intent the tap produces through
 * next and start. settle then runs the main looper until any loading progress dialog closes. The
 * other helpers read view texts and list rows, press buttons by their label, pick dates, and open
 * the database file directly, so a test can change data between screen starts.
 */
package com.lantera.pregnancyapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/** Starts the app's screens under Robolectric the way the app itself does, and taps them. */
final class Screens {

	/** Starts the activity that the manifest names as launcher and lets its loading finish. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the app, then taps the row of each id in turn and opens the screen that it asks for. */
	static Activity open(String... ids) throws Exception {
		// Each id is tapped on the current screen and the screen it asks for becomes current:
		// open("2", "201") goes from the menu to category 2 and then to item 201.
		Activity screen = launch();
		for (String id : ids) {
			tap(screen, id);
			screen = next(screen);
		}
		return screen;
	}

	/** Starts the activity that the given screen asked for last. */
	static Activity next(Activity from) throws Exception {
		// Fails if the screen started nothing, since the intent would then be null.
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity start(Intent intent) throws Exception {
		// Only explicit intents work here. An intent with no component, such as a view or chooser
		// intent, would throw instead of starting anything.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return settle(Robolectric.buildActivity(type, intent).setup().get());
	}

	/** Runs the main thread until the screen's loading dialog is gone. */
	static <T> T settle(T screen) throws InterruptedException {
		// Waits at most ten seconds and then returns whatever the state is, so a dialog that never
		// closes shows up as a later assertion failure.
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Returns at once when the latest dialog is not a progress dialog, or is no longer
			// showing.
			if (!(dialog instanceof ProgressDialog) || !dialog.isShowing()) {
				return screen;
			}
			// Sleeping lets loading work off the main thread move forward before the looper is
			// idled again.
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return screen;
	}

	/** The text that the screen's view with the given id shows. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the app's database file, where the screen's helper keeps it. */
	static SQLiteDatabase database(Activity screen) {
		// Opens a separate connection to the file, so callers must close it, as execute does.
		return SQLiteDatabase.openDatabase(screen.getDatabasePath("storiesdb.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** Runs the SQL on the app's database file. */
	static void execute(Activity screen, String sql) {
		SQLiteDatabase db = database(screen);
		db.execSQL(sql);
		db.close();
	}

	/** The rows that the screen's list shows. */
	static ArrayList<StoryItem> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.listView1);
		ArrayList<StoryItem> rows = new ArrayList<StoryItem>();
		// A list with no adapter yet gives an empty result instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add((StoryItem) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** Taps the row whose id is given, through the view that the list's adapter makes for it. */
	static void tap(Activity screen, String id) {
		ListView list = screen.findViewById(R.id.listView1);
		ArrayList<StoryItem> rows = rows(screen);
		for (int i = 0; i < rows.size(); i++) {
			if (id.equals(rows.get(i).getId())) {
				// The row view comes from the adapter because the ListView need not have laid it
				// out. The position is passed as the row id too.
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// An id that is not listed fails the test at once.
		throw new AssertionError("no row " + id);
	}

	/** Picks the date through the screen's date button and its date picker. */
	static void pickDate(Activity screen, Calendar date) {
		screen.findViewById(R.id.btnSelectDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in both Calendar and the picker, so the month passes through
		// unchanged.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the screen's button that shows the given word. */
	static void press(Activity screen, String word) {
		ArrayList<View> found = new ArrayList<View>();
		// Text matching finds views whose text contains the word, ignoring case. The first match
		// is clicked, and get(0) throws when nothing matches.
		screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
