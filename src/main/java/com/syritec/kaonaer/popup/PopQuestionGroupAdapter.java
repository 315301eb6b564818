/*
 * Binds a list of DlgDataPicker entries to the rows of a popup list, one row per entry showing its
 * menuStr. getView reuses recycled rows through ItemViewHolder, which caches each row's child
 * views in the row's tag. setModels swaps the list and addModels extends it, and both refresh the
 * attached view.
 */
package com.syritec.kaonaer.popup;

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

import java.util.ArrayList;
import java.util.List;

public class PopQuestionGroupAdapter extends BaseAdapter {

	private int colorPress = 0;
	private int colorNormal = 0;

	private int colorBgInsideNormal = 0;
	private int colorBgInsidePress = 0;

	private int colorBgOutsideNormal = 0;
	private int colorBgOutsidePress = 0;

	private LayoutInflater vInflater = null;
	private ArrayList<DlgDataPicker> groups = null;
	private Context mContext = null;

	private String selectId = "";

	public PopQuestionGroupAdapter(Context context,
			ArrayList<DlgDataPicker> models, String selectId) {
		mContext = context;
		vInflater = LayoutInflater.from(context);
		groups = models;

		this.selectId = selectId;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data the recycled view, which may be null, is returned unchanged; getCount
		// reports 0 in that case.
		if (groups == null || groups.size() == 0)
			return convertView;
		ItemViewHolder holder = null;
		if (convertView == null) {
			holder = new ItemViewHolder();
			// Inflated without a parent, so the inflater does not apply the item layout's root
			// layout params.
			convertView = vInflater.inflate(R.layout.item_question_poplist,
					null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_zy_submajor);
			holder.llBg = (LinearLayout) convertView
					.findViewById(R.id.ll_submajor_bg);
			holder.llBgInside  = (LinearLayout) convertView
					.findViewById(R.id.ll_submajor_bg_1);

			convertView.setTag(holder);
		} else
			holder = (ItemViewHolder) convertView.getTag();

		// Text and tag are reset first so a recycled row never keeps the previous entry's data.
		holder.tvName.setText("");
		holder.tvName.setTag(null);
		DlgDataPicker model = groups.get(position);
		holder.tvName.setText(model.menuStr);
		// The bound DlgDataPicker stays on the TextView's tag, so the entry can be recovered from
		// the view.
		holder.tvName.setTag(model);

		selectId.equals(model.sid);

		return convertView;
	}

	public void setModels(ArrayList<DlgDataPicker> models) {
		this.groups = models;
		notifyDataSetChanged();
	}

	public void addModels(List<DlgDataPicker> models) {
		// Appends into the list object passed in earlier, which the caller may also hold; groups
		// must be non-null here.
		groups.addAll(models);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so ids change whenever the data changes.
		return position;
	}

	class ItemViewHolder {
		public TextView tvName = null;
		public LinearLayout llBg = null;
		public LinearLayout llBgInside = null;
	}
}
