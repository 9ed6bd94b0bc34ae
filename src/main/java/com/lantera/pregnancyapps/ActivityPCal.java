/*
 * Computes pregnancy milestones from a chosen period start date and cycle length: conception,
 * three trimester ranges, a full-term range, a due date, the current trimester, and weeks elapsed
 * and remaining. The picker and list fill selectedDate and days. btncalulateClick checks both,
 * then calls the trimester helpers, each of which works on its own clone of selectedDate, and
 * shows the results in place of the input panel. Most dates are fixed day offsets from
 * selectedDate shifted by days - 14. Weeks elapsed and remaining come from daysBetween today and
 * the start date.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ActivityPCal extends Activity {
    /**
     * Cycle length 20 to 45 from the list; 0 means unset.
     */
    int days;
    /**
     * Start date from the picker; the helpers clone it, so it stays unchanged across calculations.
     */
    Calendar selectedDate;
    View homeNormalView;
    View homeResultView;
    TextView todayDateText;
    TextView daysText;
    TextView trimester1PeriodText;
    TextView trimester2PeriodText;
    TextView trimester3PeriodText;
    TextView conceptionDateText;
    TextView dueDateText;
    TextView fullTermDateText;
    TextView currentTermText;
    TextView timeElapsedText;
    TextView timeRemainText;
    Button dateButton;
    Button daysButton;
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Binds all result views once; the click handlers below only set their text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init StartApp SDK
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID",
                "YOUR_APP_ID", true);
        setContentView(R.layout.activity_pcal);
        dateButton = (Button) findViewById(R.id.btnSelectDate);
        daysButton = (Button) findViewById(R.id.btnSelectDays);
        todayDateText = (TextView) findViewById(R.id.resultTodayDate);
        daysText = (TextView) findViewById(R.id.txtDays);
        trimester1PeriodText = (TextView) findViewById(R.id.resultTrimester1Period);
        trimester2PeriodText = (TextView) findViewById(R.id.resultTrimester2Period);
        trimester3PeriodText = (TextView) findViewById(R.id.resultTrimester3Period);
        conceptionDateText = (TextView) findViewById(R.id.resultConceptionDate);
        dueDateText = (TextView) findViewById(R.id.resultDueDate);
        fullTermDateText = (TextView) findViewById(R.id.resultFullTermDate);
        currentTermText = (TextView) findViewById(R.id.resultCurrTerm);
        timeElapsedText = (TextView) findViewById(R.id.resultTimeElapsed);
        timeRemainText = (TextView) findViewById(R.id.resultTimeRemain);
        homeNormalView = findViewById(R.id.homeNormal);
        homeResultView = findViewById(R.id.homeResult);

        // Results stay hidden until a calculation passes the input check.
        homeNormalView.setVisibility(View.VISIBLE);
        homeResultView.setVisibility(View.GONE);

    }

    public void btnSelectDateClick(View v) {
        showDialog(1);
    }

    //Calculate button click event
    public void btncalulateClick(View v) {
        // Display StartApp Ad
        startAppAd.showAd();
        // The ad is shown and reloaded on every click, whether or not the inputs are valid.
        startAppAd.loadAd();
        // Both inputs are needed; days is 0 only before a pick or after onReCalculate.
        if ((selectedDate == null) || (days == 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("Please select Date/Days!");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {
            todayDateText.setText(DateFormat.getDateInstance(DateFormat.FULL).format(selectedDate.getTime()));
            daysText.setText(String.valueOf(days) + " Days");
            Log.i("DATE", String.valueOf(selectedDate));
            // currentTrimester also sets the progress image on each call; any value other than 1
            // or 3 is shown as the second trimester.
            if (currentTrimester() == 1) {
                currentTermText.setText(getResources().getString(R.string.trimester1));
            } else if (currentTrimester() == 3) {
                currentTermText.setText(getResources().getString(R.string.trimester3));
            } else {
                currentTermText.setText(getResources().getString(R.string.trimester2));
            }

            //evaluate conception date
            Calendar conception = (Calendar) selectedDate.clone();
            // Conception is days - 14 after the start date: 14 days for a 28-day cycle, 16 for a
            // 30-day cycle.
            conception.add(Calendar.DATE, (days - 14));
            conceptionDateText.setText(formatDate(conception));

            //evaluate trimester 1/ current period
            trimester1PeriodText.setText(formatDate(selectedDate) + " - " + formatDate(trimester1End()));

            //evaluate trimester 2
            trimester2PeriodText.setText(formatDate(trimester2Start()) + " - " + formatDate(trimester3Start()));

            //evaluate trimester 3
            Calendar tri3start = trimester3Start();
            // trimester3Start returns a fresh clone, so the added day does not move the
            // second-trimester end above. The third trimester shown starts on day 196 for a 28-day
            // cycle and ends at fullTermEnd, day 287.
            tri3start.add(Calendar.DATE, 1);
            trimester3PeriodText.setText(formatDate(tri3start) + " - " + formatDate(fullTermEnd()));

            //full term duration:
            Calendar ftstart = (Calendar) selectedDate.clone();
            // Full term starts 245 days after conception, day 259 for a 28-day cycle, and ends 28
            // days later at fullTermEnd.
            ftstart.add(Calendar.DATE, (days - 14 + 245));
            fullTermDateText.setText(formatDate(ftstart) + " - " + formatDate(fullTermEnd()));

            //due date
            Calendar duedate = (Calendar) conception.clone();
            // 266 days after conception, which is day 280 for a 28-day cycle.
            duedate.add(Calendar.DAY_OF_YEAR, 266);
            dueDateText.setText(formatDate(duedate));

            //time elapsed
            timeElapsedText.setText(String.format("%2.02f",
                    ((double) daysBetween(Calendar.getInstance(), selectedDate)) / 7) + " weeks passed");

            //time remaining
            String remainingWeeks = String.valueOf(weeksRemaining());
            // String.valueOf of a negative double starts with a minus sign, so once the 280 days
            // have passed the text shows 0 weeks instead of a negative count.
            if (remainingWeeks.substring(0, 1).equalsIgnoreCase("-")) {
                timeRemainText.setText("0 weeks to go");
            } else {
                timeRemainText.setText(String.format("%2.02f", weeksRemaining()) + " weeks to go");
            }
            //show the result view and hide normal
            homeNormalView.setVisibility(View.GONE);
            homeResultView.setVisibility(View.VISIBLE);
        }
    }

    // Returns the number of days between day1 and day2
    private static int daysBetween(Calendar day1, Calendar day2) {

        // Clones keep the callers' calendars unchanged, since the year loop below moves dayTwo.
        Calendar dayOne = (Calendar) day1.clone(), dayTwo = (Calendar) day2.clone();

        // Within one year the result is the absolute difference of the day-of-year numbers,
        // ignoring the time of day.
        if (dayOne.get(Calendar.YEAR) != dayTwo.get(Calendar.YEAR)) {
            //make dayTwo the later one
            if (dayTwo.get(Calendar.YEAR) <= dayOne.get(Calendar.YEAR)) {
                Calendar temp = dayTwo;
                dayTwo = dayOne;
                dayOne = temp;
            }

            int extraDays = 0;
            int dayTwoOriginalYearDays = dayTwo.get(Calendar.DAY_OF_YEAR);

            // Each step back adds the length of the year dayTwo moves into, so extraDays sums the
            // lengths of the years from dayOne's year up to the year before dayTwo's.
            while (dayTwo.get(Calendar.YEAR) > dayOne.get(Calendar.YEAR)) {
                dayTwo.add(Calendar.YEAR, -1);
                // getActualMaximum() handles leap years
                extraDays += dayTwo.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            // Example: dayOne on day 360 of a 365-day year and dayTwo on day 5 of the next year
            // give 365 - 360 + 5 = 10.
            return extraDays - dayOne.get(Calendar.DAY_OF_YEAR) + dayTwoOriginalYearDays;
        }

        return Math.abs(dayOne.get(Calendar.DAY_OF_YEAR) - dayTwo.get(Calendar.DAY_OF_YEAR));
    }

    //evaluate weeks remaining
    private double weeksRemaining() {

        // Counts 280 days from the start date whatever the cycle length. At 70 days in this gives
        // (280 - 70) / 7 = 30.0 weeks, and it turns negative after day 280.
        return (280 - daysBetween(Calendar.getInstance(), selectedDate)) / 7.0;
    }

    //reCalculate button click
    public void onReCalculate(View v) {
        //reset all variables
        dateButton.setText(getString(R.string.home_btn_text1));
        daysButton.setText(getString(R.string.home_btn_text2));
        // Clearing both inputs makes the next calculate show the alert until both are picked
        // again.
        days = 0;
        selectedDate = null;
        //show the normal view and hide result
        homeNormalView.setVisibility(View.VISIBLE);
        homeResultView.setVisibility(View.GONE);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();

            // Keeps the current time of day and sets only the date, with a zero-based month as
            // Calendar expects.
            c.set(year, monthOfYear, dayOfMonth);
            selectedDate = c;
            Log.i("DATE", DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime()));
            dateButton.setText(DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime()));

        }
    };

    /**
     * Abbreviated month, day and year in the device locale, used for the milestone dates.
     */
    private static String formatDate(Calendar cal) {
        SimpleDateFormat sdf =
                new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        return sdf.format(cal.getTime());
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                Calendar today = Calendar.getInstance();
                Log.i("open", today.getTime().toString());
                return new DatePickerDialog(this, dateSetListener,
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
        }
        return null;
    }

    private DialogInterface.OnClickListener daysClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selected) {
                    // Maps the list position to days: index 0 is 20 and index 25 is 45, matching
                    // the list built in btnSelectDaysClick.
                    days = selected + 20;
                    dialog.cancel();
                    daysButton.setText(String.valueOf(days) + " Days");
                }
            };

    public void btnSelectDaysClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ArrayList<String> DaysArrayList = new ArrayList<String>();
        // Builds 26 entries, 20 to 45 inclusive, in the locale's number format; the order must
        // match selected + 20 above.
        for (int i = 20; i <= 45; i++) {
            DaysArrayList.add(NumberFormat.getInstance(Locale.getDefault()).format(i));
        }
        ArrayAdapter<String> DaysNumberAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item,
                DaysArrayList);

        builder.setAdapter(DaysNumberAdapter, daysClickListener);


        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setTitle("Select Days");
        builder.show();
    }

    //evaluate various phases:
    //current period
    private Calendar trimester1End() {
        Calendar tri1end = (Calendar) selectedDate.clone();
        // 76 days after conception, which is day 90 from the start date for a 28-day cycle.
        tri1end.add(Calendar.DATE, (days - 14 + 76));
        return tri1end;
    }

    private Calendar trimester2Start() {
        // Starts from trimester1End's own clone, so adding a day changes nothing else.
        Calendar tri2start = trimester1End();
        tri2start.add(Calendar.DATE, 1);
        return tri2start;
    }

    private Calendar trimester3Start() {
        Calendar tri3strt = (Calendar) selectedDate.clone();
        // 181 days after conception, which is day 195 for a 28-day cycle.
        tri3strt.add(Calendar.DATE, (days - 14 + 181));
        return tri3strt;
    }

    private Calendar fullTermEnd() {
        Calendar fulltrmEnd = (Calendar) selectedDate.clone();
        // 245 + 28 days after conception, four weeks past the full-term start; day 287 for a
        // 28-day cycle.
        fulltrmEnd.add(Calendar.DATE, (days - 14 + 245 + 28));
        return fulltrmEnd;
    }

    private int currentTrimester() {
        int trimester;
        // Looked up on each call; updating the image is a side effect of choosing the trimester.
        ImageView imgProgress = (ImageView) findViewById(R.id.progressBar);
        Calendar currdate = Calendar.getInstance();
        // Today after the third-trimester start gives 3, and before the second-trimester start
        // gives 1. Anything between, including the exact boundary instants, gives 2.
        if (currdate.after(trimester3Start())) {
            //set image 3
            imgProgress.setImageResource(R.drawable.progress_bar_active3);
            trimester = 3;
        } else if (currdate.before(trimester2Start())) {
            //set image 1
            imgProgress.setImageResource(R.drawable.progress_bar_active1);
            trimester = 1;
        } else {
            //set image 2
            imgProgress.setImageResource(R.drawable.progress_bar_active2);
            trimester = 2;
        }
        return trimester;
    }

    @Override
    public void onBackPressed() {
        // The activity handles the back press first, then the ad is told of it.
        super.onBackPressed();
        // Display StartApp Ad on onBackPressed
        startAppAd.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause and resumed after it resumes.
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
