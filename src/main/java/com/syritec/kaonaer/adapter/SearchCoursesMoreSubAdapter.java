/*
 * Backs a list of DlgDataPicker entries shown as selectable name chips. getView binds each entry's
 * menuStr and paints it in the normal or pressed colour and background, according to its
 * isSelected flag. Tapping a chip marks that entry selected, clears the flag on every entry with a
 * different sid, redraws through notifyDataSetChanged and opens MajorDetailActivity for the tapped
 * position's sid. The colour and background pairs are fixed by the constructor, and the type
 * passed to the third constructor only decides whether unselected names are kept to one line.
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
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;
import java.util.List;

public class SearchCoursesMoreSubAdapter extends BaseAdapter {
	private int colorPress=0;
	private int colorNormal=0;
	private int bgInsideNormalRes =0;
	private int bgInsidePressRes =0;
	/**
	 * Only the value 8192 lets an unselected name wrap; the other constructors leave it 0, which
	 * keeps names on a single line.
	 */
	private int type =0;
	private LayoutInflater vInflater = null;
	private List<DlgDataPicker> majors = null;
	private Context mContext = null;

	/**
	 * With no list, majors stays null and getCount returns 0 until setMajors or setModels supplies
	 * one; this variant uses drawable resources for the backgrounds, where the list constructors
	 * use colour resources.
	 */
	public SearchCoursesMoreSubAdapter(Context context) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		colorNormal =mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress =mContext.getResources().getColor(R.color.blue_bg);
		bgInsideNormalRes =R.drawable.fillet_attention_btn;
		bgInsidePressRes =R.drawable.fillet_attention_press_btn;
	}

	public SearchCoursesMoreSubAdapter(Context context, ArrayList<DlgDataPicker> models) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.majors = models;
		colorNormal =mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress =mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		bgInsideNormalRes =R.color.white3;
		bgInsidePressRes =R.color.white;
	}
	public SearchCoursesMoreSubAdapter(Context context, ArrayList<DlgDataPicker> models, int type) {
		super();
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.majors = models;
		colorNormal =mContext.getResources().getColor(R.color.sc_zysx_txt_normal);
		colorPress =mContext.getResources().getColor(R.color.sc_zysx_txt_press);
		bgInsideNormalRes =R.color.white3;
		bgInsidePressRes =R.color.white;
		this.type = type;
	}

	public List<DlgDataPicker> getMajors() {
		return majors;
	}

	public void setMajors(List<DlgDataPicker> majors) {
		this.majors = majors;
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When the list is null or empty nothing is bound and convertView is returned as it was
		// passed in.
		if(this.majors != null && this.majors.size() != 0) {
			ItemViewHolder holder = null;
			if(convertView == null) {
				holder = new ItemViewHolder();
				convertView = vInflater.inflate(R.layout.item_submajor, null);
				holder.tvName = (TextView)convertView.findViewById(R.id.tv_zy_submajor);
				holder.llBgInside  = (LinearLayout)convertView.findViewById(R.id.ll_submajor_bg_1);
				convertView.setTag(holder);
			}else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			// A recycled row is first reset to the unselected look so that styling from the entry
			// it showed before cannot leak; the selected styling is applied afterwards.
			holder.tvName.setText("");
			if (8192!=type) {
				holder.tvName.setSingleLine(true);
			}else {
				holder.tvName.setSingleLine(false);
			}
			holder.llBgInside.setBackgroundResource(bgInsideNormalRes);
			holder.tvName.setTextColor(colorNormal);
			holder.tvName.setTag(null);
			final DlgDataPicker model = majors.get(position);
			holder.tvName.setText(model.menuStr);
			// The click handler reads the entry back from this tag rather than from the list.
			holder.llBgInside.setTag(model);
			holder.llBgInside.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object obj = v.getTag();
					if (obj != null) {
						DlgDataPicker sm = (DlgDataPicker) obj;
						sm.isSelected = true;
						for (DlgDataPicker s : majors) {
							// Selection is single-choice by sid: tapping an entry with sid 7
							// leaves selected only the entries whose sid equals 7, so duplicates
							// of one sid are all highlighted.
							if (!sm.sid.equals(s.sid)) {
								s.isSelected = false;
							}
						}
						SearchCoursesMoreSubAdapter.this.notifyDataSetChanged();
						// The launch uses the entry at the captured position, with the group and
						// sub-major names read from static fields of MajorDetailActivity.
						if(getMajors().get(position)!=null){
							MajorDetailActivity.lauch(getMajors().get(position).sid, MajorDetailActivity.groupMajorName, MajorDetailActivity.subMajorName, mContext);
						}
					}
				}
			});
			// Selected entries always wrap, whatever type says, and take the pressed colour and
			// background.
			if (model.isSelected) {
				holder.tvName.setTextColor(colorPress);
				holder.llBgInside.setBackgroundResource(bgInsidePressRes);
				holder.tvName.setSingleLine(false);
			}
		}
		return convertView;
	}

	public void setModels(ArrayList<DlgDataPicker> models) {
		this.majors = models;
		this.notifyDataSetChanged();
	}

	public void addModels(List<DlgDataPicker> models) {
		this.majors.addAll(models);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.majors == null ? 0 : this.majors.size();
	}

	@Override
	public Object getItem(int position) {
		return this.majors == null ? null : this.majors.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ItemViewHolder {
		public TextView tvName = null;
		public LinearLayout llBgInside  =null;
	}
}
