/*
 * Lets the user pick a reminder interval from a spinner, stores its position, and sets or cancels
 * a repeating broadcast alarm for the "ALARM_ACTION" action. An AlarmReceiver is registered for
 * that action in onCreate and unregistered in onDestroy. The screen also opens an about dialog and
 * a confirmed clear of all task data.
 */
package com.fentarix.onetaskatatime;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	// Used Shared Preferences to store the notification frequency.

	private int notifTimePeriod;
	/**
	 * Indexed by spinner position and given in days. The last entry, 0, goes with position 4,
	 * which turns notifications off.
	 */
	private int[] timePeriodDays;
	private SharedPreferences pref;
	private SharedPreferences.Editor prefEditor;

	// Alarm Mgr Section
	private AlarmManager alarms;
	private AlarmReceiver reciever;
	private IntentFilter filter;
	PendingIntent operation;

	private long dayInMillis;

	@SuppressLint({ "NewApi", "CommitPrefEdits" }) @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		Intent intent = new Intent("ALARM_ACTION");
		// The alarm and the cancel both use this one PendingIntent, built from the same action and
		// request code 0. That is how cancel finds the alarm set earlier.
		operation = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

		timePeriodDays = new int[] { 7, 14, 30, 60, 0 };
		pref = getApplicationContext().getSharedPreferences("oneatatime", Context.MODE_PRIVATE);
		prefEditor = pref.edit();

		Spinner notifSpinner = (Spinner) findViewById(R.id.notification_time);

		// With nothing stored yet, position 1, which is 14 days, is preselected.
		notifTimePeriod = pref.getInt("NOTIFICATION_INTERVAL", 1);
		// One day in milliseconds, as AlarmManager expects: 86,400,000.
		// Position 0 gives 7 × 86,400,000 = 604,800,000.
		dayInMillis = AlarmManager.INTERVAL_DAY;
		notifSpinner.setSelection(notifTimePeriod);

		notifSpinner.setOnItemSelectedListener(this);

		alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		reciever = new AlarmReceiver();
		filter = new IntentFilter("ALARM_ACTION");
		// Registered here and removed in onDestroy, so this receiver gets the broadcast only while
		// this activity exists.
		registerReceiver(reciever, filter);

		Button aboutUs = (Button) findViewById(R.id.btn_about_us);
		aboutUs.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {

				Dialog aboutDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setTitle("About Us")
						.setMessage("Created for my own personal use, helping me focus on a particular work.\n" +
								"A productivity App created by Bright Lantern inc 2014.")
						.setPositiveButton("Close", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
						.create();
				aboutDialog.show();
			}
		});

		Button clearData = (Button) findViewById(R.id.btn_clear_data);
		clearData.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {

				Dialog clearDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setTitle("All Data will be cleared")
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

							@Override public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
							}
						})
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								// MainActivity.onCreate sets taskDB, unless this screen was
								// restored first after the process was killed.
								if (MainActivity.taskDB == null) {
									MainActivity.taskDB = new Database(getApplicationContext());
								}
								// Clears the tasks through the shared Database object.
								MainActivity.taskDB.deleteData();
								Toast.makeText(getApplicationContext(), "Cleared all Data", Toast.LENGTH_SHORT).show();
							}
						})
						.create();
				clearDialog.show();
			}
		});

	}

	@Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Opening the screen reports the stored choice too; its alarm is already set, and setting
		// it again would push the next reminder a full interval away.
		if (pos == pref.getInt("NOTIFICATION_INTERVAL", -1)) {
			return;
		}
		notifTimePeriod = pos;
		// Position 4 has no period, so the alarm is cancelled instead of set.
		if (pos == 4) {
			Toast.makeText(this, "Notifications Disabled", Toast.LENGTH_SHORT).show();
			alarms.cancel(operation);
		}
		else {
			// The first reminder is one full interval from now, and the same interval repeats. For
			// position 1 that is 14 × 86,400,000 = 1,209,600,000 ms.
			alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (dayInMillis * timePeriodDays[notifTimePeriod]),
					dayInMillis * timePeriodDays[notifTimePeriod], operation);
		}

		// Stored only after the alarm call, so the early return above matches what was actually
		// scheduled.
		prefEditor.putInt("NOTIFICATION_INTERVAL", pos);
		prefEditor.commit();
	}

	@Override public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
	}

	@Override @SuppressLint("NewApi") public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override protected void onDestroy() {
		unregisterReceiver(reciever);
		super.onDestroy();
	}

}
