/*
 * Adapts a flat list of strings to item_city rows, so index letters and city names share one list;
 * a string that is exactly one capital letter is drawn as a section header.
 */
package com.ellevia.airmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellevia.airmanager.R;

import java.util.List;

/**
 * The city list: the index letters, each followed by its cities; a letter row is shown as a
 * header.
 */
public class CityListAdapter extends BaseAdapter {

	private final List<String> items;
	private final Context context;

	public CityListAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a row is inflated only when convertView is null.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.cityTxt);
		String item = items.get(position);
		text.setText(item);
		boolean letter = item.matches("[A-Z]");
		// The background is set in both cases, because a recycled header row would otherwise keep
		// its grey behind a city name.
		text.setBackgroundColor(letter ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}
}
