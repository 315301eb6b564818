/*
 * Lists major groups, each row showing the group name and count above a non-scrolling grid of its
 * sub-majors. getView reuses item_major4list views through an ItemViewHolder, builds a new
 * SubMajorNormalAdapter for the group's subs on each bind, and wires the grid so tapping a cell
 * launches SearchCoursesDetailActivity with that sub-major's code. setModels swaps the shared list
 * and addModels appends to it, each refreshing the list.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.campuseek.activity.SearchCoursesDetailActivity;
import com.syritec.campuseek.bean.MajorModel;
import com.syritec.campuseek.bean.SubMajorModel;
import com.syritec.campuseek.view.NoScrollGridView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class Major4AnalyAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;
	private ArrayList<MajorModel> majors = null;
	private Context mContext = null;

	public Major4AnalyAdapter(Context context, ArrayList<MajorModel> models) {
		mContext = context;
		vInflater = LayoutInflater.from(mContext);
		majors = models;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (majors == null || majors.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_major4list, null);
			
			holder.tv1LevelName = (TextView)convertView.findViewById(R.id.tv_mjtitle);
			holder.gv = (NoScrollGridView)convertView.findViewById(R.id.gv_sch_analy);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			holder.tv1LevelName.setText("");
			// A recycled grid drops its old adapter before the new group's adapter is attached
			// below.
			holder.gv.setAdapter(null);
		}

		MajorModel model = majors.get(position);
		// Name and count are joined by two spaces, e.g. count 12 ends the title with "  12".
		holder.tv1LevelName.setText(model.getName() + "  " + model.getCount());
		
		SubMajorNormalAdapter adapter = new SubMajorNormalAdapter(mContext,model.getSubs());
		
		holder.gv.setAdapter(adapter);
		
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the grid's own adapter, so it is one of this row's
				// SubMajorModel entries; this inner position is the cell index and shadows the row
				// position.
				Object obj = ((Adapter)parent.getAdapter()).getItem(position);
				SubMajorModel sm = (SubMajorModel)obj;
				
				SearchCoursesDetailActivity.lauch(mContext, sm.getCode());
			}
		});
		return convertView;
	}

	public void setModels(ArrayList<MajorModel> models) {
		majors = models;
		notifyDataSetChanged();
	}
	
	public void addModels(List<MajorModel> models) {
		// Appends to the current list, so one must have been supplied before.
		majors.addAll(models);
		notifyDataSetChanged();
	};

	@Override
	public int getCount() {
		return (majors == null) ? 0 : majors.size();
	}

	@Override
	public Object getItem(int position) {
		return (majors == null) ? null : majors.get(position);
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
