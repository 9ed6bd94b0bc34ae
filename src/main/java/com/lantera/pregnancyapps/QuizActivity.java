/*
 * Runs a ten-question quiz from the database and scores each answer as boy, girl or other.
 * onCreate loads the questions through DatabaseHelper.getTestQuestions and shows the first one on
 * three radio buttons. displayQuestion fills the views and advances questionIndex, so the index
 * always names the next question to show. Each Next click checks that an option is picked, scores
 * it against the current question, then shows the next question or passes the three counts to
 * ResultActivity.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.List;

/**
 * Each answer counts toward boyScore if it matches the boy answer, girlScore if it matches the girl
 * answer, and otherScore otherwise. The three counts go to ResultActivity.
 */
public class QuizActivity extends Activity {

	List<Question> questions;
	Question currentQuestion;
	/**
	 * questionIndex counts questions shown so far; after the first displayQuestion it is 1.
	 */
	int otherScore = 0, girlScore = 0, boyScore = 0, questionIndex = 0;
	TextView questionText;
	RadioButton option0, option1, option2;
	Button nextButton;
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		try {
			// A failure here is only printed.
			questions = dbHelper.getTestQuestions();
		} catch (Exception e) {

			e.printStackTrace();
		}

		// The helper is closed once the list is read; the quiz then works only from the question
		// objects.
		dbHelper.close();
		currentQuestion = questions.get(questionIndex);
		questionText = (TextView) findViewById(R.id.textView1);
		option0 = (RadioButton) findViewById(R.id.radio0);
		option1 = (RadioButton) findViewById(R.id.radio1);
		option2 = (RadioButton) findViewById(R.id.radio2);
		nextButton = (Button) findViewById(R.id.btnNext);
		displayQuestion();
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
				// The view is looked up before the checked id is tested; it is used only in the
				// branch where an option is selected.
				RadioButton selectedOption = (RadioButton) findViewById(rg
						.getCheckedRadioButtonId());
				// getCheckedRadioButtonId gives -1 when nothing is selected; the dialog then asks
				// for an answer, and no score or index changes.
				if (rg.getCheckedRadioButtonId() <= 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							QuizActivity.this);
					builder.setTitle("REQUIRED");
					builder.setMessage("Please select an answer!");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.cancel();

								}
							});
					builder.show();

				} else {
					// The boy answer is tested first, so an option equal to both answers counts
					// toward boyScore.
					if (currentQuestion.getBoyAnswer().equals(selectedOption.getText()))
						boyScore++;
					else if (currentQuestion.getGirlAnswer().equals(
							selectedOption.getText()))
						girlScore++;
					else
						otherScore++;

					// The index already counts shown questions, so answering the 10th question
					// makes this false. That means exactly ten are answered, and the list needs at
					// least ten entries.
					if (questionIndex < 10) {
						currentQuestion = questions.get(questionIndex);
						// Clearing the check makes the next click require a fresh selection.
						rg.clearCheck();
						displayQuestion();
					} else
					{ 
						Intent intent = new Intent(QuizActivity.this, 
								ResultActivity.class); 
						// ResultActivity reads the counts back under these keys: scorek for boy,
						// scorej for girl, scorei for other.
						intent.putExtra("scorek", boyScore);
						intent.putExtra("scorej", girlScore);
						intent.putExtra("scorei", otherScore);
						startActivity(intent);
						startAppAd.showAd();
						startAppAd.loadAd();
						// The quiz closes once results open, so going back from the results skips
						// it.
						finish();
					}

				}

			}

		});

	}

	private void displayQuestion() {

		questionText.setText(currentQuestion.getQuestion());
		option0.setText(currentQuestion.getOptionA());
		option1.setText(currentQuestion.getOptionB());
		option2.setText(currentQuestion.getOptionC());
		// Advancing here keeps questionIndex pointing at the question after the one on screen.
		questionIndex++;
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs before the ad is told, the reverse of the order in
		// Details.
		super.onBackPressed();
		startAppAd.onBackPressed();
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        startAppAd.onResume();
	    }

	    @Override
	    public void onPause() {
	        startAppAd.onPause();
	        super.onPause();
	    }
	    

	@Override
	public void onRestart() {
		super.onRestart();
	}
}
