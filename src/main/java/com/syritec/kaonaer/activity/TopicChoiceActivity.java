/*
 * Topic category picker that shows a grid whose first entry is "不限" and whose other entries come
 * from SettingValue.bbsGroup. Selection is single: each tap clears every flag, marks the tapped
 * entry and writes its sid into the static KaoQuanFragment.groupId. Confirm returns RESULT_OK with
 * no data, so the caller reads the choice from that static field. Opening the screen resets
 * groupId to the "不限" entry.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.TopicChoiceAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.fragment.KaoQuanFragment;

import java.util.ArrayList;

/**
 * 
 * @ClassName TopicChoiceActivity
 * @Description 话题分类
 */
public class TopicChoiceActivity extends ShowTitleAndBackActivity implements View.OnClickListener{
	
	private GridView gridView;			//	显示网格
	private TextView confirmTv;			//	确定
	private ArrayList<DlgDataPicker> mGroupData = null;		// 话题分类数据请求数据
	private TopicChoiceAdapter mAdapter;
	

	@Override
	protected void settingInfo() {
		titleName = "话题分类";
		
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.topic_choice_layout);
		globalTitleView.setTitle(titleName);
		// The title back button is hidden, which leaves confirm_tv as the on-screen way to close
		// with a result.
		globalTitleView.setBackVisible(false);
		globalTitleView.setTitleColor(getResources().getColor(R.color.white));
		
		confirmTv = (TextView) contentLayout.findViewById(R.id.confirm_tv);
		confirmTv.setOnClickListener(this);
		gridView = (GridView) contentLayout.findViewById(R.id.topic_gv);
		
	}


	@Override
	protected void initCustomData() {
		mGroupData = new ArrayList<DlgDataPicker>();
		DlgDataPicker dBean = new DlgDataPicker();
		dBean.isSelected = false;
		dBean.menuStr = "不限";
		dBean.sid = "";
		mGroupData.add(dBean);
		// Each group entry is added via copy(bean) after "不限", so grid position 0 is always "不限".
		for (DlgDataPicker bean : SettingValue.bbsGroup) {
			mGroupData.add(bean.copy(bean));
		}
		mAdapter = new TopicChoiceAdapter(mContext);
		mGroupData.get(0).isSelected = true;
		mAdapter.setList(mGroupData);
		gridView.setAdapter(mAdapter);
		// Any earlier choice is replaced by the "不限" entry's sid each time this screen opens.
		KaoQuanFragment.groupId = mGroupData.get(0).sid;
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Clearing all flags first keeps exactly one entry selected; arg2 is the grid
				// position and indexes mGroupData directly.
				for(DlgDataPicker dt : mGroupData){
					dt.isSelected = false;
				}
				DlgDataPicker data = mGroupData.get(arg2);
				data.isSelected  = true;
				KaoQuanFragment.groupId = data.sid;
				mAdapter.notifyDataSetChanged();
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.confirm_tv:
			// No data intent is attached; the chosen sid is already in KaoQuanFragment.groupId.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

}
