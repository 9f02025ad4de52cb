/*
 * Lists one row per filter image name and saves the tapped row's index straight into
 * PrefScreenFilter as the filter pattern, so the choice is stored before the user confirms. The OK
 * button finishes with RESULT_OK; leaving any other way gives the default cancelled result, which
 * the settings screen uses to restore the previous pattern.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.model.FilterPatternListAdapter;

public class FilterPatternListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView mListView;
	private FilterPatternListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String[] nameList = getResources().getStringArray(R.array.filter_image_name);
		// Pattern IDs are only positions, so a name array of 3 entries yields {0, 1, 2} and the
		// adapter receives indexes rather than names.
		Integer[] patternList = new Integer[nameList.length];
		for (int i = 0; i < nameList.length; i++) {
			patternList[i] = i;
		}
		mAdapter = new FilterPatternListAdapter(this, patternList);
		
		setContentView(R.layout.filter_pattern_list);
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setAdapter(mAdapter);
		mListView.setEnabled(true);
		mListView.setScrollingCacheEnabled(false);
		mListView.setOnItemClickListener(this);
		findViewById(R.id.btn_filter_ok).setOnClickListener(this);
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is stored as the pattern index, matching the 0-based IDs built in
		// onCreate.
		PrefScreenFilter.getInstance(this).setFilterPattern(position);
		mAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetInvalidated();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_filter_ok:
			// Nothing is written here because every tap has already been saved.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
