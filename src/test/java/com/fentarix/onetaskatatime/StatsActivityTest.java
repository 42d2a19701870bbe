/*
 * Fills the main screen, opens the statistics screen from its menu, and checks each tab: the
 * finished, unfinished and dropped groups. A tab shows its share of all tasks as a fraction and a
 * percentage, lists its tasks, and names its top three tags. The helpers read these views and the
 * list adapter after each tab click. One test also builds the screen with no database opened, to
 * stand for a restart straight onto this screen.
 */
package com.fentarix.onetaskatatime;

import static com.fentarix.onetaskatatime.MainActivityTest.add;
import static com.fentarix.onetaskatatime.MainActivityTest.finish;
import static com.fentarix.onetaskatatime.MainActivityTest.menu;
import static com.fentarix.onetaskatatime.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.support.v4.app.NavUtils;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The statistics screen's jobs, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

	static StatsActivity openStats(MainActivity main) {
		menu(main, "Statistics");
		// Building from the intent the menu started gives the screen what the main screen sent,
		// and setup shows it on the finished tab.
		return Robolectric.buildActivity(StatsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String text(StatsActivity stats, int id) {
		return ((TextView) stats.findViewById(id)).getText().toString();
	}

	/**
	 * The fraction is the group's count over all tasks, and the bar holds the matching percentage;
	 * for example, 3 of 5 gives "3/5" and 60. Items read "index : task" with a zero-based index.
	 */
	static void assertGroup(StatsActivity stats, String fraction, int progress, String... items) {
		assertEquals(fraction, text(stats, R.id.txt_completed));
		assertEquals(progress, ((ProgressBar) stats.findViewById(R.id.progress_work)).getProgress());
		ListAdapter list = stats.getListAdapter();
		assertEquals(items.length, list.getCount());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], list.getItem(i));
		}
	}

	static void assertHighlighted(StatsActivity stats, int selected) {
		for (int id : new int[] { R.id.btn_finished, R.id.btn_unfinished, R.id.btn_dropped }) {
			// Only the selected tab may use the highlight colour; the other two must use the
			// default colour.
			int colour = stats.getResources().getColor(id == selected ? R.color.highlight : R.color.default_color);
			assertEquals(colour, ((Button) stats.findViewById(id)).getCurrentTextColor());
		}
	}

	static void assertFeelings(StatsActivity stats, String... feelings) {
		int[] ids = { R.id.txt_emotion_1, R.id.txt_emotion_2, R.id.txt_emotion_3 };
		// Only as many labels as given are checked, so passing one tag leaves the second and third
		// unchecked.
		for (int i = 0; i < feelings.length; i++) {
			assertEquals(feelings[i], text(stats, ids[i]));
		}
	}

	@Test public void tabsShowEachGroupWithItsTopFeelings() {
		MainActivity main = start().get();
		add(main, "a", "b", "c", "d", "e");
		// Across the three Done dialogs, tag 4 is ticked three times, tag 7 twice and tag 1 once.
		// The finished tab is expected to order them 4, 7, 1.
		finish(main, R.id.btn_done_task, 1, 4, 7);
		finish(main, R.id.btn_done_task, 4, 7);
		finish(main, R.id.btn_done_task, 4);
		finish(main, R.id.btn_drop_task, 2);
		StatsActivity stats = openStats(main);
		String[] success = stats.getResources().getStringArray(R.array.success_tags);
		String[] failure = stats.getResources().getStringArray(R.array.failure_tags);

		assertHighlighted(stats, R.id.btn_finished);
		assertGroup(stats, "3/5", 60, "0 : a", "1 : b", "2 : c");

		stats.findViewById(R.id.btn_dropped).performClick();
		assertHighlighted(stats, R.id.btn_dropped);
		assertGroup(stats, "1/5", 20, "0 : d");
		assertFeelings(stats, failure[2]);

		stats.findViewById(R.id.btn_unfinished).performClick();
		assertHighlighted(stats, R.id.btn_unfinished);
		assertGroup(stats, "1/5", 20, "0 : e");
		// No tags are ever chosen for unfinished tasks, so all three labels are blank.
		assertFeelings(stats, "", "", "");

		stats.findViewById(R.id.btn_finished).performClick();
		assertHighlighted(stats, R.id.btn_finished);
		assertGroup(stats, "3/5", 60, "0 : a", "1 : b", "2 : c");
		assertFeelings(stats, success[4], success[7], success[1]);
	}

	@Test public void emptyGroupsBlankTheFeelings() {
		StatsActivity empty = openStats(start().get());
		// With no tasks, both fraction parts are zero and the percentage is zero, not a division
		// error.
		assertGroup(empty, "0/0", 0);
		// Restored first after the process was killed, before the main screen is created again.
		MainActivity.taskDB = null;
		// A null database field imitates a restart straight onto this screen, which must still
		// open the database and show 0/0.
		assertGroup(Robolectric.buildActivity(StatsActivity.class).setup().get(), "0/0", 0);

		MainActivity main = start().get();
		add(main, "a");
		finish(main, R.id.btn_done_task, 3);
		StatsActivity stats = openStats(main);
		stats.findViewById(R.id.btn_finished).performClick();
		assertFeelings(stats, stats.getResources().getStringArray(R.array.success_tags)[3]);
		stats.findViewById(R.id.btn_dropped).performClick();
		// One finished task and no dropped ones give "0/1". The tag labels left over from the
		// finished tab must be cleared.
		assertGroup(stats, "0/1", 0);
		assertFeelings(stats, "", "", "");
	}

	@Test public void upLeadsToTheMainScreen() {
		StatsActivity stats = openStats(start().get());
		assertTrue((stats.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// The home item must be handled, and the declared parent is expected to be the main
		// screen.
		assertTrue(shadowOf(stats).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(stats).getComponent().getClassName());
	}
}
