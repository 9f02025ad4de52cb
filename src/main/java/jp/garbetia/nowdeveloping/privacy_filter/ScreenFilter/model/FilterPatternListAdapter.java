/*
 * Binds one list row per pattern index. Each item's value, not its row position, indexes the
 * filter_image_name and filter_image_label arrays loaded in the constructor, and the radio button
 * is checked by comparing that index with the pattern saved in PrefScreenFilter.
 */
package jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import jp.garbetia.nowdeveloping.privacy_filter.R;
import jp.garbetia.nowdeveloping.privacy_filter.ScreenFilter.logic.PrefScreenFilter;

/**
 * Rows of the pattern list: thumbnail, label, and a radio button checked for the saved pattern.
 */
public class FilterPatternListAdapter extends ArrayAdapter<Integer> {
	private LayoutInflater mInflater;
	
	private String[] mNameList;
	
	private String[] mLabelList;
	
	private PrefScreenFilter mPref;

	public FilterPatternListAdapter(Context context, Integer[] patternList) {
		super(context, R.layout.filter_pattern_list_row, patternList);
		mInflater = LayoutInflater.from(context);
		// Both arrays must hold an entry for every index in patternList, or getView throws
		// ArrayIndexOutOfBoundsException.
		mNameList = context.getResources().getStringArray(R.array.filter_image_name);
		mLabelList = context.getResources().getStringArray(R.array.filter_image_label);
		mPref = PrefScreenFilter.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the ListView has none to reuse; every field below is set on
		// each call, overwriting what a reused row showed.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filter_pattern_list_row, parent, false);
		}
		Context context = getContext();
		int pattern = getItem(position);
		// Each pattern's thumbnail is its image's name + "_thumb".
		int thumbId = context.getResources().getIdentifier(mNameList[pattern] + "_thumb", "drawable",
				context.getPackageName());
		((ImageView) convertView.findViewById(R.id.filter_thumb)).setImageResource(thumbId);
		((TextView) convertView.findViewById(R.id.filter_image_label)).setText(mLabelList[pattern]);
		((RadioButton) convertView.findViewById(R.id.filter_radio_button)).setChecked(
				pattern == mPref.getFilterPattern());
		// The check is read from preferences on each bind, so redrawing the list after a save
		// moves the check to the new row.
		return convertView;
	}
}
