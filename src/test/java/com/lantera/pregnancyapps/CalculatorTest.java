/*
 * Drives the two calculator screens from the main menu as a user would. Each test opens a screen
 * and checks that Calculate, pressed before a date and a cycle length are chosen, only shows a
 * prompt. It then picks both and compares the result texts against fixed dates. The calculate
 * helper relies on Screens for the date picker and the button presses, and on the latest alert
 * dialog being the cycle-length list. Results are compared as formatted strings, so a change in
 * the date format breaks these tests just as a change in the arithmetic would.
 */
package com.lantera.pregnancyapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Jobs 13 and 14: the ovulation and pregnancy calculators. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/** Picks the date in the screen's date picker and the cycle length in its list, then calculates. */
	private static void calculate(Activity screen, Calendar date, int days) {
		Screens.pickDate(screen, date);
		Screens.press(screen, "Select days");
		// The list is clicked by position, so days - 20 assumes its first item is 20 days: 28 days
		// picks item 8.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(days - 20);
		Screens.press(screen, "Calculate");
	}

	private static void assertAsksForDateAndDays(Activity screen) {
		Screens.press(screen, "Calculate");
		assertEquals("Please select Date/Days!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The result panel must stay hidden when the prompt is shown.
		assertEquals(View.GONE, screen.findViewById(R.id.homeResult).getVisibility());
	}

	private static Calendar newYear() {
		Calendar date = Calendar.getInstance();
		// Only the date fields are set; the hour, minute and second stay those of the moment the
		// test runs.
		date.set(2026, Calendar.JANUARY, 1);
		return date;
	}

	@Test
	public void ovulationCalculatorShowsOvulationFertileWindowAndDueDate() throws Exception {
		Activity screen = Screens.open("11");
		assertAsksForDateAndDays(screen);

		calculate(screen, newYear(), 28);

		assertEquals("28 Days", Screens.text(screen, R.id.txtDays));
		// From Jan 1 with a 28-day cycle, ovulation is 14 days later on Jan 15. The fertile window
		// runs from three days before it to two days after it. The due date is 280 days after Jan
		// 1.
		assertEquals("Jan 15, 2026", Screens.text(screen, R.id.txtovulationDate));
		assertEquals("Jan 12, 2026 - Jan 17, 2026", Screens.text(screen, R.id.txtfertilePeriod));
		assertEquals("Oct 8, 2026", Screens.text(screen, R.id.txtdueDateIfPregnant));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.homeResult).getVisibility());

		// Recalculate must restore both button labels and clear the choices, which the second
		// prompt check proves.
		Screens.press(screen, "Recalculate");
		assertEquals("Select date", Screens.text(screen, R.id.btnSelectDate));
		assertEquals("Select days", Screens.text(screen, R.id.btnSelectDays));
		assertAsksForDateAndDays(screen);
	}

	@Test
	public void pregnancyCalculatorShowsTheCurrentTrimesterAndWeeks() throws Exception {
		Activity screen = Screens.open("15");
		assertAsksForDateAndDays(screen);
		Calendar hundredDaysAgo = Calendar.getInstance();
		hundredDaysAgo.add(Calendar.DATE, -100);

		calculate(screen, hundredDaysAgo, 28);

		assertEquals("You are in the second trimester.", Screens.text(screen, R.id.resultCurrTerm));
		ImageView progress = screen.findViewById(R.id.progressBar);
		assertEquals(R.drawable.progress_bar_active2, shadowOf(progress.getDrawable()).getCreatedFromResId());
		// 100 days is 100 / 7 = 14.2857 weeks, shown to two places, and 40 - 14.29 leaves 25.71
		// weeks.
		assertEquals("14.29 weeks passed", Screens.text(screen, R.id.resultTimeElapsed));
		assertEquals("25.71 weeks to go", Screens.text(screen, R.id.resultTimeRemain));

		Screens.press(screen, "Recalculate");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.homeNormal).getVisibility());
		assertAsksForDateAndDays(screen);
	}

	@Test
	public void pregnancyCalculatorPeriodsOnAFixedDate() throws Exception {
		Activity screen = Screens.open("15");

		calculate(screen, newYear(), 28);

		// Counting from Jan 1, conception is day +14. The trimesters end at +90 (Apr 1), +195 (Jul
		// 15) and +287 (Oct 15). Full term starts at +259 and the due date is +280.
		assertEquals("Jan 15, 2026", Screens.text(screen, R.id.resultConceptionDate));
		assertEquals("Jan 1, 2026 - Apr 1, 2026", Screens.text(screen, R.id.resultTrimester1Period));
		assertEquals("Apr 2, 2026 - Jul 15, 2026", Screens.text(screen, R.id.resultTrimester2Period));
		assertEquals("Jul 16, 2026 - Oct 15, 2026", Screens.text(screen, R.id.resultTrimester3Period));
		assertEquals("Sep 17, 2026 - Oct 15, 2026", Screens.text(screen, R.id.resultFullTermDate));
		assertEquals("Oct 8, 2026", Screens.text(screen, R.id.resultDueDate));
	}
}
