/*
 * Turns the quiz's correct-answer count into a percentage of 14 questions and shows it with one of
 * four messages chosen by range, while passing back, resume and pause events on to the ad
 * instance.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class pResultActivity extends Activity {
int percentage = 0;
int otherScore= 0;
	int score = 0;	 
	private StartAppAd ad = new StartAppAd(this);     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presult);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID",true);
		TextView msg = (TextView) findViewById(R.id.textResult);
		TextView scoreText = (TextView) findViewById(R.id.txtpResult);
		msg.setText("");
		scoreText.setText("");
		Bundle extras = getIntent().getExtras();
		otherScore = extras.getInt("scorej");
		score = extras.getInt("scorek");
		// Integer division truncates: 5 of 14 gives 500/14 = 35, and 7 gives exactly 50, the top
		// of the third band.
		percentage = (score*100)/14;
		scoreText.setText(String.valueOf(percentage)+"%");
		
		// The bands are up to 8, 9 to 30, 31 to 50 and above 50; with about 7 points per answer, 0
		// or 1 correct lands in the first band and 8 or more in the last.
		if (percentage <=8){
			msg.setText("You are most probably not expecting a baby, but do not get upset!");
		}
		else if (percentage >8 && percentage <=30)
		{
			msg.setText("You are probably not expecting a baby, but do not get upset!");
		}
		else if (percentage >30 && percentage <=50)
		{
			msg.setText("There is a chance that you are expecting a baby! Congratulations!!!");
		}
		else if (percentage >50)
		{
			msg.setText("You are expecting a baby! Congratulations!!!");
		}
		
	}

	public void onReCalculate(View v)
	{
		// Delegates to onBackPressed so the ad's back handling runs just as for the back key.
		onBackPressed();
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
