/*
 * Feeds an expandable list in which each group is a MajorModel and each child is one of its
 * SubMajorModel entries. setDatas copies the given majors into the adapter's own list, so later
 * changes to the caller's list are not seen until setDatas is called again. getGroupView draws a
 * title with a name, a count and an arrow. getChildView draws a name, an eduType label and the
 * study years, and opens MajorDetailActivity on a tap. expandTitle and foldTitle only flip the
 * model's isFold flag and redraw; they do not change the list view's own expanded state, which
 * sets the group background.
 */
package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;

public class MajorListViewAdapter extends BaseExpandableListAdapter {

	private final Context mContext;
	private ArrayList<MajorModel> majorModels;

	public MajorListViewAdapter(Context context) {
		mContext = context;
		majorModels = new ArrayList<MajorModel>();
	}

	public void setDatas(ArrayList<MajorModel> majorModels) {
        // The internal list is cleared first, so passing null or an empty list leaves the adapter
        // with no groups.
        this.majorModels.clear();
        if (majorModels != null && majorModels.size() > 0) {
            this.majorModels.addAll(majorModels);
        }
		notifyDataSetChanged();
	}

	public void expandTitle(int position) {
		// isFold drives only the arrow icon in getGroupView; this call does not expand or collapse
		// the group in the list view.
		majorModels.get(position).isFold = false;
		notifyDataSetChanged();
	}

    public void foldTitle(int position) {
        majorModels.get(position).isFold = true;
        notifyDataSetChanged();
    }


	@Override
	public SubMajorModel getChild(int groupPosition, int childPosition) {
		return majorModels.get(groupPosition).getSubs().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ContentViewHolder contentViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.major_list_content, null);
			contentViewHolder = new ContentViewHolder();
			contentViewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.major_content_tv);
			contentViewHolder.yearsTv = (TextView) convertView
					.findViewById(R.id.years_tv);
			contentViewHolder.batchTv = (TextView) convertView
					.findViewById(R.id.batch_tv);
			contentViewHolder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.content_ll);
			convertView.setTag(contentViewHolder);
		} else {
			contentViewHolder = (ContentViewHolder) convertView.getTag();
		}

		if (isLastChild) {// 最后一条显示为短边距
			convertView.setBackgroundResource(R.drawable.child_end);
		} else {
			convertView.setBackgroundResource(R.drawable.child);
		}

		// Tagging the layout with the child model lets the click listener read the model from the
		// clicked view instead of from positions, which change as views are recycled.
		contentViewHolder.contentLayout.setTag(majorModels.get(groupPosition)
				.getSubs().get(childPosition));
		contentViewHolder.contentTv
				.setText(majorModels.get(groupPosition).getSubs()
						.get(childPosition).getName());
		// An eduType of 1 selects the first label, and every other value selects the second.
		contentViewHolder.batchTv
				.setText(majorModels.get(groupPosition).getSubs()
						.get(childPosition).getEduType() == 1 ? "本科" : "专科");
		contentViewHolder.yearsTv
				.setText(majorModels.get(groupPosition).getSubs()
						.get(childPosition).studyYear);
		contentViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubMajorModel model = (SubMajorModel) v.getTag();
				// The detail screen gets the sub-major's code, its parent name and its
				// subjectName, all read from the tag set above.
				MajorDetailActivity.lauch(model.getCode(),model.getParentName(),model.subjectName,mContext);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return majorModels.get(groupPosition).getSubs().size();
	}

	@Override
	public MajorModel getGroup(int groupPosition) {
		return majorModels.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return majorModels.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Holds the group model last bound by getGroupView. It is overwritten on each group draw, so
	 * it only reflects the most recently drawn group.
	 */
	public MajorModel majorModel;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TitleViewHolder titleViewHolder = null;

		majorModel = majorModels.get(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.major_list_title, null);
			titleViewHolder = new TitleViewHolder();
			titleViewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.major_title_tv);
			titleViewHolder.majorCountTv = (TextView) convertView
					.findViewById(R.id.major_count_tv);
			titleViewHolder.arrowIv = (ImageView) convertView
					.findViewById(R.id.arrow_iv);
			convertView.setTag(titleViewHolder);
		} else {
			titleViewHolder = (TitleViewHolder) convertView.getTag();
		}

		if (isExpanded) {// 根据展开状态来设置背景图片
			convertView.setBackgroundResource(R.drawable.group_e);
		} else {
			convertView.setBackgroundResource(R.drawable.group);
		}
		// The arrow follows the model's isFold flag while the background follows isExpanded from
		// the list view, so the two can differ when isFold is not kept in step with the list's
		// expansion.
		if (majorModel.isFold) {
			titleViewHolder.arrowIv.setImageResource(R.drawable.right_icon);
		} else {
			titleViewHolder.arrowIv.setImageResource(R.drawable.down_icon);
		}
		titleViewHolder.titleTv.setText(majorModel.getName());
		// The concatenation passes setText a String built from the count.
		titleViewHolder.majorCountTv.setText(majorModel.getCount() + "");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class TitleViewHolder {
		LinearLayout titleLayout;
		TextView titleTv;
		TextView majorCountTv;
		ImageView arrowIv;
	}

	public class ContentViewHolder {
		LinearLayout contentLayout;
		TextView contentTv;
		TextView yearsTv;
		TextView batchTv;
	}

}
