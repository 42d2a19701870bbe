/*
 * Shows statistics over the tasks in the shared database. Three buttons pick finished, dropped or
 * unfinished tasks, and each choice updates a count against the total, a progress bar and a
 * numbered list. For finished and dropped tasks it also shows the three most frequent emotion
 * tags. onCreate opens three cursors and keeps them for the activity's life, and onDestroy closes
 * them. getResult and setEmotions each walk a cursor from its first row, so they can be called in
 * any order.
 */
package com.fentarix.onetaskatatime;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class StatsActivity extends ListActivity implements View.OnClickListener {

	Button finishedButton, unfinishedButton, droppedButton;
	ProgressBar workProgressBar;
	TextView fractionText, emotionText1, emotionText2, emotionText3;
	/**
	 * Rebuilt from scratch on every getResult call and handed to a new adapter, so earlier lists
	 * are never modified.
	 */
	ArrayList<String> results;
	private Cursor undoneTaskData = null;
	private Cursor doneTaskData = null;
	private Cursor dropTaskData = null;
	/**
	 * Indexed by the emotion digit stored with a task; dropTagArray is indexed the same way for
	 * dropped tasks.
	 */
	private String[] successTagArray;
	private String[] dropTagArray;
	/**
	 * Denominator of every fraction and percentage shown, fixed at the count read in onCreate.
	 */
	private int totalTasks;
	ListView tasksListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		setupActionBar();
		finishedButton = (Button) findViewById(R.id.btn_finished);
		unfinishedButton = (Button) findViewById(R.id.btn_unfinished);
		droppedButton = (Button) findViewById(R.id.btn_dropped);
		finishedButton.setOnClickListener(this);
		unfinishedButton.setOnClickListener(this);
		droppedButton.setOnClickListener(this);
		workProgressBar = (ProgressBar) findViewById(R.id.progress_work);
		fractionText = (TextView) findViewById(R.id.txt_completed);
		emotionText1 = (TextView) findViewById(R.id.txt_emotion_1);
		emotionText2 = (TextView) findViewById(R.id.txt_emotion_2);
		emotionText3 = (TextView) findViewById(R.id.txt_emotion_3);

		successTagArray = getResources().getStringArray(R.array.success_tags);
		dropTagArray = getResources().getStringArray(R.array.failure_tags);
		// MainActivity.onCreate sets taskDB, unless this screen was restored first after the
		// process was killed.
		if (MainActivity.taskDB == null) {
			MainActivity.taskDB = new Database(getApplicationContext());
		}
		// These cursors are read once here, so the counts and lists show the tasks as they were
		// when the screen opened. They are closed in onDestroy.
		Cursor allTaskData = MainActivity.taskDB.readAllTaskData();
		// Only the row count is needed, so this cursor is closed at once rather than kept like the
		// other three.
		totalTasks = allTaskData.getCount();
		allTaskData.close();
		dropTaskData = MainActivity.taskDB.readAllDroppedTaskData();
		undoneTaskData = MainActivity.taskDB.readAllUncompletedTaskData();
		doneTaskData = MainActivity.taskDB.readAllcompletedTaskData();

		finishedButton.setTextColor(getResources().getColor(
				R.color.highlight));
		unfinishedButton.setTextColor(getResources().getColor(
				R.color.default_color));
		droppedButton.setTextColor(getResources().getColor(
				R.color.default_color));

		fractionText.setText(doneTaskData.getCount() + "/" + totalTasks);
		// The float cast avoids integer division: 3 done of 8 gives 3f/8*100 = 37.5, truncated to
		// 37. With no tasks, 0f/0 is NaN and the int cast yields 0.
		int progress = (int) ((float) doneTaskData.getCount() / totalTasks * 100);
		workProgressBar.setProgress(progress);

		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResult(0)));
		setEmotions(0);

	}

	/**
	 * Maps 0 to finished, 1 to dropped and 2 to unfinished tasks, and any other value to an empty
	 * list. Column 1 holds the task name, and rows are numbered from 0, so the first entry reads
	 * like "0 : name".
	 */
	private ArrayList<String> getResult(int lastButton) {
		int count = 0;
		// add the items of tasks
		results = new ArrayList<String>();
		if (lastButton == 0) {
			if (doneTaskData.moveToFirst()) {
				do {
					// read them
					String itemName = doneTaskData.getString(1);
					// add to our arraylist
					results.add(count + " : " + itemName);
					count++;
				} while (doneTaskData.moveToNext());
			}
		} else if (lastButton == 1) {
			if (dropTaskData.moveToFirst()) {
				do {
					// read them
					String itemName = dropTaskData.getString(1);
					// add to our arraylist
					results.add(count + " : " + itemName);
					count++;
				} while (dropTaskData.moveToNext());
			}
		} else if (lastButton == 2) {
			if (undoneTaskData.moveToFirst()) {
				do {
					// read them
					String itemName = undoneTaskData.getString(1);
					// add to our arraylist
					results.add(count + " : " + itemName);
					count++;
				} while (undoneTaskData.moveToNext());
			}
		}
		return results;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dropped:
			finishedButton.setTextColor(getResources().getColor(
					R.color.default_color));
			unfinishedButton.setTextColor(getResources().getColor(
					R.color.default_color));
			droppedButton.setTextColor(getResources().getColor(
					R.color.highlight));
			// The progress bar is reused here, so it shows the dropped share of all tasks rather
			// than work done.
			fractionText.setText(dropTaskData.getCount() + "/" + totalTasks);
			int progress = (int) ((float) dropTaskData.getCount() / totalTasks * 100);
			workProgressBar.setProgress(progress);
			setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, getResult(1)));
			setEmotions(1);
			break;
		case R.id.btn_finished:
			finishedButton.setTextColor(getResources().getColor(
					R.color.highlight));
			unfinishedButton.setTextColor(getResources().getColor(
					R.color.default_color));
			droppedButton.setTextColor(getResources().getColor(
					R.color.default_color));
			fractionText.setText(doneTaskData.getCount() + "/" + totalTasks);
			int progress1 = (int) ((float) doneTaskData.getCount() / totalTasks * 100);
			workProgressBar.setProgress(progress1);
			setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, getResult(0)));
			setEmotions(0);
			break;
		case R.id.btn_unfinished:
			finishedButton.setTextColor(getResources().getColor(
					R.color.default_color));
			unfinishedButton.setTextColor(getResources().getColor(
					R.color.highlight));
			droppedButton.setTextColor(getResources().getColor(
					R.color.default_color));
			fractionText.setText(undoneTaskData.getCount() + "/" + totalTasks);
			int progress2 = (int) ((float) undoneTaskData.getCount()
					/ totalTasks * 100);
			workProgressBar.setProgress(progress2);
			// Unfinished tasks get no emotion summary, so the labels are cleared here and
			// setEmotions is not called.
			emotionText1.setText("");
			emotionText2.setText("");
			emotionText3.setText("");
			setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, getResult(2)));
			break;
		default:
			break;
		}
	}

	/**
	 * Tallies emotion digits for mode 0 (finished) or 1 (dropped) and shows the three most
	 * frequent tags. If the cursor is empty, the labels are cleared. Mode 2 returns early and
	 * leaves the labels untouched.
	 */
	private void setEmotions(int mode) {
		int emoCounts[] = new int[10];
		Arrays.fill(emoCounts, 0);
		if (mode == 0) {
			if (doneTaskData.moveToFirst()) {
				do {
					// Column 5 is a string of digits, one per emotion chosen for the task, such as
					// "31".
					String emotions = doneTaskData.getString(5);
					// read number of emotions
					for (int j = 0; j < emotions.length(); j++) {
						// Turns a digit character into its value, so '3' becomes 3, which then
						// serves as the index into the ten counters.
						int id = Character.getNumericValue(emotions.charAt(j));
						emoCounts[id]++;
					}
				} while (doneTaskData.moveToNext());
			} else {
				emotionText1.setText("");
				emotionText2.setText("");
				emotionText3.setText("");
				return;
			}

		} else if (mode == 1) {
			if (dropTaskData.moveToFirst()) {
				do {
					String emotions = dropTaskData.getString(5);
					// read number of emotions
					for (int j = 0; j < emotions.length(); j++) {
						int id = Character.getNumericValue(emotions.charAt(j));
						emoCounts[id]++;
					}
				} while (dropTaskData.moveToNext());
			} else {
				emotionText1.setText("");
				emotionText2.setText("");
				emotionText3.setText("");
				return;
			}

		} else if (mode == 2) {
			return;
		}
		int emoIndex[] = new int[10];
		Arrays.fill(emoIndex, 0);
		// emoIndex records which tag each count belongs to, so the tags can follow their counts
		// through the sort.
		for (int r = 0; r < 10; r++) {
			emoIndex[r] = r;
		}
		// sorting
		for (int j = 0; j < 10; j++) {
			for (int k = 0; k < 10; k++) {
				if (emoCounts[j] > emoCounts[k]) {
					// swap
					int temp = emoCounts[j];
					emoCounts[j] = emoCounts[k];
					emoCounts[k] = temp;
					// for index too
					int tempIndex = emoIndex[j];
					emoIndex[j] = emoIndex[k];
					emoIndex[k] = tempIndex;
				}
			}
		}

		if (mode == 0) {
			// Both tag arrays need an entry for every index the sort can put in the first three
			// places.
			emotionText1.setText(successTagArray[emoIndex[0]]);
			emotionText2.setText(successTagArray[emoIndex[1]]);
			emotionText3.setText(successTagArray[emoIndex[2]]);
		} else if (mode == 1) {
			emotionText1.setText(dropTagArray[emoIndex[0]]);
			emotionText2.setText(dropTagArray[emoIndex[1]]);
			emotionText3.setText(dropTagArray[emoIndex[2]]);
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stats, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns to the parent activity declared for this screen in the manifest.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Releases the three cursors opened in onCreate before the activity is torn down.
		undoneTaskData.close();
		doneTaskData.close();
		dropTaskData.close();
		super.onDestroy();
	}

}
