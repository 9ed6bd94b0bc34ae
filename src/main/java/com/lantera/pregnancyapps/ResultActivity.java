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

	int scoreI = 0, scoreJ = 0, scoreK = 0;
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
		scoreI = extras.getInt("scorei");
		scoreJ = extras.getInt("scorej");
		scoreK = extras.getInt("scorek");

		// With K=5, J=3, I=2 the result is "having a boy". With K=4, J=2, I=4 it is "likely having
		// a boy", because K is not above I.
		if (scoreK > scoreJ) {

			Log.i("print1", "print1");

			if (scoreK > scoreI) {
				resultImage.setImageResource(R.drawable.boy);
				resultText.setText("You are having a boy.");
			} else {
				resultImage.setImageResource(R.drawable.boy);
				resultText.setText("You are likely having a boy.");
			}
		} else {
			if (scoreJ > scoreK) {
				Log.i("prin2", "print2");
				if (scoreJ > scoreI) {
					resultImage.setImageResource(R.drawable.girl);
					resultText.setText("You are having a girl.");
				} else {
					resultImage.setImageResource(R.drawable.girl);
					resultText.setText("You are likely having a girl.");
				}
			} else {
				// Reached only when scoreK equals scoreJ, so a tie shows the boy result whatever
				// scoreI is.
				if (scoreK == scoreJ) {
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
