/*
 * Shows quiz questions from DatabaseHelper one at a time, each with two radio options. It counts
 * picks that match a question's correct answer and picks that match its other answer. showQuestion
 * fills the views from currentQuestion and then advances questionIndex, so the Next handler reads
 * that index as the position of the following question. After the fourteenth answer, both tallies
 * go to pResultActivity as intent extras, the quiz finishes, and the ad gets the activity's back,
 * resume and pause events.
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
 * Runs the 14-question am-I-pregnant quiz and passes both answer tallies to pResultActivity.
 */
public class pQuizActivity extends Activity {
	List<Question> questions;
	Question currentQuestion;
	TextView questionView;
	RadioButton firstOption, secondOption;
	Button nextButton;
	int otherScore=0;
	int score = 0;
	/**
	 * Counts questions already shown, which equals the list position of the next one; it reaches
	 * 14 once the last question is on screen.
	 */
	int questionIndex=0;
	private StartAppAd ad = new StartAppAd(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pquiz);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID",true);
		

		DatabaseHelper dbHelper = new DatabaseHelper(this);
		try{
		questions = dbHelper.getPregnancyQuestions();
		}catch(Exception e){e.printStackTrace();}
		dbHelper.close();
		// Shows the first question; showQuestion then raises questionIndex to 1.
		currentQuestion = questions.get(questionIndex);
		questionView =  (TextView)findViewById(R.id.textView1);
		firstOption = (RadioButton)findViewById(R.id.radio0);
		secondOption = (RadioButton)findViewById(R.id.radio1);
		nextButton = (Button)findViewById(R.id.btnNext);
		showQuestion();
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				RadioGroup rb = (RadioGroup) findViewById(R.id.radioGroup1); 
		        RadioButton answer =(RadioButton) findViewById(rb.getCheckedRadioButtonId());
				// A click with no option selected only shows a dialog and leaves the question,
				// tallies and index untouched; answer is used only in the else branch.
				if (rb.getCheckedRadioButtonId()<=0){
					AlertDialog.Builder builder = new AlertDialog.Builder(pQuizActivity.this);                        
			        builder.setTitle("REQUIRED");  
			         builder.setMessage("Please select an answer!"); 
			         builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                          
			         @Override
			         public void onClick(DialogInterface dialog, int which) {                                 
			             dialog.cancel();                         
			            }; }); builder.show();
				} else {
			        // An answer matching neither stored text adds to neither tally.
			        if (currentQuestion.getCorrectAnswer().equals(answer.getText()))
					{score++;
					}
			        else if (currentQuestion.getOtherAnswer().equals(answer.getText())){
			        	otherScore++;
			        	}
					// Example: once the 14th question is shown, questionIndex is 14, so answering
					// it takes the else branch instead of reading a 15th entry.
					if(questionIndex < 14)
					{
						currentQuestion = questions.get(questionIndex);
						// Clears the previous choice so each question needs a fresh selection.
						rb.clearCheck();
						showQuestion();}
					else
					{
						Intent intent = new Intent(pQuizActivity.this, pResultActivity.class);
						// These keys are the ones pResultActivity reads back with getInt.
						intent.putExtra("scorek",score);
						intent.putExtra("scorej", otherScore);
						startActivity(intent);
						ad.showAd();
						ad.loadAd();
						finish();
					}
			        
				}
			}
		});
	}
	
	private void showQuestion()
	{
		questionView.setText(currentQuestion.getQuestion());
		firstOption.setText(currentQuestion.getOptionA());	
		secondOption.setText(currentQuestion.getOptionB());
		questionIndex++;
				
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ad.onBackPressed();
	}
    @Override
	public void onResume() {
		super.onResume();
		ad.onResume();
	}

    @Override
	public void onPause() {
		ad.onPause();
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

}
