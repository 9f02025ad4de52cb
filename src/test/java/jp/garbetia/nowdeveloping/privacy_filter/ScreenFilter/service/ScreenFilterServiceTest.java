/*
 * Starts ScreenFilterService from the intent the settings screen sends and checks the overlay it
 * adds to the WindowManager. The test covers the saved pattern and alpha, the not-focusable and
 * not-touchable flags, a later start restyling the same view instead of adding another, and
 * destroying the service removing it.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity.FilterSettingActivity;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;

@RunWith(RobolectricTestRunner.class)
public class ScreenFilterServiceTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final PrefScreenFilter mPref = PrefScreenFilter.getInstance(mContext);

	/** The overlay windows, leaving out the activity's own. */
	private List<ImageView> overlays() {
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		List<ImageView> overlays = new ArrayList<ImageView>();
		// The shadow lists every view added to the WindowManager, including the activity's window,
		// so only views with the overlay's id filter_image are kept.
		for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
			if (view.getId() == R.id.filter_image) {
				overlays.add((ImageView) view);
			}
		}
		return overlays;
	}

	@Test
	public void overlayShowsSavedPatternAndFollowsEachStartUntilStopped() {
		mPref.setFilterPattern(2);
		mPref.setFilterTransparency(40);
		FilterSettingActivity settings = Robolectric.buildActivity(FilterSettingActivity.class).setup().get();
		settings.findViewById(R.id.row_filter_on_off).performClick();
		// Robolectric records started services but does not run them, so the test builds one from
		// the recorded intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<ScreenFilterService> service =
				Robolectric.buildService(ScreenFilterService.class, intent).create().startCommand(0, 1);

		assertEquals(1, overlays().size());
		ImageView image = overlays().get(0);
		// Pattern index 2 resolves to filter_pattern_3, the third name in filter_image_name.
		assertEquals(R.drawable.filter_pattern_3, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Transparency 40 gives an alpha of (100 - 40) / 100 = 0.6.
		assertEquals(0.6f, image.getAlpha(), 0.001f);
		int flags = ((WindowManager.LayoutParams) image.getLayoutParams()).flags;
		// Only the two flags are masked out, so other flags on the window do not affect the check.
		assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));

		mPref.setFilterPattern(9);
		mPref.setFilterTransparency(100);
		service.startCommand(0, 2);
		assertEquals(1, overlays().size());
		// It is the same view, so the second start restyled it instead of adding a window.
		assertSame(image, overlays().get(0));
		assertEquals(R.drawable.filter_pattern_10, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Transparency 100 gives an alpha of 0.
		assertEquals(0f, image.getAlpha(), 0.001f);

		service.destroy();
		assertTrue(overlays().isEmpty());
	}
}
