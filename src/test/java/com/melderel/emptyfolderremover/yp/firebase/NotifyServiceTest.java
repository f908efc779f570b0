/*
 * Robolectric tests of the reminder flow. A plain start arms a daily alarm at the subclass's hour,
 * and the alarm's saved intent posts a notification that opens MainActivity. A boot broadcast
 * starts both services.
 */
package com.melderel.emptyfolderremover.yp.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melderel.emptyfolderremover.yp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager.ScheduledAlarm armedAlarm(Class<? extends NotifyService> service, int hour) {
        // A plain intent with no action takes the alarm-arming branch; the flags are 0 and the
        // start id is 1.
        Robolectric.buildService(service, new Intent(app, service)).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Picks the scheduled alarm whose saved intent targets this service, since the other
        // service's alarm may also be present.
        for (ShadowAlarmManager.ScheduledAlarm each : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(each.operation).getSavedIntent().getComponent().getClassName().equals(service.getName())) {
                alarm = each;
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger lands on the service's hour whether the first run is today or tomorrow, and
        // it repeats every day.
        assertEquals(hour, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        return alarm;
    }

    @Test
    public void servicesArmDailyAlarmsWhoseIntentPostsTheNotification() {
        armedAlarm(EveningNotifyService.class, 20);
        ShadowAlarmManager.ScheduledAlarm alarm = armedAlarm(MorningNotifyService.class, 9);
        // The saved intent carries ACTION_NOTIFY, so delivering it to a new service posts a
        // notification instead of re-arming.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(MorningNotifyService.class, fired).create().startCommand(0, 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the morning notification was posted in this test, so it is the first one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootStartsBothServices() {
        new ReBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Morning is started before evening, matching the receiver's order.
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
