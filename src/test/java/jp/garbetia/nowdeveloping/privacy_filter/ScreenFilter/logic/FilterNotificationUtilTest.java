/*
 * Drives the real settings screen and checks the single notification FilterNotificationUtil posts:
 * its icon and text switch with the filter flag while its id stays the same, and turning the
 * status-bar option off removes it.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity.FilterSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class FilterNotificationUtilTest {
	private final NotificationManager mManager = (NotificationManager)
			RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

	/** Checks the one notification shown, and returns its id. */
	private int assertOneNotification(int icon, String text) {
		StatusBarNotification[] active = mManager.getActiveNotifications();
		assertEquals(1, active.length);
		Notification notification = active[0].getNotification();
		// getSmallIcon gives an Icon, and its resource id must be the on or off drawable.
		assertEquals(icon, notification.getSmallIcon().getResId());
		assertEquals("Privacy Filter", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// setOngoing(true) sets FLAG_ONGOING_EVENT.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The shadow keeps the intent the PendingIntent wraps, so its target can be checked.
		assertEquals(FilterSettingActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		return active[0].getId();
	}

	@Test
	public void notificationTellsTheFilterStateUntilTheIconIsTurnedOff() {
		// With fresh preferences, the filter and the status-bar icon both start off.
		FilterSettingActivity settings = Robolectric.buildActivity(FilterSettingActivity.class).setup().get();
		settings.findViewById(R.id.row_statusbar_on_off).performClick();
		int id = assertOneNotification(R.drawable.filter_notification_off_icon, "Filter is off");

		settings.findViewById(R.id.row_filter_on_off).performClick();
		// The id is the same after the filter flag changes, so the notification was replaced, not
		// added.
		assertEquals(id, assertOneNotification(R.drawable.filter_notification_on_icon, "Filter is on"));

		// A second click turns the icon option off and cancels the notification.
		settings.findViewById(R.id.row_statusbar_on_off).performClick();
		assertEquals(0, mManager.getActiveNotifications().length);
	}
}
