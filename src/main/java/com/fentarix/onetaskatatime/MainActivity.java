/*
 * Shows one uncompleted task at a time and keeps three pieces of shared state in step: the cursor
 * taskData, the index currentTaskPosition and the tag flags in tagsSelected. A move by arrow or
 * fling first moves the cursor. A fade-out animation then ends by loading the new row's text and
 * starting a fade-in, whose end shows the arrows again. Done and Drop open a tag dialog that fills
 * tagsSelected, then finishTheTask records the task and reloads the cursor. Adding a task also
 * reloads the cursor and keeps the same index.
 */
package com.fentarix.onetaskatatime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Shows one uncompleted task at a time from a single cursor. Arrows and flings move through it,
 * and Done or Drop record the chosen tags. The position and text are saved in onPause and
 * restored in the next onCreate.
 */
public class MainActivity extends AppCompatActivity {

	// One single Task list to end all task list :)
	private Cursor taskData = null;
	// Buttons and Stuff.
	private Button addTask;
	private Button dropTask;
	private Button finishTask;
	private ViewFlipper quoteFlip;
	private TextView taskText;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View rightButton;
	private View leftButton;
	/**
	 * These come in pairs. leftFadeOut then rightFadeIn runs on a move forward, and rightFadeOut
	 * then leftFadeIn runs on a move back. setupAnimations links each pair through listeners.
	 */
	Animation rightFadeIn;
	Animation leftFadeOut;
	private Animation rightFadeOut;
	private Animation leftFadeIn;
	private Animation shake;
	private GestureDetectorCompat mGestureDetect;

	// Shared Preferenced Stuff
	private SharedPreferences pref;
	private SharedPreferences.Editor prefEditor;
	public static final String PREF_ONEATATIME_APP = "com.fentarix.oneatatime";

	// Current Date
	Calendar calender;
	String currentDate = "";
	/**
	 * Tracks taskData's row so the arrow checks and onPause don't need to read the cursor. Each
	 * successful move, reload and clamp updates it.
	 */
	private int currentTaskPosition = 0;

	private static final String TAG = "ONE_AT_A_TIME";
	public static Database taskDB;
	private String[] quoteArray;
	/**
	 * One slot per item position in the tag dialogs. finishTheTask reads slots 0 to 9 and resets
	 * each checked one.
	 */
	private Boolean[] tagsSelected = new Boolean[10];

	// AdMob
	private AdView mAdView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pref = getApplicationContext().getSharedPreferences(PREF_ONEATATIME_APP, MODE_PRIVATE);
		prefEditor = pref.edit();

		taskDB = new Database(this);
		mAdView = (AdView) findViewById(R.id.adView);

		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		calender = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		// Day, month and four-digit year joined by dashes. This string is computed once per
		// onCreate and passed to every insert, complete and drop call.
		currentDate = dateFormat.format(calender.getTime());

		dropTask = (Button) findViewById(R.id.btn_drop_task);
		finishTask = (Button) findViewById(R.id.btn_done_task);
		addTask = (Button) findViewById(R.id.btn_add_task);

		leftArrow = (ImageView) findViewById(R.id.img_left_arrow);
		rightArrow = (ImageView) findViewById(R.id.img_right_arrow);
		leftButton = findViewById(R.id.img_left_arrow_Button);
		rightButton = findViewById(R.id.img_right_arrow_Button);

		// All arrows start hidden. The restore block below shows only those that have a
		// neighbouring row.
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
		taskData = taskDB.readAllUncompletedTaskData();

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Cursor.moveToPrevious on row 0 leaves the cursor before the first row and
				// returns false. The else branch moves it back to row 0 so that getString still
				// reads a real row.
				if (taskData.moveToPrevious()) {
					currentTaskPosition = taskData.getPosition();
					// Arrows stay hidden during the animation. They come back when leftFadeIn
					// ends, based on the new position, so a second tap can't start before the text
					// changes.
					leftButton.setVisibility(View.INVISIBLE);
					rightButton.setVisibility(View.INVISIBLE);
					leftArrow.setVisibility(View.INVISIBLE);
					rightArrow.setVisibility(View.INVISIBLE);
					taskText.startAnimation(rightFadeOut);
				}
				else {
					taskData.moveToNext();
					taskText.startAnimation(shake);

				}
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				// At the last row moveToNext leaves the cursor after the end and returns false.
				// moveToPrevious in the else branch puts it back on the last row.
				if (taskData.moveToNext()) {
					currentTaskPosition = taskData.getPosition();
					leftButton.setVisibility(View.INVISIBLE);
					rightButton.setVisibility(View.INVISIBLE);
					leftArrow.setVisibility(View.INVISIBLE);
					rightArrow.setVisibility(View.INVISIBLE);
					taskText.startAnimation(leftFadeOut);
				}
				else {
					taskData.moveToPrevious();
					taskText.startAnimation(shake);
				}
			}
		});

		// setupQuoteFlipper also calls setupAnimations. This must run before any arrow, fling or
		// shake uses the animation fields.
		setupQuoteFlipper();

		Arrays.fill(tagsSelected, false);

		setupGestureDetector();

		taskText = (TextView) findViewById(R.id.txt_task);
		// The gesture detector's onDown returns false. Being clickable lets the view claim the
		// down event itself, so the later move and up events still reach the touch listener and a
		// fling can be seen.
		taskText.setClickable(true);

		// With an empty list, Done and Drop are disabled and no arrows are shown, so
		// finishTheTask's empty check is rarely reached.
		if (taskData.getCount() <= 0) {
			// alert nothing to show.
			taskText.setText("Why don't you make yourself do some task and have some Fun.");
			dropTask.setEnabled(false);
			finishTask.setEnabled(false);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		}
		else {
			// show task from previous run
			taskText.setText(pref.getString("LAST_ACTIVE_TASK", "Show previous Task"));
			// The saved index is reapplied to the fresh cursor. For example, with 3 rows and a
			// saved index of 1, the cursor sits on row 1 and both arrows are shown.
			currentTaskPosition = pref.getInt("LAST_ACTIVE_TASK_INDEX", 0);
			taskData.moveToPosition(currentTaskPosition);
			dropTask.setEnabled(true);
			finishTask.setEnabled(true);
			// A single row has no neighbours. Otherwise only the sides that exist get an arrow:
			// with 3 rows, index 0 shows right only and index 2 shows left only.
			if (taskData.getCount() > 1) {

				if (currentTaskPosition > 0) {
					leftButton.setVisibility(View.VISIBLE);
					leftArrow.setVisibility(View.VISIBLE);
				}
				if (currentTaskPosition < taskData.getCount() - 1) {
					rightButton.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		}

		// Listener Section
		// ========================
		taskText.setOnTouchListener(new View.OnTouchListener() {

			@Override public boolean onTouch(View arg0, MotionEvent event) {
				return mGestureDetect.onTouchEvent(event);
			}
		});

		finishTask.setOnClickListener(new Button.OnClickListener() {

			@Override public void onClick(View v) {

				// A null checked array starts every tag unchecked, so the flags are cleared to match,
				// also after a dialog left with back. Each toggle is stored by item index into
				// tagsSelected.
				Arrays.fill(tagsSelected, false);
				Dialog successDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle("Great. How do you Feel?")
						.setMultiChoiceItems(R.array.success_tags, null,
								new DialogInterface.OnMultiChoiceClickListener() {

									@Override public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
										// whichButton is the item's position in success_tags, so
										// the same slot numbers end up in the recorded tag string.
										tagsSelected[whichButton] = isChecked;
									}
								})
						.setPositiveButton("Done", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {

								// false marks the task completed. The Drop dialog passes true for
								// the same path with the drop call.
								finishTheTask(false);
							}

						})
						.create();
				successDialog.show();
			}
		});

		dropTask.setOnClickListener(new Button.OnClickListener() {

			@Override public void onClick(View v) {
				// Cleared for the same reason as in the Done dialog, because a dismissed dialog
				// can leave old flags behind.
				Arrays.fill(tagsSelected, false);
				Dialog dropDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle("Drop it. How do you Feel Now?")
						.setMultiChoiceItems(R.array.failure_tags, null,
								new DialogInterface.OnMultiChoiceClickListener() {

									@Override public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
										tagsSelected[whichButton] = isChecked;
									}
								})
						.setPositiveButton("Done", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								finishTheTask(true);
							}

						})
						.create();
				dropDialog.show();
			}
		});

		addTask.setOnClickListener(new View.OnClickListener() {

			@Override @SuppressLint("InlinedApi") public void onClick(View v) {

				LayoutInflater factory = LayoutInflater.from(getApplicationContext());
				// Kept final so the Add handler can read the EditText from the same inflated view
				// the dialog shows.
				final View textEntryView = factory.inflate(R.layout.alert_dialog_task_entry, null);
				Dialog newTaskDialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle("Lets do some task")
						.setView(textEntryView)
						.setPositiveButton("Add", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								Toast.makeText(getApplicationContext(), "Added new Task", Toast.LENGTH_SHORT).show();

								EditText textEntry = (EditText) textEntryView.findViewById(R.id.inputtxt_new_task);
								String NewTaskContent = textEntry.getEditableText().toString();
								taskDB.insertNewTask(NewTaskContent, currentDate);

								// The old cursor doesn't include the new row. It is closed before
								// being replaced so only one cursor stays open.
								taskData.close();
								taskData = taskDB.readAllUncompletedTaskData();
								// keep the fresh cursor on the task being shown
								taskData.moveToPosition(currentTaskPosition);
								// A count of 1 means the list was empty before the insert. The
								// buttons are enabled again and the text is set straight from the
								// input, because no animation will load it.
								if (taskData.getCount() == 1) {
									// The only row is 0, also when the list was cleared elsewhere.
									currentTaskPosition = 0;
									taskData.moveToFirst();
									dropTask.setEnabled(true);
									finishTask.setEnabled(true);
									taskText.setText(NewTaskContent);
								}
								else {
									// With more rows, the shown text stays the same and only the
									// arrows are updated. For example, if index 0 was the last of
									// 1 row before, the new count of 2 now shows a right arrow.
									if (currentTaskPosition > 0) {
										leftButton.setVisibility(View.VISIBLE);
										leftArrow.setVisibility(View.VISIBLE);
									}
									if (currentTaskPosition < taskData.getCount() - 1) {
										rightButton.setVisibility(View.VISIBLE);
										rightArrow.setVisibility(View.VISIBLE);
									}
								}
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								Toast.makeText(getApplicationContext(), "Cancelled :(", Toast.LENGTH_SHORT).show();
							}
						})
						.create();
				newTaskDialog.show();
				// Focus is requested after show, so the dialog's view is attached when the field
				// takes it.
				textEntryView.findViewById(R.id.inputtxt_new_task).setFocusable(true);
				textEntryView.findViewById(R.id.inputtxt_new_task).requestFocus();
			}
		});
	}

	private void setupGestureDetector() {
		mGestureDetect = new GestureDetectorCompat(this,
				new GestureDetector.OnGestureListener() {
					@Override public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
						return false;
					}

					@Override public void onLongPress(MotionEvent e) {
					}

					// velX is in pixels per second. A leftward fling faster than 500 moves forward
					// and a rightward fling faster than 600 moves back. Any speed between -500 and
					// 600 does nothing, and true is returned either way.
					@Override @SuppressLint("NewApi") public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {

						if (velX < -500) {
							// Same bounds handling as the right arrow: a failed move past the end
							// is undone by moveToPrevious, followed by a shake.
							if (taskData.moveToNext()) {
								currentTaskPosition = taskData.getPosition();
								leftButton.setVisibility(View.INVISIBLE);
								rightButton.setVisibility(View.INVISIBLE);
								leftArrow.setVisibility(View.INVISIBLE);
								rightArrow.setVisibility(View.INVISIBLE);
								taskText.startAnimation(leftFadeOut);

							}
							else {
								taskData.moveToPrevious();
								taskText.startAnimation(shake);
							}
						}
						else if (velX > 600) {
							// Same as the left arrow: a failed move before row 0 is undone by
							// moveToNext.
							if (taskData.moveToPrevious()) {
								currentTaskPosition = taskData.getPosition();
								leftButton.setVisibility(View.INVISIBLE);
								rightButton.setVisibility(View.INVISIBLE);
								leftArrow.setVisibility(View.INVISIBLE);
								rightArrow.setVisibility(View.INVISIBLE);
								taskText.startAnimation(rightFadeOut);
							}
							else {
								taskData.moveToNext();
								taskText.startAnimation(shake);
							}
						}
						return true;
					}

					@Override public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override public void onShowPress(MotionEvent e) {
					}

					@Override public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}
				});
	}

	@Override protected void onStart() {
		super.onStart();
	}

	private void setupQuoteFlipper() {
		// Set up quotes flipper
		// ===========================
		quoteFlip = (ViewFlipper) findViewById(R.id.txt_quote_flipper);
		// A random index from 0 to 5 picks one entry of the quotes array.
		int randomId = (int) Math.floor(Math.random() * 6);
		String[] quotes = getResources().getStringArray(R.array.quotes);
		String quote = quotes[randomId];
		// Each piece between colons becomes its own TextView, so a quote of "A:B" flips between
		// two views, "A" and "B".
		quoteArray = quote.split(":");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		for (int i = 0; i < quoteArray.length; i++) {
			TextView quoteSplit = new TextView(this);
			quoteSplit.setLayoutParams(params);
			quoteSplit.setText(quoteArray[i]);
			quoteSplit.setTextColor(Color.parseColor("#CCCCCC"));
			quoteSplit.setGravity(Gravity.CENTER);
			quoteSplit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			quoteFlip.addView(quoteSplit);
		}
		quoteFlip.startFlipping();
		// The in and out animations are set on the flipper directly. They apply to each flip that
		// follows startFlipping.
		quoteFlip.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		quoteFlip.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

		setupAnimations();

	}

	private void setupAnimations() {
		leftFadeOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		rightFadeIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		rightFadeOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		leftFadeIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);

		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		leftFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}

			@Override public void onAnimationRepeat(Animation animation) {
			}

			// Runs after a backward move has loaded the new text. The arrows are shown again based
			// on currentTaskPosition and the current count.
			@Override public void onAnimationEnd(Animation animation) {
				if (currentTaskPosition > 0) {
					leftButton.setVisibility(View.VISIBLE);
					leftArrow.setVisibility(View.VISIBLE);
				}
				if (currentTaskPosition < taskData.getCount() - 1) {
					rightButton.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		});
		rightFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}

			@Override public void onAnimationRepeat(Animation animation) {
			}

			@Override public void onAnimationEnd(Animation animation) {
				if (currentTaskPosition > 0) {
					leftButton.setVisibility(View.VISIBLE);
					leftArrow.setVisibility(View.VISIBLE);
				}
				if (currentTaskPosition < taskData.getCount() - 1) {
					rightButton.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		});

		rightFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}

			@Override public void onAnimationRepeat(Animation animation) {
			}

			@Override public void onAnimationEnd(Animation animation) {
				// The cursor was already moved before the fade-out began, so column 1 now holds
				// the new task's text.
				taskText.setText(taskData.getString(1));
				taskText.startAnimation(leftFadeIn);
			}
		});

		leftFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
			}

			@Override public void onAnimationRepeat(Animation animation) {
			}

			@Override public void onAnimationEnd(Animation animation) {
				// Same as the backward path, but it chains into rightFadeIn, whose end shows the
				// arrows again.
				taskText.setText(taskData.getString(1));
				taskText.startAnimation(rightFadeIn);
			}
		});

	}

	protected void finishTheTask(Boolean isDropped) {
		// Guards against a cursor with no rows. Without it, getInt(0) would read no row.
		if (taskData.getCount() > 0) {

			String tagsEmotions = "";

			// Builds the tag string from the checked slot numbers in order. For example, items 0,
			// 3 and 7 give "037". Each slot is reset as it is read.
			for (int i = 0; i < 10; i++) {
				if (tagsSelected[i]) {
					tagsEmotions += String.valueOf(i);
					tagsSelected[i] = false;
				}
			}

			if (isDropped) {
				// Column 0 of the current row is the id passed to the database call. Column 1 is
				// read elsewhere as the text.
				taskDB.dropTaskWithId(taskData.getInt(0), tagsEmotions, currentDate);
			} else {
				taskDB.completeTaskWithId(taskData.getInt(0), tagsEmotions, currentDate);
			}

			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
			taskData.close();
			// The recorded task drops out of the uncompleted query, so the rows after it shift
			// down by one.
			taskData = taskDB.readAllUncompletedTaskData();

			if (taskData.getCount() > 0) {

				// Keeps the index in range. For example, finishing row 2 of 3 leaves 2 rows, so 2
				// becomes 1. Finishing row 0 of 3 keeps index 0, which now holds the old row 1.
				if (currentTaskPosition > taskData.getCount() - 1) {
					currentTaskPosition--;
					taskData.moveToPosition(currentTaskPosition);
					taskText.setText(taskData.getString(1));
				} else {
					taskData.moveToPosition(currentTaskPosition);
					taskText.setText(taskData.getString(1));
				}
				if (taskData.getCount() > 1) {

					if (currentTaskPosition > 0) {
						leftButton.setVisibility(View.VISIBLE);
						leftArrow.setVisibility(View.VISIBLE);
					}
					if (currentTaskPosition < taskData.getCount() - 1) {
						rightButton.setVisibility(View.VISIBLE);
						rightArrow.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// The last task is gone, so the same empty state as in onCreate is restored.
				dropTask.setEnabled(false);
				finishTask.setEnabled(false);
				taskText.setText("Why don't you make yourself do some Stuff and have some Fun.");
			}

		} else {
			Toast.makeText(getApplicationContext(), "Task List is Empty", Toast.LENGTH_SHORT).show();
		}
	}

	@Override protected void onPause() {
		// These are read back in onCreate. onPause runs before the process can be killed in the
		// background, and commit writes synchronously, so the values are stored even when
		// onDestroy never runs.
		prefEditor.putInt("LAST_ACTIVE_TASK_INDEX", currentTaskPosition);
		prefEditor.putString("LAST_ACTIVE_TASK", taskText.getText().toString());
		prefEditor.commit();
		super.onPause();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onDestroy() {
		// Closes the cursor that the latest reload left in taskData.
		taskData.close();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation") @SuppressLint("NewApi") @Override public boolean onCreateOptionsMenu(Menu menu) {
		// setShowAsAction exists only from Honeycomb on. Older devices get the same two items
		// without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			MenuItem MenuItem_Show_Stats = menu.add("Statistics");
			MenuItem_Show_Stats.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem_Show_Stats.setIcon(R.drawable.ic_showstats);
			MenuItem MenuItem_setting = menu.add("Settings");
			MenuItem_setting.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			MenuItem_setting.setIcon(R.drawable.ic_showsettings);
		}
		else {
			MenuItem MenuItem_Show_Stats = menu.add("Statistics");
			MenuItem_Show_Stats.setIcon(R.drawable.ic_showstats);
			MenuItem MenuItem_setting = menu.add("Settings");
			MenuItem_setting.setIcon(R.drawable.ic_showsettings);
		}

		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// menu items are told apart by their titles

		if (item.getTitle().equals("Settings")) {
			// Both titles start their screen and then still fall through to the superclass call
			// below.
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
		}
		else if (item.getTitle().equals("Statistics")) {
			Intent statsIntent = new Intent(this, StatsActivity.class);
			startActivity(statsIntent);
		}
		return super.onOptionsItemSelected(item);

	}

}
