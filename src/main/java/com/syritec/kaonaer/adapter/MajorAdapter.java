/*
 * Shows a list of majors in which each row is a name followed by its sub-majors, laid out three
 * per line, and reports a tapped sub-major to a SelectMajorListener. getView inflates or recycles
 * a row and sets the name. Unless the MajorModel has isHiddenSub set, it then calls setSubMajors
 * to inflate the lines into the row's container. Each filled slot's text and its container carry
 * the SubMajorModel as their tag, and addMajorListener passes that tag to the listener on click.
 * setModels replaces the list and addModels appends to it, and each triggers a redraw.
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
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;
import java.util.List;

public class MajorAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<MajorModel> majors = null;
	private Context mContext = null;
	private SelectMajorListener listener = null;

	public MajorAdapter(Context mContext, ArrayList<MajorModel> majors,
			SelectMajorListener listener) {
		this.mContext = mContext;
		this.vInflater = LayoutInflater.from(mContext);
		this.majors = majors;
		this.listener = listener;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (majors == null || majors.size() == 0) {
			return convertView;
		}
		ItemViewHolder vItem = null;
		if (convertView == null) {
			vItem = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_zhuanye, null);
			vItem.tv1LevelName = (TextView) convertView
					.findViewById(R.id.tv_zhuanye_name);
			vItem.llSubMajorContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_zy_container);
			convertView.setTag(vItem);
		} else {
			vItem = (ItemViewHolder) convertView.getTag();
			vItem.tv1LevelName.setText("");
			// Sub-major lines are added as new views on every bind, so a recycled row's container
			// must be emptied first, or the previous major's lines would stay above the new ones.
			vItem.llSubMajorContainer.removeAllViews();
		}
		MajorModel mm = majors.get(position);
		vItem.tv1LevelName.setText(mm.getName());
		if (!mm.isHiddenSub) {
			setSubMajors(vItem.llSubMajorContainer, mm);
		}
		return convertView;
	}

	/**
	 * Builds one inflated line per three sub-majors; nextSub is the index of the next sub-major
	 * to place. Example: 7 sub-majors give ceil(7 / 3.0) = 3 lines holding 3, 3
	 * and 1 entries; an empty list gives no lines.
	 */
	private void setSubMajors(final LinearLayout view, MajorModel mm) {
		int nextSub = 0;
		final int lines = (int) Math.ceil(mm.getSubs().size() / 3.0);
		SubMajorModel sm = null;
		for (int i = 0; i < lines; i++) {
			// The line count from ceil(size / 3.0) already fits the list, so this exit only stops
			// a read past its end.
			if (nextSub >= mm.getSubs().size()) {
				break;
			}
			sm = mm.getSubs().get(nextSub);
			View sub = vInflater.inflate(R.layout.item_zhuanye_sub, null);
			LinearLayout llSub1 = (LinearLayout) sub
					.findViewById(R.id.ll_zy_container_sub1);
			LinearLayout llSub2 = (LinearLayout) sub
					.findViewById(R.id.ll_zy_container_sub2);
			LinearLayout llSub3 = (LinearLayout) sub
					.findViewById(R.id.ll_zy_container_sub3);
			// INVISIBLE, unlike GONE, keeps each slot's space, so a last line with one or two
			// entries keeps the same column widths as a full line.
			llSub1.setVisibility(View.INVISIBLE);
			llSub2.setVisibility(View.INVISIBLE);
			llSub3.setVisibility(View.INVISIBLE);
			if (i == 0 && nextSub == 0) {
				final TextView tvsub1 = (TextView) sub
						.findViewById(R.id.tv_zy_sub1);
				// The first slot of every line is filled, since the loop only runs while nextSub
				// is inside the list. Both the text and its container are tagged and given a
				// listener, so a tap on either reports the same model.
				tvsub1.setTag(sm);
				tvsub1.setText(sm.getName());
				llSub1.setVisibility(View.VISIBLE);
				llSub1.setTag(sm);
				addMajorListener(tvsub1);
				addMajorListener(llSub1);
			} else {
				final TextView tvsub1 = (TextView) sub
						.findViewById(R.id.tv_zy_sub1);
				tvsub1.setTag(sm);
				tvsub1.setText(sm.getName());
				llSub1.setVisibility(View.VISIBLE);
				llSub1.setTag(sm);
				addMajorListener(tvsub1);
				addMajorListener(llSub1);
			}
			nextSub++;
			// The second and third slots are filled only while subs remain. With 7 subs, the third
			// line starts at nextSub 6, and these checks see 7 and then 8, so both of those slots
			// stay invisible.
			if (nextSub < mm.getSubs().size()) {
				TextView tvsub2 = (TextView) sub.findViewById(R.id.tv_zy_sub2);
				sm = mm.getSubs().get(nextSub);
				tvsub2.setTag(sm);
				tvsub2.setText(sm.getName());
				llSub2.setVisibility(View.VISIBLE);
				llSub2.setTag(sm);
				addMajorListener(tvsub2);
				addMajorListener(llSub2);
			}
			nextSub++;
			if (nextSub < mm.getSubs().size()) {
				TextView tvsub3 = (TextView) sub.findViewById(R.id.tv_zy_sub3);
				sm = mm.getSubs().get(nextSub);
				tvsub3.setTag(sm);
				tvsub3.setText(sm.getName());
				llSub3.setVisibility(View.VISIBLE);
				llSub3.setTag(sm);
				addMajorListener(tvsub3);
				addMajorListener(llSub3);
			}
			nextSub++;
			view.addView(sub);
		}
	}

	private void addMajorListener(View tv) {
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener a tap does nothing; otherwise the tag, a SubMajorModel set
				// in setSubMajors, is passed on as a plain Object.
				if (listener != null)
					listener.onSelected(v.getTag());
			}
		});
	}

	public void setModels(ArrayList<MajorModel> models) {
		this.majors = models;
		notifyDataSetChanged();
	}

	public void addModels(List<MajorModel> models) {
		this.majors.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return majors == null ? 0 : majors.size();
	}

	@Override
	public Object getItem(int position) {
		return majors == null ? null : majors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ItemViewHolder {
		public TextView tv1LevelName = null;
		public LinearLayout llSubMajorContainer = null;
	}

	/**
	 * A callback the host passes to the constructor to receive the SubMajorModel of a tapped
	 * sub-major.
	 */
	public interface SelectMajorListener {
		public void onSelected(Object item);
	}
}
