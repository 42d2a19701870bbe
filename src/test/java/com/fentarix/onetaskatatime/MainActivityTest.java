/*
 * Drives the main screen in Robolectric as a user would. Each test builds a fresh activity with
 * start, adds tasks through the add dialog, moves between them with the arrow buttons or synthetic
 * flings, and ends them through the Done and Drop tag dialogs. It then checks the shown text, the
 * button and arrow states, and the rows read back through the static MainActivity.taskDB. The
 * helpers are static so the settings and statistics tests can reuse them to fill and drive the
 * main screen. Posted work and animations wait on the paused main looper, so most actions are
 * followed by idle before anything is asserted.
 */
package com.fentarix.onetaskatatime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, tried as a user would from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The task view is expected to show this exact text whenever no uncompleted task is left; one
	 * test matches only its prefix.
	 */
	static final String PLACEHOLDER = "Why don't you make yourself do some task and have some Fun.";

	/**
	 * setup runs create, start, post-create, resume and visible, so the controller holds a fully
	 * shown activity. Callers keep the controller only when they must drive later lifecycle steps
	 * themselves.
	 */
	static ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Advances the paused main looper's clock by two seconds so delayed runnables and view
	 * animations run. Asserting before this sees the state from before an animation ends, which
	 * the browsing test does on purpose.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Opens the add dialog and types the task without confirming, so the caller picks the positive
	 * or negative button; it relies on that dialog being the latest one shown.
	 */
	static AlertDialog addDialog(MainActivity activity, String task) {
		activity.findViewById(R.id.btn_add_task).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.inputtxt_new_task)).setText(task);
		return dialog;
	}

	/**
	 * Confirms each task in its own dialog and idles after each, so every insert and screen update
	 * lands before the next dialog opens.
	 */
	static void add(MainActivity activity, String... tasks) {
		for (String task : tasks) {
			addDialog(activity, task).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	/** Taps Done or Drop and ticks the given tags in its dialog. */
	static AlertDialog tick(MainActivity activity, int button, int... tags) {
		// Tags are positions in the dialog's list, so tag 3 ticks the fourth entry and several
		// tags tick several entries.
		activity.findViewById(button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		for (int tag : tags) {
			// performItemClick needs a row view, so the adapter builds one for the position, and
			// the tag is passed as both position and id.
			list.performItemClick(list.getAdapter().getView(tag, null, list), tag, tag);
		}
		return dialog;
	}

	/** Taps Done or Drop, ticks the given tags and confirms. */
	static void finish(MainActivity activity, int button, int... tags) {
		tick(activity, button, tags).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the screen move to the next task before the caller asserts on it.
		idle();
	}

	/** Taps the options menu item with this title in the action bar. */
	static void menu(MainActivity activity, String title) {
		ArrayList<View> found = new ArrayList<>();
		// Action bar items are found by their content description; get(0) takes the first match
		// and throws if the title is absent, which fails the test.
		activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	static String shown(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.txt_task)).getText().toString();
	}

	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both give false.
	 */
	static boolean visible(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Sends down, move and up on the task text within 20 ms, moving dx sideways at a fixed height.
	 * A negative dx such as -300 is expected to step to the next task and a positive one to the
	 * previous task.
	 */
	static void fling(MainActivity activity, float dx) {
		View text = activity.findViewById(R.id.txt_task);
		long t = SystemClock.uptimeMillis();
		float x = text.getWidth() / 2f;
		text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 10, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
	}

	static String today() {
		// This is the format the activity is expected to store for dates: two-digit day and month
		// and four-digit year, joined by dashes.
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	@Test public void opensOnQuoteAndPlaceholder() {
		MainActivity activity = start().get();
		ViewFlipper flipper = activity.findViewById(R.id.txt_quote_flipper);
		String[] pages = new String[flipper.getChildCount()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = ((TextView) flipper.getChildAt(i)).getText().toString();
		}
		String[] quotes = activity.getResources().getStringArray(R.array.quotes);
		// The flipper's pages joined with ":" must equal one whole quote, so each quote is
		// expected to be split on colons into pages.
		assertTrue(Arrays.asList(quotes).contains(String.join(":", pages)));
		assertTrue(flipper.isFlipping());

		assertEquals(PLACEHOLDER, shown(activity));
		assertFalse(activity.findViewById(R.id.btn_done_task).isEnabled());
		assertFalse(activity.findViewById(R.id.btn_drop_task).isEnabled());
		assertFalse(visible(activity, R.id.img_left_arrow));
		assertFalse(visible(activity, R.id.img_right_arrow));
	}

	@Test public void addShowsFirstTaskAndArrowForSecond() {
		MainActivity activity = start().get();
		add(activity, "Write");
		assertEquals("Added new Task", ShadowToast.getTextOfLatestToast());
		assertEquals("Write", shown(activity));
		assertTrue(activity.findViewById(R.id.btn_done_task).isEnabled());
		assertTrue(activity.findViewById(R.id.btn_drop_task).isEnabled());
		assertFalse(visible(activity, R.id.img_right_arrow));

		add(activity, "Read");
		assertEquals("Write", shown(activity));
		assertTrue(visible(activity, R.id.img_right_arrow));
		assertTrue(visible(activity, R.id.img_right_arrow_Button));
		assertFalse(visible(activity, R.id.img_left_arrow));

		// The cursor is read without moving it, so it is expected to sit on its first row already,
		// the first added task. Column 1 holds the text and column 3 the date it was added.
		Cursor open = MainActivity.taskDB.readAllUncompletedTaskData();
		assertEquals(2, open.getCount());
		assertEquals("Write", open.getString(1));
		assertEquals(today(), open.getString(3));
	}

	@Test public void cancelStoresNothing() {
		MainActivity activity = start().get();
		addDialog(activity, "Never").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0, MainActivity.taskDB.readAllTaskData().getCount());
		assertEquals(PLACEHOLDER, shown(activity));
	}

	@Test public void arrowsAndFlingsBrowseAndShakeAtTheEnds() {
		MainActivity activity = start().get();
		add(activity, "a", "b", "c");

		activity.findViewById(R.id.img_right_arrow_Button).performClick();
		// The task is still "a" right after the click because the switch waits for an animation;
		// only after idle does "b" appear.
		assertEquals("a", shown(activity));
		idle();
		assertEquals("b", shown(activity));
		assertTrue(visible(activity, R.id.img_left_arrow));
		assertTrue(visible(activity, R.id.img_right_arrow));

		// Moving 300 pixels to the left goes forward, from "b" to "c".
		fling(activity, -300);
		idle();
		assertEquals("c", shown(activity));
		assertFalse(visible(activity, R.id.img_right_arrow));

		// At the last task a fling on shakes the text and keeps the task.
		fling(activity, -300);
		assertNotNull(activity.findViewById(R.id.txt_task).getAnimation());
		idle();
		assertEquals("c", shown(activity));

		activity.findViewById(R.id.img_left_arrow_Button).performClick();
		idle();
		assertEquals("b", shown(activity));
		fling(activity, 300);
		idle();
		assertEquals("a", shown(activity));
		assertFalse(visible(activity, R.id.img_left_arrow));

		fling(activity, 300);
		assertNotNull(activity.findViewById(R.id.txt_task).getAnimation());
		idle();
		assertEquals("a", shown(activity));
		// Still on the first row: Done finishes "a".
		finish(activity, R.id.btn_done_task);
		assertEquals("b", shown(activity));
	}

	@Test public void doneStoresTagsAndShowsNextTask() {
		MainActivity activity = start().get();
		add(activity, "a", "b");
		// Ticking tags 0 and 3 is expected to store their indexes joined in order, "03", in column
		// 5, with the completion date in column 4.
		finish(activity, R.id.btn_done_task, 0, 3);

		Cursor done = MainActivity.taskDB.readAllcompletedTaskData();
		assertEquals(1, done.getCount());
		assertEquals("a", done.getString(1));
		assertEquals("03", done.getString(5));
		assertEquals(today(), done.getString(4));
		assertEquals("b", shown(activity));
		assertFalse(visible(activity, R.id.img_right_arrow));

		// Tags ticked in a dialog left with back don't carry over either.
		tick(activity, R.id.btn_drop_task, 2).onBackPressed();
		idle();
		// The tags of one dialog don't carry over to the next.
		finish(activity, R.id.btn_done_task);
		Cursor both = MainActivity.taskDB.readAllcompletedTaskData();
		// The second completion is the last row; it was confirmed with nothing ticked, so its tag
		// text is empty.
		both.moveToLast();
		assertEquals("", both.getString(5));
	}

	@Test public void dropOfTheLastTaskStepsBackThenShowsPlaceholder() {
		MainActivity activity = start().get();
		add(activity, "a", "b");
		fling(activity, -300);
		idle();
		// With "b" shown, dropping it with tag 9 stores "9". The screen then steps back to "a"
		// because no task follows "b".
		finish(activity, R.id.btn_drop_task, 9);

		Cursor dropped = MainActivity.taskDB.readAllDroppedTaskData();
		assertEquals("b", dropped.getString(1));
		assertEquals("9", dropped.getString(5));
		assertEquals("a", shown(activity));

		finish(activity, R.id.btn_drop_task);
		assertEquals(0, MainActivity.taskDB.readAllUncompletedTaskData().getCount());
		assertEquals(2, MainActivity.taskDB.readAllDroppedTaskData().getCount());
		assertFalse(activity.findViewById(R.id.btn_done_task).isEnabled());
		assertFalse(activity.findViewById(R.id.btn_drop_task).isEnabled());
		assertTrue(shown(activity).startsWith("Why don't you make yourself do some"));
	}

	@Test public void shownTaskComesBackAtTheNextStart() {
		ActivityController<MainActivity> first = start();
		add(first.get(), "a", "b", "c");
		fling(first.get(), -300);
		idle();
		// The process is killed in the background, so onDestroy never runs.
		first.pause().stop();

		MainActivity again = start().get();
		assertEquals("b", shown(again));
		assertTrue(visible(again, R.id.img_left_arrow));
		assertTrue(visible(again, R.id.img_right_arrow));
		finish(again, R.id.btn_done_task);
		assertEquals("b", MainActivity.taskDB.readAllcompletedTaskData().getString(1));
	}

	@Test public void menuOpensStatisticsAndSettings() {
		MainActivity activity = start().get();
		menu(activity, "Statistics");
		// getNextStartedActivity removes the intent it returns, so the Settings check sees only
		// the intent started by the second tap.
		assertEquals(StatsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu(activity, "Settings");
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
