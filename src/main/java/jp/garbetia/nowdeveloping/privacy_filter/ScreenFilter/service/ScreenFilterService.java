/*
 * Keeps at most one full-screen ImageView overlay in the WindowManager. The first onStartCommand
 * adds it, every start, first or later, reloads the pattern and transparency from PrefScreenFilter
 * onto it, and onDestroy removes it. A null mFilterImage marks that no overlay is attached.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;

/**
 * Lays the saved pattern over the whole screen at the saved transparency. Each start applies the
 * current settings to the one overlay; stopping removes it.
 */
public class ScreenFilterService extends Service {
	private WindowManager mWindowManager;
	
	private ImageView mFilterImage;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Adding the view only once keeps repeated starts from stacking windows.
		if (mFilterImage == null) {
			mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			mFilterImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.filter_overlay, null);
			// Over every app, and neither focusable nor touchable so the phone stays usable beneath it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					PixelFormat.TRANSLUCENT);
			mWindowManager.addView(mFilterImage, params);
		}
		PrefScreenFilter pref = PrefScreenFilter.getInstance(this);
		String[] nameList = getResources().getStringArray(R.array.filter_image_name);
		mFilterImage.setImageResource(getResources().getIdentifier(
				nameList[pref.getFilterPattern()], "drawable", getPackageName()));
		// t % transparency lets t % of the screen through.
		mFilterImage.setAlpha((100 - pref.getFilterTransparency()) / 100f);
		// For the alpha above, transparency 40 gives (100 - 40) / 100f = 0.6, and 100 gives 0, a
		// fully clear overlay. START_STICKY has the system restart the service after it is killed;
		// the intent is not read here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mFilterImage != null) {
			mWindowManager.removeView(mFilterImage);
			mFilterImage = null;
		}
		super.onDestroy();
	}
}
