/*
 * Each subclass supplies an hour, a request code and a text. onStartCommand chooses between arming
 * the alarm and posting by the intent's action, and the armed alarm starts the same subclass with
 * ACTION_NOTIFY. The request code keeps the two subclasses' pending intents and notifications
 * apart.
 */
package com.melderel.emptyfolderremover.yp.firebase;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.melderel.emptyfolderremover.yp.MainActivity;
import com.melderel.emptyfolderremover.yp.R;

import java.util.Calendar;

/**
 * Daily reminder shared by the morning and evening services. Started plainly, it sets a daily
 * alarm at its hour; started by that alarm, it posts its notification, which opens MainActivity.
 */
public abstract class NotifyService extends Service {

    /**
     * Separates an alarm start from a plain start; the alarm intent and onStartCommand must use
     * this same value.
     */
    static final String ACTION_NOTIFY = "com.melderel.emptyfolderremover.yp.NOTIFY";
    private static final String CHANNEL_ID = "daily_reminder";

    abstract int hourOfDay();

    abstract int requestCode();

    abstract String message();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action arms the alarm, which is what ReBootReceiver's plain
        // starts rely on.
        if (intent != null && ACTION_NOTIFY.equals(intent.getAction())) {
            Notify();
        } else {
            SetDailyAlarm();
        }
        // The work is done synchronously here before stopping, and START_NOT_STICKY keeps the
        // system from restarting the service with a null intent after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void SetDailyAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Example: started at 21:30 with hour 20, today's 20:00 has passed, so the first trigger
        // is 20:00 tomorrow; started at 8:00 with hour 9, it fires at 9:00 today. A time equal to
        // now also moves a day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent intent = new Intent(this, getClass()).setAction(ACTION_NOTIFY);
        // The same class, action and request code on every start give an equal PendingIntent, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(this, requestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void Notify() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the same channel id again on each post is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Using the request code as the notification id means a new morning post replaces the last
        // morning one but not the evening one.
        notificationManager.notify(requestCode(), builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
