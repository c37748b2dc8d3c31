/*
 * Walks the rows of the raw city data in three steps on one list. show(level) fills the list with
 * the distinct names of one column, filtered by the choices already stored in city. Each click
 * goes through choose, which stores the name and moves to the next level; the third click returns
 * the filled City. The radio tabs only jump back to the current level or an earlier one.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区: the province, then its city, then its district; the chosen place goes back to the
 * caller as "city" with result 8.
 */
public class CitySelect1Activity extends Activity {

	private List<String[]> places;
	private City city;
	/**
	 * Current step (0 province, 1 city, 2 district); it decides what choose stores and which tabs
	 * respond.
	 */
	private int level;
	private final List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select1);
		places = readCities(this);
		city = getIntent().getParcelableExtra("city");
		if (city == null) {
			city = new City();
		}
		ListView list = (ListView) findViewById(R.id.lv_city);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(names.get(position));
			}
		});
		int[] tabs = { R.id.rb_province, R.id.rb_city, R.id.rb_district };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (tab <= level) {
						show(tab);
					}
				}
			});
		}
		show(0);
	}

	public void toback(View view) {
		finish();
	}

	/** Lists the places of a level (0 province, 1 city, 2 district) inside the ones chosen above it. */
	private void show(int level) {
		this.level = level;
		names.clear();
		for (String[] place : places) {
			// Column level+1 is listed, so level 0 takes column 1 from every row, level 1 keeps
			// rows of the chosen province, and level 2 also needs the chosen city; a null choice
			// never equals a row.
			boolean inside = (level < 1 || place[1].equals(city.getProvince())) && (level < 2 || place[2].equals(city.getCity()));
			// contains keeps each name once, in first-seen order, since many rows share a province
			// or city.
			if (inside && !names.contains(place[level + 1])) {
				names.add(place[level + 1]);
			}
		}
		((RadioButton) findViewById(level == 0 ? R.id.rb_province : level == 1 ? R.id.rb_city : R.id.rb_district)).setChecked(true);
		((ListView) findViewById(R.id.lv_city)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void choose(String name) {
		if (level == 0) {
			city.setProvince(name);
			show(1);
		} else if (level == 1) {
			city.setCity(name);
			show(2);
		} else {
			city.setDistrict(name);
			setResult(8, getIntent().putExtra("city", city));
			finish();
		}
		((TextView) findViewById(R.id.tv_city)).setText(
				city.getProvince() + (city.getCity() == null ? "" : city.getCity()));
	}

	/** The rows of the raw city data: code, province, city, district, the city's pinyin. */
	static List<String[]> readCities(Context context) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.city), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() > 0) {
					// Each non-blank line must give five comma-separated fields, because callers
					// index up to 4 and split drops trailing empty fields.
					rows.add(line.split(","));
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rows;
	}
}
