/*
 * Covers the notes screen: validation messages, adding notes by date, refusing a second note for
 * the same date, editing a note picked from the list, and keeping notes across a new launch.
 * submit types the note, presses the button, waits for the list to reload and returns the latest
 * toast text. listed renders the rows as "date: note" lines, so the order of the rows is part of
 * every comparison.
 */
package com.lantera.pregnancyapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** Job 15: notes kept by date. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	private static Calendar day(int day) {
		Calendar date = Calendar.getInstance();
		// Only the date fields are set; the time of day stays that of the test run.
		date.set(2026, Calendar.MARCH, day);
		return date;
	}

	/** Writes the note and presses the button, then lets the list reload. */
	private static String submit(Activity screen, String note, String button) throws Exception {
		((EditText) screen.findViewById(R.id.txtNotesAdd)).setText(note);
		Screens.press(screen, button);
		Screens.settle(screen);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String listed(Activity screen) {
		StringBuilder listed = new StringBuilder();
		for (StoryItem row : Screens.rows(screen)) {
			listed.append(row.getDate()).append(": ").append(row.getNotes()).append('\n');
		}
		return listed.toString();
	}

	@Test
	public void notesAreAddedListedNewestFirstEditedAndKept() throws Exception {
		Activity screen = Screens.open("18");
		// No date has been picked yet, so the note is refused for its missing date.
		assertEquals("Date is blank. Please select note date!", submit(screen, "First scan", "Add"));
		Screens.pickDate(screen, day(2));
		// A note of only a space counts as blank.
		assertEquals("Note is blank. Please add notes!", submit(screen, " ", "Add"));

		assertEquals("Note added successfully.", submit(screen, "First scan", "Add"));
		Screens.pickDate(screen, day(9));
		assertEquals("Note added successfully.", submit(screen, "Felt a kick", "Add"));
		// The newer date comes first even though it was added second.
		assertEquals("Monday, March 9, 2026: Felt a kick\nMonday, March 2, 2026: First scan\n", listed(screen));
		Screens.pickDate(screen, day(2));
		// A second note for an existing date is refused, whatever its text.
		assertEquals("Note already exist for the date you are trying to add!", submit(screen, "Again", "Add"));

		// Row id 1 is the first note added, March 2. Tapping it fills both the text box and the
		// date button for editing.
		Screens.tap(screen, "1");
		assertEquals("First scan", Screens.text(screen, R.id.txtNotesAdd));
		assertEquals("Monday, March 2, 2026", Screens.text(screen, R.id.btnSelectDate));
		assertEquals("Note updated successfully.", submit(screen, "Second scan", "Update"));
		assertEquals("Monday, March 9, 2026: Felt a kick\nMonday, March 2, 2026: Second scan\n", listed(screen));

		Screens.pickDate(screen, day(16));
		// Update needs a note already saved for the picked date; March 16 has none.
		assertEquals("Note does not exist!", submit(screen, "Nothing yet", "Update"));

		// A new launch reads the same notes back, so they are kept in storage and not only on the
		// screen.
		assertEquals("Monday, March 9, 2026: Felt a kick\nMonday, March 2, 2026: Second scan\n", listed(Screens.open("18")));
	}
}
