package com.lantera.pregnancyapps;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * Turns the three answer counts from QuizActivity into a boy or girl message.
 */
public class ResultActivity extends Activity {

	int otherScore = 0, girlScore = 0, boyScore = 0;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		TextView resultText = (TextView) findViewById(R.id.textResult);
		ImageView resultImage = (ImageView) findViewById(R.id.imageView1);
		resultText.setText("");

		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for a missing key, but null extras throw here.
		otherScore = extras.getInt("scorei");
		girlScore = extras.getInt("scorej");
		boyScore = extras.getInt("scorek");

		// With 5 boy, 3 girl and 2 other answers the result is "having a boy". With 4, 2 and 4 it
		// is "likely having a boy", because the boy count is not above the other count.
		if (boyScore > girlScore) {

			Log.i("print1", "print1");

			if (boyScore > otherScore) {
				resultImage.setImageResource(R.drawable.boy);
				resultText.setText("You are having a boy.");
			} else {
				resultImage.setImageResource(R.drawable.boy);
				resultText.setText("You are likely having a boy.");
			}
		} else {
			if (girlScore > boyScore) {
				Log.i("prin2", "print2");
				if (girlScore > otherScore) {
					resultImage.setImageResource(R.drawable.girl);
					resultText.setText("You are having a girl.");
				} else {
					resultImage.setImageResource(R.drawable.girl);
					resultText.setText("You are likely having a girl.");
				}
			} else {
				// Reached only when boyScore equals girlScore, so a tie shows the boy result whatever
				// otherScore is.
				if (boyScore == girlScore) {
					Log.i("print3", "print3");
					resultImage.setImageResource(R.drawable.boy);
					resultText.setText("You are likely having a boy.");
				}
			}

		}

	}

	/**
	 * QuizActivity finished itself, so going back returns to the screen before the quiz.
	 */
	public void onReCalculate(View v) {
		onBackPressed();

	}

	@Override
	public void onBackPressed() {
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
