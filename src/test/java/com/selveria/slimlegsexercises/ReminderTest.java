/*
 * Covers the reminders section: adding, editing, recreating, long-press actions, reloading, clock
 * format and the notification that fires. The field main always holds the home activity currently
 * in use. The helper edit hands the request main started for a result to a separately built
 * EditAlarmActivity, then feeds that editor's result back into main, much as the system would.
 * Robolectric's alarm and notification shadows then expose what the app scheduled and posted.
 */
package com.selveria.slimlegsexercises;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selveria.slimlegsexercises.activities.MainActivity;
import com.selveria.slimlegsexercises.reminder.EditAlarmActivity;
import com.selveria.slimlegsexercises.reminder.PreferencesReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Reassigned whenever the home activity is rebuilt, so list and row always read the live
     * screen.
     */
    private MainActivity main;

    private MainActivity openReminders() {
        main = App.start();
        App.click(main, R.id.nav_reminders);
        return main;
    }

    private ListView list() {
        return main.findViewById(R.id.alarm_list);
    }

    /**
     * Builds a fresh row view for the position from the adapter and returns the text of one child
     * view.
     */
    private String row(int position, int id) {
        return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(id)).getText().toString();
    }

    /** Opens the editor the fragment asked for, lets edit change it, and returns what it hands back. */
    private void edit(java.util.function.Consumer<EditAlarmActivity> edit, boolean save) {
        // The fragment starts the editor for a result. Reusing that same intent both opens the
        // editor and matches the result delivered to main at the end.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        EditAlarmActivity editor = Robolectric.buildActivity(EditAlarmActivity.class, request).setup().get();
        // Each time the editor opens it must ask for the notification permission and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        edit.accept(editor);
        if (save) {
            App.click(editor, R.id.alarm_save);
        } else {
            // Leaving by back instead of saving; the result passed on is whatever the editor set,
            // and the list is expected to stay unchanged.
            editor.onBackPressed();
        }
        // Hands the editor's result code and data back to main, then idles so any work posted by
        // the result handler runs before the caller's checks.
        shadowOf(main).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        App.idle();
    }

    private static void setAlarm(EditAlarmActivity editor, String title, int hour, int minute) {
        ((EditText) editor.findViewById(R.id.alarm_title)).setText(title);
        ((TimePicker) editor.findViewById(R.id.alarm_time)).setHour(hour);
        ((TimePicker) editor.findViewById(R.id.alarm_time)).setMinute(minute);
    }

    private ShadowAlarmManager.ScheduledAlarm scheduled() {
        // Returns null when nothing is scheduled, which the tests rely on after a reminder is
        // disabled or deleted.
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /** The reminder is scheduled at that time of day, within the next day. */
    private void assertScheduledAt(int hour, int minute) {
        // A daily reminder must fire at the next occurrence of that time. It must be strictly
        // after now and no more than one day ahead. For example, 07:30 set at 08:00 should land on
        // tomorrow at 07:30.
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled().triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(at.after(now));
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(at.after(now));
    }

    private void addMorningReminder() {
        // The add button starts the editor; the reminder is then saved as "Morning legs" at 7:30.
        App.click(main, R.id.add_alarm);
        edit(editor -> setAlarm(editor, "Morning legs", 7, 30), true);
    }

    @Test
    public void addingAReminderListsAndSchedulesIt() {
        openReminders();
        // The empty-list notice shows until the first reminder is saved.
        assertTrue(main.findViewById(R.id.tvNoAlarm).isShown());
        addMorningReminder();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Morning legs", row(0, R.id.alarm_title));
        assertEquals("07:30", row(0, R.id.alarm_time));
        assertEquals("On", row(0, R.id.alarm_enabled));
        assertFalse(main.findViewById(R.id.tvNoAlarm).isShown());
        assertScheduledAt(7, 30);
        // The alarm is set to repeat once a day, not just once.
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled().interval);
    }

    @Test
    public void editingUpdatesTheRowAndScheduleAndBackChangesNothing() {
        openReminders();
        addMorningReminder();
        // Tapping a row opens the editor filled in from that reminder; the checks inside the
        // lambda confirm the title and hour were carried over.
        shadowOf(list()).performItemClick(0);
        edit(editor -> {
            assertEquals("Morning legs", ((EditText) editor.findViewById(R.id.alarm_title)).getText().toString());
            assertEquals(7, ((TimePicker) editor.findViewById(R.id.alarm_time)).getHour());
            setAlarm(editor, "Evening legs", 19, 5);
        }, true);
        assertEquals("Evening legs", row(0, R.id.alarm_title));
        assertScheduledAt(19, 5);

        shadowOf(list()).performItemClick(0);
        edit(editor -> setAlarm(editor, "Ignored", 6, 0), false);
        assertEquals("Evening legs", row(0, R.id.alarm_title));
        assertEquals("19:05", row(0, R.id.alarm_time));

        shadowOf(list()).performItemClick(0);
        // Clicking the enabled control in the editor and saving turns the reminder off. The row
        // shows "Off" and the alarm manager is left with nothing scheduled.
        edit(editor -> editor.findViewById(R.id.alarm_enabled).performClick(), true);
        assertEquals("Off", row(0, R.id.alarm_enabled));
        assertNull(scheduled());
    }

    /** The editor is on top while the home screen is recreated, as on a rotation; the result comes before resume. */
    private void editAfterRecreation(String title, int hour) {
        Bundle state = new Bundle();
        // Tears the home screen down the way a rotation does, keeping its saved state in the
        // bundle.
        App.home.pause().stop().saveInstanceState(state).destroy();
        // The rebuilt activity is created, started and restored, but not resumed. The editor's
        // result is therefore delivered to a screen that has not resumed yet, and resume runs only
        // afterwards.
        App.home = Robolectric.buildActivity(MainActivity.class, main.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state);
        main = App.home.get();
        edit(editor -> setAlarm(editor, title, hour, 0), true);
        App.home.resume();
    }

    @Test
    public void editorResultsReachTheListAfterTheScreenIsRecreated() {
        // Exercises both an edit of an existing row and an add, each with the screen rebuilt while
        // the editor was open.
        openReminders();
        addMorningReminder();
        shadowOf(list()).performItemClick(0);
        editAfterRecreation("Evening legs", 19);
        assertEquals("Evening legs", row(0, R.id.alarm_title));
        assertScheduledAt(19, 0);

        App.click(main, R.id.add_alarm);
        editAfterRecreation("Night legs", 22);
        // The reminder added after recreation is appended as a second row. The title staying
        // "Reminders" shows the rebuilt screen restored its section.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Night legs", row(1, R.id.alarm_title));
        assertEquals("Reminders", App.title(main));
    }

    private void longPressMenu(int position, int item) {
        // Opens the long-press context menu for a visible row. Robolectric shows it as an alert
        // dialog, and clicking an item by index picks the action.
        list().showContextMenuForChild(list().getChildAt(position));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(item);
        App.idle();
    }

    @Test
    public void longPressMenuEditsDeletesAndDuplicates() {
        openReminders();
        addMorningReminder();
        // Menu item 2 duplicates: the copy is appended with " (copy)" after the title and keeps
        // the time.
        longPressMenu(0, 2);
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Morning legs (copy)", row(1, R.id.alarm_title));
        assertEquals("07:30", row(1, R.id.alarm_time));
        // Item 1 opens the editor for the copy; only the start request is checked here, no result
        // is delivered.
        longPressMenu(1, 0);
        assertEquals(EditAlarmActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Item 1 deletes. Removing row 0 leaves the copy as the only row.
        longPressMenu(0, 1);
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Morning legs (copy)", row(0, R.id.alarm_title));
        // Deleting the last reminder must cancel its alarm and bring the empty notice back.
        longPressMenu(0, 1);
        assertNull(scheduled());
        assertTrue(main.findViewById(R.id.tvNoAlarm).isShown());
    }

    @Test
    public void remindersSurviveARestartAndFollowTheClockSetting() {
        openReminders();
        addMorningReminder();
        // Leaving for the BMI section and starting the app again builds a new home activity, so
        // the reminder must come back from storage.
        App.click(main, R.id.nav_bmi);
        openReminders();
        assertEquals("Morning legs", row(0, R.id.alarm_title));
        assertFalse(main.findViewById(R.id.tvNoAlarm).isShown());

        App.click(main, R.id.setting);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PreferencesReminder.class.getName(), request.getComponent().getClassName());
        PreferencesReminder settings = Robolectric.buildActivity(PreferencesReminder.class, request).setup().get();
        // Clicking item 0 of the reminder settings switches the time format. The row turns from
        // "07:30" into "7:30 AM" even though the settings screen returns RESULT_CANCELED.
        shadowOf(settings.getListView()).performItemClick(0);
        settings.onBackPressed();
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("7:30 AM", row(0, R.id.alarm_time));
    }

    @Test
    public void dueReminderPostsItsNotification() throws Exception {
        openReminders();
        addMorningReminder();
        // Fires the pending intent the alarm holds, as if the time had come, then idles so the
        // receiver's work finishes.
        scheduled().operation.send();
        App.idle();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Morning legs", posted.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification must go to SplashActivity, the app's start screen.
        assertEquals("com.selveria.slimlegsexercises.activities.SplashActivity",
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
