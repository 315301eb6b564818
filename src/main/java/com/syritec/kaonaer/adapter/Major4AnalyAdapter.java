/*
 * Shows a list of majors in which each row is a title above a non-scrolling grid of that major's
 * sub-majors. getView inflates a row or recycles one through ItemViewHolder, writes the title from
 * the MajorModel at that position, and gives the grid a new SubMajorNormalAdapter over the major's
 * subs. A tap on a grid cell reads the SubMajorModel back from that grid's adapter and opens
 * SearchCoursesDetailActivity with its code. setModels replaces the list and addModels appends to
 * it, and both ask the list to redraw.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.SearchCoursesDetailActivity;
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.bean.SubMajorModel;
import com.syritec.kaonaer.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class Major4AnalyAdapter extends BaseAdapter {
	private LayoutInflater vInflater = null;
	private ArrayList<MajorModel> majors = null;
	private Context mContext = null;

	public Major4AnalyAdapter(Context mContext, ArrayList<MajorModel> majors) {
		this.mContext = mContext;
		this.vInflater = LayoutInflater.from(mContext);
		this.majors = majors;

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
			convertView = vInflater.inflate(R.layout.item_major4list, null);
			vItem.tv1LevelName = (TextView) convertView
					.findViewById(R.id.tv_mjtitle);
			vItem.gv = (NoScrollGridView) convertView
					.findViewById(R.id.gv_sch_analy);
			convertView.setTag(vItem);
		} else {
			// A recycled row still shows the previous major, so its title and grid adapter are
			// cleared before the new data is bound.
			vItem = (ItemViewHolder) convertView.getTag();
			vItem.tv1LevelName.setText("");
			vItem.gv.setAdapter(null);
		}
		MajorModel mm = majors.get(position);
		// The title is the name and the count with two spaces between them; for example, a name
		// "Physics" with count 12 reads "Physics  12".
		vItem.tv1LevelName.setText(mm.getName() + "  " + mm.getCount());
		SubMajorNormalAdapter adapter = new SubMajorNormalAdapter(mContext,
				mm.getSubs());
		// Each bind builds a new grid adapter, so the grid always lists the subs of the major at
		// this position.
		vItem.gv.setAdapter(adapter);

		vItem.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the cell's index inside this row's grid, not the row's index,
				// so the item comes from the grid's own adapter.
				SubMajorModel sm = (SubMajorModel) parent.getAdapter().getItem(position);
				SearchCoursesDetailActivity.lauch(mContext, sm.getCode());
			}
		});

		return convertView;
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
		public NoScrollGridView gv = null;
	}
}
