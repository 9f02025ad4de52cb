/*
 * Robolectric tests of the settings screen. Opening it re-applies the saved settings by starting
 * or stopping ScreenFilterService and showing the notification. Each on/off row behaves like its
 * checkbox, and the transparency dialog saves every seek-bar move, while cancel puts back the
 * value held when the dialog opened. Each test begins from empty preferences, since Robolectric
 * resets application state between tests.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.service.ScreenFilterService;

@RunWith(RobolectricTestRunner.class)
public class FilterSettingActivityTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final PrefScreenFilter mPref = PrefScreenFilter.getInstance(mContext);
	private final ShadowApplication mApp = shadowOf(RuntimeEnvironment.getApplication());
	private final NotificationManager mNotificationManager =
			(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Runs create, start and resume, then gives the window focus, after which the labels are read.
	 */
	private FilterSettingActivity start() {
		ActivityController<FilterSettingActivity> controller =
				Robolectric.buildActivity(FilterSettingActivity.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	private String text(FilterSettingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startReappliesAndShowsSavedSettings() {
		mPref.setFilterOn(true);
		mPref.setStatusBarOn(true);
		mPref.setFilterPattern(3);
		mPref.setFilterTransparency(70);
		FilterSettingActivity activity = start();

		// With the filter on, opening starts the service, and with the status bar on, it posts one
		// notification.
		assertEquals(ScreenFilterService.class.getName(), mApp.getNextStartedService().getComponent().getClassName());
		assertEquals(1, mNotificationManager.getActiveNotifications().length);
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_filter)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_statusbar)).isChecked());
		// Pattern index 3 is labelled Green.
		assertEquals("Green", text(activity, R.id.filter_pattern));
		assertEquals("70%", text(activity, R.id.filter_alpha));
	}

	@Test
	public void filterRowAndCheckboxEachToggleOnceAndDriveTheService() {
		FilterSettingActivity activity = start();
		// Start re-applies "off" by stopping the service.
		assertNull(mApp.getNextStartedService());
		// Drains the stop from opening, so the stop read after the checkbox click comes from that
		// click.
		mApp.getNextStoppedService();
		CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox_filter);

		// The row and the checkbox each flip the setting exactly once.
		activity.findViewById(R.id.row_filter_on_off).performClick();
		assertTrue(box.isChecked());
		assertTrue(mPref.isFilterOn());
		assertEquals(ScreenFilterService.class.getName(), mApp.getNextStartedService().getComponent().getClassName());

		box.performClick();
		assertFalse(box.isChecked());
		assertFalse(mPref.isFilterOn());
		assertEquals(ScreenFilterService.class.getName(), mApp.getNextStoppedService().getComponent().getClassName());
		// Turning the filter off starts nothing.
		assertNull(mApp.getNextStartedService());
	}

	@Test
	public void statusBarRowAndCheckboxShowAndCancelTheNotification() {
		FilterSettingActivity activity = start();
		CheckBox box = (CheckBox) activity.findViewById(R.id.checkbox_statusbar);

		activity.findViewById(R.id.row_statusbar_on_off).performClick();
		assertTrue(box.isChecked());
		assertTrue(mPref.isStatusBarOn());
		assertEquals(1, mNotificationManager.getActiveNotifications().length);

		box.performClick();
		assertFalse(box.isChecked());
		assertFalse(mPref.isStatusBarOn());
		assertEquals(0, mNotificationManager.getActiveNotifications().length);
	}

	@Test
	public void transparencyDialogSavesEachMoveAndCancelRestores() {
		mPref.setFilterOn(true);
		mPref.setFilterTransparency(50);
		FilterSettingActivity activity = start();
		// Drops the start from opening, so the next started service comes from the seek bar.
		mApp.clearStartedServices();

		activity.findViewById(R.id.row_filter_alpha).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView label = (TextView) dialog.findViewById(R.id.transTextView);
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.transSeekBar);
		assertEquals("50%", label.getText().toString());
		// Progress is transparency minus 30, mapping 30 to 100 onto 0 to 70, so 50 shows as 20.
		assertEquals(20, seekBar.getProgress());

		// Progress 70 saves 100 at once and restarts the service to show it.
		seekBar.setProgress(70);
		assertEquals(100, mPref.getFilterTransparency());
		assertEquals("100%", label.getText().toString());
		assertEquals(ScreenFilterService.class.getName(), mApp.getNextStartedService().getComponent().getClassName());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the dialog's queued button handling on the main looper before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel brings back 50, the value when the dialog opened.
		assertEquals(50, mPref.getFilterTransparency());

		activity.findViewById(R.id.row_filter_alpha).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.transSeekBar)).setProgress(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, mPref.getFilterTransparency());
		// The label is checked again after focus returns from the dialog.
		activity.onWindowFocusChanged(true);
		assertEquals("30%", text(activity, R.id.filter_alpha));
	}
}
