/*
 * Estimates ovulation, a fertile window and a due date from a chosen period start date and a cycle
 * length. The date picker and the cycle-length list each store one input, in selectedDate and
 * days. btncalulateClick reads both inputs and derives each result by adding day offsets to copies
 * of the start date. It then swaps the input panel for the result panel. onReCalculate clears both
 * inputs and swaps the panels back, so a new calculation needs both picks again; StartApp ad calls
 * are tied to calculate, back and the pause/resume lifecycle.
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
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ActivityCal extends Activity {

    /**
     * Cycle length picked from the list, 20 to 45; 0 means not yet picked, which is what the
     * calculate check tests.
     */
    int days;
    /**
     * Start date from the picker, null until one is picked and again after onReCalculate.
     */
    Calendar selectedDate;
    /**
     * Input panel; visible while homeResultView is hidden, and the reverse after a successful
     * calculation.
     */
    View homeNormalView;
    View homeResultView;
    TextView dateText;
    TextView daysText;
    TextView ovulationDateText;
    TextView fertilePeriodText;
    TextView dueDateIfPregnantText;
    Button dateButton;
    Button daysButton;

    /**
     * Built with the activity as its context; the lifecycle and back-press overrides below forward
     * to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init StartApp SDK
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID",
                "YOUR_APP_ID", true);
        setContentView(R.layout.activity_cal);
        dateButton = (Button) findViewById(R.id.btnSelectDate);
        daysButton = (Button) findViewById(R.id.btnSelectDays);
        dateText = (TextView) findViewById(R.id.txtDate);
        daysText = (TextView) findViewById(R.id.txtDays);
        ovulationDateText = (TextView) findViewById(R.id.txtovulationDate);
        fertilePeriodText = (TextView) findViewById(R.id.txtfertilePeriod);
        dueDateIfPregnantText = (TextView) findViewById(R.id.txtdueDateIfPregnant);
        homeNormalView = findViewById(R.id.homeNormal);
        homeResultView = findViewById(R.id.homeResult);

        // The activity starts in input mode with the results hidden.
        homeNormalView.setVisibility(View.VISIBLE);
        homeResultView.setVisibility(View.GONE);

    }

    public void btnSelectDateClick(View v) {
        // Id 1 is the only id onCreateDialog handles. The activity keeps the picker built there
        // and shows it again on later clicks, so it starts from today's date only when first
        // built.
        showDialog(1);
    }

    //Calculate button click event
    public void btncalulateClick(View v) {

        // Display StartApp Ad
        startAppAd.showAd();
        // The ad is shown and the next one loaded on every click, before the inputs are checked.
        startAppAd.loadAd();

        // Both inputs are required; days can only be 0 before a pick, since the list never yields
        // 0.
        if ((selectedDate == null) || (days == 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("Please select Date/Days!");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        } else {

            dateText.setText(DateFormat.getDateInstance(DateFormat.FULL).format(selectedDate.getTime()));
            daysText.setText(String.valueOf(days) + " Days");

            // Offsets go onto clones so selectedDate stays the start date for later steps and
            // later clicks.
            Calendar ovulation = (Calendar) selectedDate.clone();

            // Ovulation is placed days - 14 after the start date: 14 days after it for a 28-day
            // cycle, 21 days after it for 35.
            ovulation.add(Calendar.DATE, (days - 14));
            ovulationDateText.setText(formatDate(ovulation));
            Log.i("OVAL", ovulationDateText.getText().toString());

            Calendar fertileStart = (Calendar) ovulation.clone();
            // The window runs from 3 days before to 2 days after ovulation; for a 28-day cycle
            // that is days 11 to 16 after the start date.
            fertileStart.add(Calendar.DAY_OF_YEAR, -3);
            Calendar fertileEnd = (Calendar) ovulation.clone();
            fertileEnd.add(Calendar.DAY_OF_YEAR, 2);
            fertilePeriodText.setText(formatDate(fertileStart) + " - " + formatDate(fertileEnd));
            Log.i("FER", fertilePeriodText.getText().toString());

            Calendar duedate = (Calendar) ovulation.clone();
            // 266 days after ovulation, which for a 28-day cycle is 280 days after the start date.
            duedate.add(Calendar.DAY_OF_YEAR, 266);
            dueDateIfPregnantText.setText(formatDate(duedate));

            //show the result view and hide normal
            homeNormalView.setVisibility(View.GONE);
            homeResultView.setVisibility(View.VISIBLE);
        }
    }

    //reCalculate button click
    public void onReCalculate(View v) {
        //reset all variables
        dateButton.setText(getString(R.string.home_btn_text1));
        daysButton.setText(getString(R.string.home_btn_text2));
        // Zeroing days and nulling selectedDate makes the calculate check fail until both are
        // picked again.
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
            // getInstance holds the current moment, so set() changes only the date and keeps the
            // current time of day; monthOfYear is zero-based like Calendar.MONTH.
            Calendar c = Calendar.getInstance();

            c.set(year, monthOfYear, dayOfMonth);
            selectedDate = c;
            Log.i("DATE", DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime()));
            // The button shows the full localized date so the user sees what was picked.
            dateButton.setText(DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime()));

        }
    };

    /**
     * Abbreviated month, day and year in the device locale, used for the computed dates; a new
     * formatter is built on each call.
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
        // Any id other than 1 gets no dialog.
        return null;
    }

    //Select days:
    private DialogInterface.OnClickListener daysClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selected) {
                    // Maps the list position back to the number shown: index 0 is 20 and index 25
                    // is 45, matching the loop in btnSelectDaysClick.
                    days = selected + 20;
                    dialog.cancel();
                    daysButton.setText(String.valueOf(days) + " Days");
                }
            };


    public void btnSelectDaysClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayList<String> DaysArrayList = new ArrayList<String>();
        // Builds 26 entries, 20 through 45, in the locale's number format; their order must match
        // the selected + 20 mapping in daysClickListener.
        for (int i = 20; i <= 45; i++) {
            DaysArrayList.add(NumberFormat.getInstance(Locale.getDefault()).format(i));

        }
        ArrayAdapter<String> DaysNumberAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item,
                DaysArrayList);

        builder.setAdapter(DaysNumberAdapter, daysClickListener);
        // Cancel only closes the dialog and leaves days unchanged.
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setTitle("Select Days");
        builder.show();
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
        // The ad is paused before the activity's own pause and resumed after the activity resumes.
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
