package com.syritec.kaonaer.popup;

import android.content.Context;

import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;

/**
 * Single-column rows of PopupWindowManager's list popups (admission batch, years and the like):
 * the same rows as the location popups.
 */
public class PopListAdapter extends PopLocationAdapter {

	public PopListAdapter(Context context,
			ArrayList<DlgDataPicker> models, String selectId) {
		super(context, models, selectId);
	}
}
