/*
 * Lists schools from SchoolAnalysisModel entries, each row showing a logo, "TOP" followed by the
 * rank, the school name, and a GridView of features fed by an FtAdapter. The feature grid is
 * disabled once when the row is inflated, and its adapter is replaced or cleared on every bind.
 * setModels replaces the list by reference and addModels appends to it, each followed by
 * notifyDataSetChanged.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.campuseek.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolAnalysisAdapter extends BaseAdapter {

	private LayoutInflater vInflater = null;

	private ArrayList<SchoolAnalysisModel> schools = null;

	private Context mContext = null;

	public SchoolAnalysisAdapter(Context context, ArrayList<SchoolAnalysisModel> models) {
		this.mContext = context;
		this.vInflater = LayoutInflater.from(context);
		this.schools = models;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (schools == null || schools.size() == 0) {
			return convertView;
		}

		ItemViewHolder holder;

		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = vInflater.inflate(R.layout.item_school_analysis, null);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_sc_logo);
			holder.llTese = (GridView) convertView.findViewById(R.id.gv_sch_analy);
			holder.tvPaiming = (TextView) convertView.findViewById(R.id.tv_paming);
            holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_sc_name);
            
            // Disabled only at inflation; because the holder reuses this view, the disabled state
            // carries over to every later bind.
            holder.llTese.setEnabled(false);
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();

			// On reuse only the two texts are cleared here; the logo and feature grid are set
			// or cleared below.
			holder.tvPaiming.setText("");
			holder.tvSchoolName.setText("");
		}

		SchoolAnalysisModel model = schools.get(position);

		if (!TextUtils.isEmpty(model.logo)) {
			ImageLoader.getInstance().displayImage(model.logo, holder.ivLogo);
		} else {
			holder.ivLogo.setImageDrawable(null);
		}

		// The rank is joined into the label; e.g. a rank of 5 shows "TOP 5".
		holder.tvPaiming.setText("TOP " + model.rank);
		holder.tvSchoolName.setText(model.name);
		
		// A new FtAdapter is built on each bind. With null features the grid's adapter is
		// cleared.
		if (model.features != null) {
			FtAdapter ft = new FtAdapter(mContext, model.features);
			holder.llTese.setAdapter(ft);
		} else {
			holder.llTese.setAdapter(null);
		}

		return convertView;
	}

	public void setModels(ArrayList<SchoolAnalysisModel> models) {
		this.schools = models;
		this.notifyDataSetChanged();
	}

	public void addModels(List<SchoolAnalysisModel> models) {
		this.schools.addAll(models);
		this.notifyDataSetChanged();
		// 刷新
	}

	@Override
	public int getCount() {
		return schools == null ? 0 : schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools == null ? null : schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and shift when schools are inserted or removed.
		return position;
	}

	class ItemViewHolder {
		public TextView tvSchoolName = null;
		public TextView tvPaiming = null;
		public ImageView ivLogo = null;
		public GridView llTese= null;

	}
}
