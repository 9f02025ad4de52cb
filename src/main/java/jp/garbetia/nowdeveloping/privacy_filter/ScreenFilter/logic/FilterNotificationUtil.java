/*
 * Posts an ongoing status-bar notification whose icon and text follow the saved filter-on flag and
 * whose tap opens FilterSettingActivity, and removes it again. Both calls reach the
 * NotificationManager through getManager and share NOTIFICATION_ID, so calling showNotification
 * again after the flag changes updates the notification already shown.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity.FilterSettingActivity;

/**
 * The ongoing status-bar notification that tells whether the filter is on and opens the settings.
 */
public class FilterNotificationUtil {
	/** One fixed id, so a new notification replaces the old one. */
	private static final int NOTIFICATION_ID = 1;
	
	public static void showNotification(Context context) {
		// The flag is read on every call, so the notification shows the flag as it is saved at
		// that moment.
		boolean filterOn = PrefScreenFilter.getInstance(context).isFilterOn();
		Intent intent = new Intent(context, FilterSettingActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(filterOn ? R.drawable.filter_notification_on_icon : R.drawable.filter_notification_off_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(filterOn ? R.string.notification_filter_on : R.string.notification_filter_off))
				.setContentIntent(contentIntent)
				.setOngoing(true)
				.build();
		getManager(context).notify(NOTIFICATION_ID, notification);
	}
	
	public static void cancelNotification(Context context) {
		// Removes only the notification posted under NOTIFICATION_ID; if none is shown, nothing
		// happens.
		getManager(context).cancel(NOTIFICATION_ID);
	}
	
	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
