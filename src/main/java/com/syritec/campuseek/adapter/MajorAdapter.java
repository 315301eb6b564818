/*
 * Shows major groups as rows with a colored left bar and, unless the group's isHiddenSub flag is
 * set, its sub-majors laid out three to a line. Row colors cycle through four resource colors by
 * position, read once in the constructor. Each sub-major's text and container both carry its
 * SubMajorModel as a tag and forward clicks to the SelectMajorListener, so the caller receives
 * that model. Item views are recycled through an ItemViewHolder, and the sub-major container is
 * emptied on reuse before new lines are added.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.campuseek.bean.MajorModel;
import com.syritec.campuseek.bean.SubMajorModel;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

public class MajorAdapter extends BaseAdapter {

	private static final int MAX_COLORS = 4; 
	
	private LayoutInflater vInflater = null;
	private ArrayList<MajorModel> majors = null;
	private Context mContext = null;
	private SelectMajorListener listener = null;
	
	private int color1,color2,color3, color4;
	private int normalColor;

	public MajorAdapter(Context context, ArrayList<MajorModel> models, SelectMajorListener listener) {
		mContext = context;
		vInflater = LayoutInflater.from(mContext);
		majors = models;
		
		color1 = mContext.getResources().getColor(R.color.zy_color1);
		color2 = mContext.getResources().getColor(R.color.zy_color2);
		color3 = mContext.getResources().getColor(R.color.zy_color3);
		color4 = mContext.getResources().getColor(R.color.zy_color4);
		
		normalColor = mContext.getResources().getColor(R.color.white2);
		this.listener = listener;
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
			convertView = vInflater.inflate(R.layout.item_zhuanye, null);
			
			holder.tv1LevelName = (TextView)convertView.findViewById(R.id.tv_zhuanye_name);
			holder.llSubMajorContainer = (LinearLayout)convertView.findViewById(R.id.ll_zy_container);
			holder.line = convertView.findViewById(R.id.v_left_color_line);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
			holder.tv1LevelName.setText("");
			// Needed because setSubMajors only adds lines; without it a recycled row would keep
			// the previous group's sub-majors, and a hidden group would still show them.
			holder.llSubMajorContainer.removeAllViews();
		}

		MajorModel model = majors.get(position);
		holder.tv1LevelName.setText(model.getName());
		// Cycles by position: row 5 gives 5 % 4 = 1, so color2.
		int colorLevel = position % 4;
		int color = getColorByLevel(colorLevel);
		holder.line.setBackgroundColor(color);
		if(!model.isHiddenSub) {
			setSubMajors(holder.llSubMajorContainer,model,color);
		}
		return convertView;
	}

	/**
	 * Maps 0..3 to the four colors; any other value falls back to color1.
	 */
	private int getColorByLevel(int colorLevel){

		int color = color1;
		switch(colorLevel){
		case 0:
			color = color1;
			break;
		case 1:
			color = color2;
			break;
		case 2:
		color = color3;
		break;
		case 3:
		color = color4;
		break;
		}
		return  color;
		
	}
	
	// 每行放三个子专业
	private void setSubMajors(LinearLayout view,MajorModel mm,int color){
		
		// One line per three subs, rounded up: 7 subs give ceil(7/3.0) = 3 lines holding indexes
		// 0-2, 3-5 and 6, and the last line's middle and right slots stay invisible.
		int bigI = (int)Math.ceil(mm.getSubs().size()/3.0);
		for(int i = 0,j=0;i < bigI;i++){
			if(j >= mm.getSubs().size())
				break;
			SubMajorModel sm = mm.getSubs().get(j);
			View sub  = vInflater.inflate(R.layout.item_zhuanye_sub, null);
			//设置左侧
			LinearLayout  llSub1 = (LinearLayout)sub.findViewById(R.id.ll_zy_container_sub1);
			LinearLayout  llSub2 = (LinearLayout)sub.findViewById(R.id.ll_zy_container_sub2);
			LinearLayout  llSub3 = (LinearLayout)sub.findViewById(R.id.ll_zy_container_sub3);
			
			// Every slot starts invisible and only filled slots are shown; INVISIBLE keeps an
			// empty slot's space, so columns stay aligned.
			llSub1.setVisibility(View.INVISIBLE);
			llSub2.setVisibility(View.INVISIBLE);
			llSub3.setVisibility(View.INVISIBLE);
			// j is 0 only for the first line's left slot, so just the group's first sub gets the
			// row color on text and background; every other left slot gets the normal background.
			if(i == 0 && j == 0) { //给第一个默认被选中
				TextView tvsub1 = (TextView)sub.findViewById(R.id.tv_zy_sub1);
				tvsub1.setTag(sm);
				tvsub1.setTextColor(color);
				tvsub1.setText(sm.getName());
				
				llSub1.setBackgroundColor(color);
				llSub1.setVisibility(View.VISIBLE);
				llSub1.setTag(sm);
				
				addMajorListener(tvsub1);
				addMajorListener(llSub1);
			} else {
				TextView tvsub1 = (TextView)sub.findViewById(R.id.tv_zy_sub1);
				tvsub1.setTag(sm);
				tvsub1.setText(sm.getName());
				
				llSub1.setBackgroundColor(normalColor);
				llSub1.setVisibility(View.VISIBLE);
				llSub1.setTag(sm);
				
				addMajorListener(tvsub1);
				addMajorListener(llSub1);
			}
			// j advances after each slot, filled or not, so each line moves it on by three.
			j++;
			
			//设置中间
			if(j < mm.getSubs().size()) {
				TextView tvsub2 = (TextView)sub.findViewById(R.id.tv_zy_sub2);
				SubMajorModel sm1 = mm.getSubs().get(j);
				tvsub2.setTag(sm1);
				tvsub2.setText(sm1.getName());
				llSub2.setVisibility(View.VISIBLE);
				llSub2.setTag(sm1);
				addMajorListener(tvsub2);
				addMajorListener(llSub2);
			}
			j++;
			
			//设置右侧
			if(j < mm.getSubs().size()) {
			TextView tvsub3 = (TextView)sub.findViewById(R.id.tv_zy_sub3);
			SubMajorModel sm2 = mm.getSubs().get(j);
			tvsub3.setTag(sm2);
			tvsub3.setText(sm2.getName());
			llSub3.setVisibility(View.VISIBLE);
			llSub3.setTag(sm2);
			addMajorListener(tvsub3);
			addMajorListener(llSub3);
			}
			j++;
			view.addView(sub);
			
		}
	}
	
	/**
	 * Forwards the view's tag, the SubMajorModel set in setSubMajors, to the listener; with no
	 * listener a click does nothing.
	 */
	private void addMajorListener(View tv){
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onSelected(v.getTag());
			}
		});
	}

	public void setModels(ArrayList<MajorModel> models) {
		majors = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list in place, so it must already be non-null.
	 */
	public void addModels(List<MajorModel> models) {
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
		public View line = null;
		public LinearLayout llSubMajorContainer = null;
	}
	
	/**
	 * Receives the clicked sub-major view's tag, which setSubMajors sets to a SubMajorModel.
	 */
	public static interface SelectMajorListener {
		public void onSelected(Object obj);
	}
}
