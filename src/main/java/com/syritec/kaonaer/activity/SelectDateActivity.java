/*
 * Lets the user pick a year and a month on two wheel pickers and returns the choice to the caller
 * as a result. The picker listeners overwrite the year and month fields as the user scrolls, and
 * the confirm button reads those fields when it builds the result intent. A nonzero "type" extra
 * shows a checkbox row. If that box is checked, the result is RESULT_OK with no year or month
 * extras.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SelectDateActivity extends Activity {

	PickerView year_pv;
	PickerView month_pv;
	private Button leftTv;
	private Button rightTv;
	/**
	 * These are the values returned if neither picker ever fires a selection; only the onSelect
	 * callbacks replace them.
	 */
	private String year = "2015";
	private String month = "07";

	private CheckBox currentCb;
	private LinearLayout currentLl;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectdate_activity);
		year_pv = (PickerView) findViewById(R.id.year_pv);
		month_pv = (PickerView) findViewById(R.id.month_pv);
		leftTv = (Button) findViewById(R.id.left_tv);
		rightTv = (Button) findViewById(R.id.right_tv);

		currentCb = (CheckBox) findViewById(R.id.select_current_cb);
		currentLl = (LinearLayout) findViewById(R.id.select_current_ll);
		// A missing "type" extra reads as 0, the same as an explicit 0, and the row is hidden.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			currentLl.setVisibility(View.GONE);
		}
		List<String> years = new ArrayList<String>();
		List<String> months = new ArrayList<String>();
		// The upper bound is exclusive, so years run from 1915 through 2115, giving 201 entries.
		for (int i = 1915; i < 2116; i++) {
			years.add(i + "");
		}
		for (int i = 1; i < 13; i++) {
			// Months are zero-padded to two digits: 7 becomes "07" and 12 stays "12", the same
			// format as the month default.
			months.add(i < 10 ? "0" + i : i + "");
		}
		year_pv.setData(years);
		year_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				year = text;
			}
		});

		month_pv.setData(months);
		month_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				month = text;
			}
		});
		leftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (!currentCb.isChecked()) {
					intent.putExtra("year", year);
					intent.putExtra("month", month);
				}

				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
