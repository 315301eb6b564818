package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.widget.PopupWindow;

import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 * Topic-group rows in the publish screens' drop-down: one name a row, as in ProvinceCityAdapter. Rows are not
 * clickable themselves, so taps reach the ListView's OnItemClickListener, which sets the group and dismisses the
 * popup (the popup is therefore not kept here).
 */
public class GroupListAdapter extends ProvinceCityAdapter {

	public GroupListAdapter(ArrayList<DlgDataPicker> groups, Context context, PopupWindow popupWindow) {
		super(context);
		setDatas(groups);
	}
}
