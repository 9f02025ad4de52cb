/*
 * Robolectric tests of the pattern list as it is reached from the settings screen. Setup saves
 * pattern 1, opens the list through the intent the settings screen starts, and taps pattern 4,
 * which is saved at once. The tests then check that OK keeps 4 and restarts the service, while
 * back brings 1 back, even after the settings screen is recreated.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.service.ScreenFilterService;

@RunWith(RobolectricTestRunner.class)
public class FilterPatternListActivityTest {
	private final PrefScreenFilter mPref = PrefScreenFilter.getInstance(RuntimeEnvironment.getApplication());
	private ActivityController<FilterSettingActivity> mSettings;
	private Intent mListIntent;
	private FilterPatternListActivity mList;

	/** Opens the list from the settings screen's pattern row, with pattern 1 saved, and taps pattern 4. */
	@Before
	public void openListAndTap() {
		// The filter is on, so confirming a pattern has a filter to reapply.
		mPref.setFilterOn(true);
		mPref.setFilterPattern(1);
		mSettings = Robolectric.buildActivity(FilterSettingActivity.class).setup();
		mSettings.get().findViewById(R.id.row_filter_pattern).performClick();
		// Captures the intent the pattern row started, so the list gets the same extras and its
		// result can be matched to the request.
		mListIntent = shadowOf(mSettings.get()).getNextStartedActivity();
		mList = Robolectric.buildActivity(FilterPatternListActivity.class, mListIntent).setup().get();

		ListView listView = (ListView) mList.findViewById(R.id.list_view);
		assertEquals(10, listView.getAdapter().getCount());
		assertTrue(radio(listView, 1).isChecked());
		// The tap alone saves pattern 4, before any OK or back.
		listView.performItemClick(null, 4, 4);
		assertEquals(4, mPref.getFilterPattern());
		assertTrue(radio(listView, 4).isChecked());
		assertFalse(radio(listView, 1).isChecked());
	}

	private RadioButton radio(ListView listView, int position) {
		// A fresh row, from a null convertView, reflects the preferences as they are now.
		return (RadioButton) listView.getAdapter().getView(position, null, listView).findViewById(R.id.filter_radio_button);
	}

	/** Hands the list's result back to the settings screen, as Android does, and gives it focus. */
	private String returnToSettings() {
		// Delivers the list's result code to onActivityResult of the current settings activity,
		// matched to the request through mListIntent.
		shadowOf(mSettings.get()).receiveResult(mListIntent, shadowOf(mList).getResultCode(), null);
		mSettings.windowFocusChanged(true);
		return ((TextView) mSettings.get().findViewById(R.id.filter_pattern)).getText().toString();
	}

	@Test
	public void okKeepsTheTappedPatternAndReappliesTheFilter() {
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		mList.findViewById(R.id.btn_filter_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(mList).getResultCode());
		assertTrue(mList.isFinishing());

		// Brown and, in the later tests, Gray are the labels of patterns 4 and 1.
		assertEquals("Brown", returnToSettings());
		assertEquals(4, mPref.getFilterPattern());
		assertEquals(ScreenFilterService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void backRestoresThePatternSavedBefore() {
		mList.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(mList).getResultCode());

		assertEquals("Gray", returnToSettings());
		assertEquals(1, mPref.getFilterPattern());
	}

	@Test
	public void backAfterRotationStillRestoresThePatternSavedBefore() {
		// Rebuilds the settings activity as a rotation would, so the result reaches a new activity
		// instance.
		mSettings.recreate();
		mList.onBackPressed();

		assertEquals("Gray", returnToSettings());
		assertEquals(1, mPref.getFilterPattern());
	}
}
