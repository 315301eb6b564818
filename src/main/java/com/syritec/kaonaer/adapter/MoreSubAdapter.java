/*
 * Shows a list of DlgDataPicker items as rows where only one item can be selected, with selection
 * drawn as a change of text and background colours. getView reuses each row through
 * ItemViewHolder, resets it to the normal colours and then applies the pressed colours when the
 * item's isSelected is set. Tapping a row's inner layout sets that item's isSelected flag, clears
 * the flag on items with a different sid and redraws the list. The selection lives in the
 * isSelected flags of the models in majors, which getMajors hands back to the caller. The type
 * field only decides whether unselected names may wrap onto several lines.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.MoreModel;

import java.util.ArrayList;
import java.util.List;

public class MoreSubAdapter extends BaseAdapter {
	/**
	 * Colour pairs (normal and pressed) for the text, the inner background and the outer
	 * background. Every constructor reads them from resources so getView only swaps ints.
	 */
	private int colorPress = 0;
	private int colorNormal = 0;
	private int colorBgInsideNormal = 0;
	private int colorBgInsidePress = 0;
	private int colorBgOutsideNormal = 0;
	private int colorBgOutsidePress = 0;

	/**
	 * Compared with MoreModel.type_subjects in getView; the default 0 applies when the
	 * three-argument constructor is not used.
	 */
	private int type = 0;
	private LayoutInflater vInflater = null;
	private List<DlgDataPicker> majors = null;
	private Context mContext = null;

	/**
	 * Leaves majors null, so getCount returns 0 until setMajors or setModels supplies a list.
	 */
	public MoreSubAdapter(Context context) {
		this.mContext = context;
		vInflater = LayoutInflater.from(context);

		colorNormal = mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);

		colorBgInsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgInsidePress = mContext.getResources().getColor(R.color.white);
		colorBgOutsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgOutsidePress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
	}

	public MoreSubAdapter(Context context, ArrayList<DlgDataPicker> models) {
		this.mContext = context;
		vInflater = LayoutInflater.from(context);
		this.majors = models;

		colorNormal = mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);

		colorBgInsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgInsidePress = mContext.getResources().getColor(R.color.white);
		colorBgOutsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgOutsidePress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
	}

	/**
	 * Same set-up as the two-argument constructor, plus the type that controls line wrapping.
	 */
	public MoreSubAdapter(Context context, ArrayList<DlgDataPicker> models, int type) {
		this.mContext = context;
		vInflater = LayoutInflater.from(context);
		this.majors = models;

		colorNormal = mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);

		colorBgInsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgInsidePress = mContext.getResources().getColor(R.color.white);
		colorBgOutsideNormal = mContext.getResources().getColor(R.color.white3);
		colorBgOutsidePress = mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		this.type = type;
	}

	/**
	 * Returns the adapter's own list, so the caller sees the isSelected flags that row taps have
	 * changed.
	 */
	public List<DlgDataPicker> getMajors() {
		return majors;
	}

	/**
	 * Keeps the given list itself rather than a copy, then asks the list view to rebind.
	 */
	public void setMajors(List<DlgDataPicker> majors) {
		this.majors = majors;
		notifyDataSetChanged();
	}

	/**
	 * Builds or rebinds one row; with no data it hands back whatever convertView it got.
	 */
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (majors == null || majors.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder = null;
		// The first time a row is created, its child views are looked up once and kept in the
		// holder stored as the view's tag; reused rows read the holder back.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_submajor, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_zy_submajor);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg);
			holder.llBgInside = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg_1);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		holder.tvName.setText("");
		// Only type_subjects lets names wrap; every other type keeps them on one line unless the item
		// is selected.
		if (MoreModel.type_subjects != type) {
			holder.tvName.setSingleLine(true);
		} else {
			holder.tvName.setSingleLine(false);
		}
		// Every row is reset to the normal colours first, because a reused view may still carry
		// the pressed colours of a selected item from another position.
		holder.llBg.setBackgroundColor(colorBgOutsideNormal);
		holder.llBgInside.setBackgroundColor(colorBgInsideNormal);
		holder.tvName.setTextColor(colorNormal);
		holder.tvName.setTag(null);

		DlgDataPicker model = majors.get(position);
		holder.tvName.setText(model.menuStr);
		// The model is stored on the clicked view, so the listener acts on whichever item the row
		// currently shows, not the item it showed when the listener was made.
		holder.llBgInside.setTag(model);
		holder.llBgInside.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj == null) {
					return;
				}
				// Example: sids A, B and C, tap B: B becomes selected, A and C are cleared. Any
				// other item whose sid equals B's keeps its flag unchanged.
				DlgDataPicker sm = (DlgDataPicker) obj;
				sm.isSelected = true;
				for (DlgDataPicker s : majors) {
					if (!sm.sid.equals(s.sid)) {
						s.isSelected = false;
					}
				}
				// Rebinding all visible rows repaints the newly selected row and the one that lost
				// its selection.
				MoreSubAdapter.this.notifyDataSetChanged();
			}

		});

		// Pressed colours override the reset above, and a selected name always wraps, whatever the
		// type.
		if (model.isSelected) {
			holder.tvName.setTextColor(colorPress);
			holder.llBg.setBackgroundColor(colorBgOutsidePress);
			holder.llBgInside.setBackgroundColor(colorBgInsidePress);
			holder.tvName.setSingleLine(false);
		}

		return convertView;
	}

	/**
	 * Same effect as setMajors, taking an ArrayList.
	 */
	public void setModels(ArrayList<DlgDataPicker> models) {
		majors = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list in place, so majors must already be set.
	 */
	public void addModels(List<DlgDataPicker> models) {
		majors.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return majors == null ? 0 : majors.size();
	}

	@Override
	public Object getItem(int position) {
		return majors == null ? null : majors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; items have no stable ids.
		return position;
	}

	class ItemViewHolder {
		public TextView tvName = null;
		public LinearLayout llBg = null;
		public LinearLayout llBgInside = null;
	}
}
