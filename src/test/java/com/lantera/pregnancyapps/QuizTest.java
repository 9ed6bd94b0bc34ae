/*
 * Covers both quizzes end to end and their result screens alone. The end-to-end tests open a quiz
 * from category 2 and check the first question and its options. They check that Next needs an
 * answer, answer every question with the same option, and then open the result screen the quiz
 * started. The table tests skip the quiz: they start a result screen directly with the score
 * extras and compare its text and picture for chosen tallies.
 */
package com.lantera.pregnancyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 11 and 12: the boy or girl quiz and the am I pregnant quiz, with their results. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/** Answers with the given option until the quiz starts another screen, and counts the answers. */
	private static int answerAll(Activity quiz, int option) {
		// The limit of 20 ends the loop if the quiz never finishes. The count then shows how many
		// questions were asked: 10 for one quiz, 14 for the other.
		int answers = 0;
		while (!quiz.isFinishing() && answers < 20) {
			quiz.findViewById(option).performClick();
			quiz.findViewById(R.id.btnNext).performClick();
			answers++;
		}
		return answers;
	}

	private static void assertNeedsAnAnswer(Activity quiz) {
		quiz.findViewById(R.id.btnNext).performClick();
		assertEquals("Please select an answer!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static Activity result(Class<? extends Activity> screen, int k, int j, int i) throws Exception {
		// The extras use the same keys as those the quiz passes to its result screen.
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("scorek", k).putExtra("scorej", j).putExtra("scorei", i));
	}

	@Test
	public void boyOrGirlQuizAsksTenQuestionsAndShowsTheResult() throws Exception {
		Activity quiz = Screens.open("2", "234");
		assertEquals("How are you carrying your bump?", Screens.text(quiz, R.id.textView1));
		assertEquals("Low", Screens.text(quiz, R.id.radio0));
		assertEquals("High", Screens.text(quiz, R.id.radio1));
		assertEquals("Not sure", Screens.text(quiz, R.id.radio2));
		assertNeedsAnAnswer(quiz);

		// Picking the first option every time must give 10 answers and then the boy result.
		assertEquals(10, answerAll(quiz, R.id.radio0));

		Activity result = Screens.next(quiz);
		assertEquals("You are having a boy.", Screens.text(result, R.id.textResult));
		ImageView picture = result.findViewById(R.id.imageView1);
		assertEquals(R.drawable.boy, shadowOf(picture.getDrawable()).getCreatedFromResId());
		Screens.press(result, "Recalculate");
		assertTrue(result.isFinishing());
	}

	@Test
	public void boyOrGirlResultFollowsTheTallies() throws Exception {
		// Each case is scorek, scorej, scorei, then the expected text and picture. The last case
		// shows that equal k and j with a larger i still gives "likely a boy".
		Object[][] cases = { { 5, 3, 2, "You are having a boy.", R.drawable.boy },
				{ 4, 2, 4, "You are likely having a boy.", R.drawable.boy },
				{ 2, 6, 2, "You are having a girl.", R.drawable.girl },
				{ 2, 4, 4, "You are likely having a girl.", R.drawable.girl },
				{ 3, 3, 4, "You are likely having a boy.", R.drawable.boy } };
		for (Object[] c : cases) {
			Activity result = result(ResultActivity.class, (Integer) c[0], (Integer) c[1], (Integer) c[2]);
			assertEquals(c[3], Screens.text(result, R.id.textResult));
			ImageView picture = result.findViewById(R.id.imageView1);
			assertEquals(c[4], shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void pregnancyQuizAsksFourteenQuestionsAndShowsThePercentage() throws Exception {
		Activity quiz = Screens.open("2", "242");
		assertEquals("Is your period late?", Screens.text(quiz, R.id.textView1));
		assertEquals("Yes", Screens.text(quiz, R.id.radio0));
		assertEquals("No", Screens.text(quiz, R.id.radio1));
		assertNeedsAnAnswer(quiz);

		assertEquals(14, answerAll(quiz, R.id.radio0));

		Activity result = Screens.next(quiz);
		assertEquals("100%", Screens.text(result, R.id.txtpResult));
		assertEquals("You are expecting a baby! Congratulations!!!", Screens.text(result, R.id.textResult));
		Screens.press(result, "Recalculate");
		assertTrue(result.isFinishing());
	}

	@Test
	public void pregnancyResultBandsFollowThePercentage() throws Exception {
		// The percentage is scorek out of 14, cut down to a whole number: 1/14 = 7.14 gives 7%,
		// 4/14 = 28.57 gives 28%, 7/14 gives 50% and 8/14 = 57.14 gives 57%.
		Object[][] cases = { { 1, "7%", "You are most probably not expecting a baby, but do not get upset!" },
				{ 4, "28%", "You are probably not expecting a baby, but do not get upset!" },
				{ 7, "50%", "There is a chance that you are expecting a baby! Congratulations!!!" },
				{ 8, "57%", "You are expecting a baby! Congratulations!!!" } };
		for (Object[] c : cases) {
			Activity result = result(pResultActivity.class, (Integer) c[0], 0, 0);
			assertEquals(c[1], Screens.text(result, R.id.txtpResult));
			assertEquals(c[2], Screens.text(result, R.id.textResult));
		}
	}
}
