/*
 * Opens the settings screen from a filled main screen and checks how it schedules and cancels the
 * reminder alarm, what notification the alarm posts, the About dialog, and clearing all data.
 * openSettings builds SettingsActivity from the intent the main screen's menu started, so it sees
 * what the main screen sent. Alarms are read through ShadowAlarmManager and fired by sending their
 * PendingIntent. Notifications are read back through the shadow NotificationManager.
 */
package com.fentarix.onetaskatatime;

import static com.fentarix.onetaskatatime.MainActivityTest.add;
import static com.fentarix.onetaskatatime.MainActivityTest.finish;
import static com.fentarix.onetaskatatime.MainActivityTest.fling;
import static com.fentarix.onetaskatatime.MainActivityTest.idle;
import static com.fentarix.onetaskatatime.MainActivityTest.menu;
import static com.fentarix.onetaskatatime.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's jobs, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms, so fourteen days is 1,209,600,000 ms; the
	 * long literal keeps every product in long arithmetic.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	static ActivityController<SettingsActivity> openSettings(MainActivity main) {
		menu(main, "Settings");
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// Idling lets the spinner's initial selection callback run, so the alarm is in place
		// before the caller looks for it.
		idle();
		return settings;
	}

	static ShadowAlarmManager alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test public void intervalSetsAlarmAndIsKept() {
		MainActivity main = start().get();
		ActivityController<SettingsActivity> settings = openSettings(main);
		Spinner spinner = settings.get().findViewById(R.id.notification_time);
		assertEquals("14 days", spinner.getSelectedItem());
		// Just opening settings with the default "14 days" selection is expected to schedule a
		// repeating alarm with that interval.
		assertEquals(14 * DAY, alarms(main).getNextScheduledAlarm().getIntervalMs());

		// Position 0 is expected to mean seven days. The new alarm must wake the device on
		// wall-clock time and carry the action ALARM_ACTION.
		spinner.setSelection(0);
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms(main).getNextScheduledAlarm();
		assertEquals(7 * DAY, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals("ALARM_ACTION", shadowOf(alarm.operation).getSavedIntent().getAction());
		settings.pause().stop().destroy();

		// After the screen is destroyed, a new one reopens at position 0, so the chosen interval
		// must be stored rather than kept in the view.
		assertEquals(0, ((Spinner) openSettings(main).get().findViewById(R.id.notification_time)).getSelectedItemPosition());
	}

	@Test public void offCancelsTheAlarm() {
		MainActivity main = start().get();
		Spinner spinner = openSettings(main).get().findViewById(R.id.notification_time);
		// Position 4 turns reminders off. No alarm is left scheduled and a toast says so.
		spinner.setSelection(4);
		idle();
		assertNull(alarms(main).getNextScheduledAlarm());
		assertEquals("Notifications Disabled", ShadowToast.getTextOfLatestToast());
	}

	@Test public void alarmPostsTheLastShownTask() throws Exception {
		ActivityController<MainActivity> first = start();
		add(first.get(), "Read");
		// The first main screen is destroyed after adding "Read", so the notification must come
		// from stored data rather than a live activity.
		first.pause().stop().destroy();
		MainActivity main = start().get();
		openSettings(main);

		// Sending the alarm's PendingIntent fires the receiver directly. Exactly one notification
		// is expected, naming the last shown task and opening the main screen when tapped.
		alarms(main).getNextScheduledAlarm().operation.send();
		idle();
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("One @ Time", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Last access: Read", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test public void aboutClosesWithClose() {
		SettingsActivity settings = openSettings(start().get()).get();
		settings.findViewById(R.id.btn_about_us).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Us", shadowOf(about).getTitle());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(about.isShowing());
	}

	@Test public void clearDeletesEveryTaskOnlyOnOk() {
		MainActivity main = start().get();
		add(main, "a", "b");
		fling(main, -300);
		idle();
		SettingsActivity settings = openSettings(main).get();

		settings.findViewById(R.id.btn_clear_data).performClick();
		// Cancelling the confirmation must leave both rows in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, MainActivity.taskDB.readAllTaskData().getCount());

		settings.findViewById(R.id.btn_clear_data).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("All Data will be cleared", shadowOf(confirm).getTitle());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, MainActivity.taskDB.readAllTaskData().getCount());
		assertEquals("Cleared all Data", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(confirm).hasBeenDismissed());
		// After the clear, both the count and the total are zero on the statistics screen.
		assertEquals("0/0", StatsActivityTest.text(StatsActivityTest.openStats(main), R.id.txt_completed));

		// Back on the main screen, a task added after the clear is the one that Done finishes.
		add(main, "x");
		finish(main, R.id.btn_done_task);
		assertEquals("x", MainActivity.taskDB.readAllcompletedTaskData().getString(1));

		// Restored first after the process was killed, before the main screen is created again.
		MainActivity.taskDB = null;
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.btn_clear_data).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, MainActivity.taskDB.readAllTaskData().getCount());
	}
}
