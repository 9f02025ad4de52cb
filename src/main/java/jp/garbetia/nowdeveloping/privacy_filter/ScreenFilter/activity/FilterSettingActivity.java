/*
 * Settings screen that stores the screen filter's options in PrefScreenFilter and applies each
 * change at once: changeFilter starts or stops ScreenFilterService from the stored on/off flag and
 * then calls changeStatusBar, which shows or cancels the notification. Choosing a pattern is
 * handed to FilterPatternListActivity, which saves each pick immediately, so the earlier pattern
 * is kept in mCurrentFilterPattern and put back unless that screen returns RESULT_OK. The
 * transparency dialog likewise saves every slider move and restores the earlier value on Cancel.
 * Widgets are reloaded from the preferences whenever the window regains focus.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.FilterNotificationUtil;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.service.ScreenFilterService;

public class FilterSettingActivity extends Activity implements View.OnClickListener {
	
	private final int REQUEST_CODE_PATTERN_LIST = 0;
	
	/**
	 * Offset between slider progress and stored transparency: progress 0 means 30%, and a stored
	 * 70% puts the slider at 40.
	 */
	private final int TRANSPARENCY_ADD = 30;
	
	/**
	 * Pattern in effect before the list screen opened; onActivityResult restores it when the
	 * choice is not confirmed.
	 */
	private int mCurrentFilterPattern;
	
	private PrefScreenFilter mPref;
	
	private CheckBox mFilterCheckBox;
	
	private CheckBox mStatusBarCheckBox;
	
	private TextView mFilterPatternTextView;
	
	private TextView mFilterAlphaTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.filter_settings);
		
		mPref = PrefScreenFilter.getInstance(this);
		// Keeps the rollback value if the activity is recreated while the list screen is still
		// open.
		if (savedInstanceState != null) {
			mCurrentFilterPattern = savedInstanceState.getInt("current_filter_pattern");
		}
		findViewById(R.id.row_filter_on_off).setOnClickListener(this);
		findViewById(R.id.row_statusbar_on_off).setOnClickListener(this);
		findViewById(R.id.row_filter_pattern).setOnClickListener(this);
		findViewById(R.id.row_filter_alpha).setOnClickListener(this);
		// Checkbox clicks are handled apart from row clicks because a tapped checkbox has already
		// flipped itself, while a row tap must toggle it.
		findViewById(R.id.checkbox_filter).setOnClickListener(this);
		findViewById(R.id.checkbox_statusbar).setOnClickListener(this);
		mFilterCheckBox = (CheckBox) findViewById(R.id.checkbox_filter);
		mStatusBarCheckBox = (CheckBox) findViewById(R.id.checkbox_statusbar);
		mFilterPatternTextView = (TextView) findViewById(R.id.filter_pattern);
		mFilterAlphaTextView = (TextView) findViewById(R.id.filter_alpha);
		// Applies the stored state at launch, so the service and notification match the
		// preferences before any change is made.
		changeFilter();
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reloading on focus picks up preferences changed by the list screen or the transparency
		// dialog.
		if (hasFocus) {
			initViews();
		}
	}
	
	private void initViews() {
		mFilterCheckBox.setChecked(mPref.isFilterOn());
		mStatusBarCheckBox.setChecked(mPref.isStatusBarOn());
		String[] labelList = getResources().getStringArray(R.array.filter_image_label);
		// The stored pattern is used directly as an index into the label array, so it must stay
		// within that array's range.
		mFilterPatternTextView.setText(labelList[mPref.getFilterPattern()]);
		mFilterAlphaTextView.setText(mPref.getFilterTransparency() + "%");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list may still be open, so its rollback value must survive recreation.
		outState.putInt("current_filter_pattern", mCurrentFilterPattern);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_PATTERN_LIST:
	        // The list screen has already saved the pick, so OK only needs the filter reapplied;
	        // any other result, such as Back, restores the pattern taken in changeFilterPattern.
	        if (resultCode == RESULT_OK) {
	        	changeFilter();
	        } else {
	        	mPref.setFilterPattern(mCurrentFilterPattern);
	        }
	        break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.row_filter_on_off) {
			// The box is toggled first and then read, so the saved preference always matches what
			// is shown.
			mFilterCheckBox.toggle();
			mPref.setFilterOn(mFilterCheckBox.isChecked());
			changeFilter();
		} else if (id == R.id.checkbox_filter) {
			mPref.setFilterOn(mFilterCheckBox.isChecked());
			changeFilter();
		} else if (id == R.id.row_statusbar_on_off) {
			mStatusBarCheckBox.toggle();
			mPref.setStatusBarOn(mStatusBarCheckBox.isChecked());
			changeStatusBar();
		} else if (id == R.id.checkbox_statusbar) {
			mPref.setStatusBarOn(mStatusBarCheckBox.isChecked());
			changeStatusBar();
		} else if (id == R.id.row_filter_pattern) {
			changeFilterPattern();
		} else if (id == R.id.row_filter_alpha) {
			changeTransparency();
		}
	}
	
	private void changeFilter() {
		if (mPref.isFilterOn()) {
			startService(new Intent(this, ScreenFilterService.class));
		} else {
			stopService(new Intent(this, ScreenFilterService.class));
		}
		// The notification state is applied again after every filter change.
		changeStatusBar();
	}
	
	private void changeStatusBar() {
		if (mPref.isStatusBarOn()) {
			FilterNotificationUtil.showNotification(this);
		} else {
			FilterNotificationUtil.cancelNotification(this);
		}
	}
	
	private void changeFilterPattern() {
		// Snapshot taken before the list screen can overwrite the stored pattern.
		mCurrentFilterPattern = mPref.getFilterPattern();
		Intent intent = new Intent(this, FilterPatternListActivity.class);
		startActivityForResult(intent, REQUEST_CODE_PATTERN_LIST);
	}
	
	private void changeTransparency() {
		View inputView = LayoutInflater.from(this).inflate(R.layout.filter_seekbar, null);
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(R.string.title_filter_transparency);
		dlg.setView(inputView);
		// Back cannot close the dialog, so it ends only through OK or Cancel and Cancel's rollback
		// can't be bypassed.
		dlg.setCancelable(false);

		// Captured before any slider move so Cancel can restore it.
		final int oldTransparency = mPref.getFilterTransparency();
		final TextView transTextView = (TextView) inputView.findViewById(R.id.transTextView);
		SeekBar transSeekBar =(SeekBar) inputView.findViewById(R.id.transSeekBar);
		transTextView.setText(oldTransparency + "%");
		// Progress is the stored value minus the offset, e.g. 55% gives progress 25.
		transSeekBar.setProgress(oldTransparency - TRANSPARENCY_ADD);
		// The listener is attached after the initial setProgress, so opening the dialog writes
		// nothing to the preferences.
		transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) { }
			@Override public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int transparency = progress + TRANSPARENCY_ADD;
				mPref.setFilterTransparency(transparency);
				transTextView.setText(transparency + "%");
				// Every move goes through changeFilter at once, so the filter follows the slider
				// while it is dragged.
				changeFilter();
			}
		});
		
		// OK needs no handler because the slider has already saved its value.
		dlg.setPositiveButton(R.string.dialog_ok, null);
		dlg.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restores the value captured when the dialog opened and reapplies the filter,
				// undoing the live changes.
				mPref.setFilterTransparency(oldTransparency);
				changeFilter();
			}
		});

		dlg.show();
	}
}
