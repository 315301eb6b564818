/*
 * List picker whose content depends on the intent action: province, subject, batch or admission
 * chance. Each choice reads a static list from SettingValue into datas and shows it through
 * DatapickerAdapter, with the current value passed along. A tap returns the item's sid and menuStr
 * and closes the screen. An empty list calls setEmpty, and retryData reloads the settings and then
 * runs loadWithAction again.
 */
package com.syritec.campuseek.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.DlgDataPicker;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.campuseek.dialog.DatapickerAdapter;
import com.syritec.kaonaer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来做科目，地区等选择的分发页
 * 
 */
public class DataPickerActivity extends ShowTitleAndBackActivity {

	/**
	 * The four action strings that lauch4Result sets on the intent to choose which list
	 * loadWithAction shows.
	 */
	public final static String ACT_SUBJECT = "ACT_SUBJECT";
	public final static String ACT_CHANCE = "ACT_CHANCE";
	public final static String ACT_PROVINCE = "ACT_PROVINCE";
	public final static String ACT_BATCH = "ACT_BATCH";
	
	private ListView lvMenu = null;
	private String currenStr = "";

	private DatapickerAdapter adapter = null;
	private List<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
	private String action = "";
	private int requestCode = -111;
	
	public final static int shengfen =146;
	public final static int kemu = 147;
	public final static int pici = 148;
	public final static int chance = 149;

	/**
	 * requestCode is both stored as an extra and passed to startActivityForResult, because the
	 * picker sends it back as the result code.
	 */
	public static void lauch4Result(Activity mContext, int requestCode, String action, String currentStr) {
		Intent intent = new Intent(mContext, DataPickerActivity.class);
		intent.setAction(action);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("currentStr", currentStr);
		mContext.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_datapicker);
		lvMenu = (ListView) findViewById(R.id.lv_ddl_data1);
		action = getIntent().getAction();
		currenStr = getIntent().getStringExtra("currentStr");
		// Falls back to -2 if the extra is missing; lauch4Result always supplies it.
		requestCode = getIntent().getIntExtra("requestCode", -2);
		loadWithAction();
		addListener();
	}

	private void loadWithAction() {
		setHasData();
		// An action outside the four constants leaves the title and list untouched.
		if (ACT_PROVINCE.equals(action)) {
			globalTitleView.setTitle(R.string.sel_province);
			titleName="地区选择";
			loadProvince();
		} else if (ACT_SUBJECT.equals(action)) {
			titleName="科目选择";
			globalTitleView.setTitle(R.string.sel_subject);
			loadSubject();
		} else if (ACT_BATCH.equals(action)) {
			titleName="批次选择";
			globalTitleView.setTitle(R.string.sel_pici);
			loadBatch();
		} else if (ACT_CHANCE.equals(action)) {
			titleName="录取概率";
			globalTitleView.setTitle(R.string.luqugl);
			loadChance();
		}
	}

	private void loadChance() {
		if(SettingValue.admit_chances!=null && SettingValue.admit_chances.size()>0){
			// datas now refers to the shared SettingValue list itself, so a tapped position
			// indexes that same list.
			datas = SettingValue.admit_chances;
			addListener();
		}else {
			setEmpty();
		}
	}

	private void loadBatch() {
		if(SettingValue.admit_batches!=null && SettingValue.admit_batches.size()>0){
			datas = SettingValue.admit_batches;
			addListener();
		}else {
			setEmpty();
		}
	}

	private void loadSubject() {
		if(SettingValue.branches!=null && SettingValue.branches.size()>0){
			datas = SettingValue.branches;
			addListener();
		}else {
			setEmpty();
		}
	}

	/**
	 * Like the other loaders, this one calls addListener so the adapter wraps the current
	 * province list.
	 */
	private void loadProvince() {
		if(SettingValue.provinces!=null && SettingValue.provinces.size()>0){
			datas = SettingValue.provinces;
			addListener();
		}else {
			setEmpty();
		}
	}

	private void addListener() {
		// A new adapter and click listener are attached on each call, replacing earlier ones, so
		// they always match the current datas.
		adapter = new DatapickerAdapter(getApplicationContext(), datas, currenStr);
		lvMenu.setAdapter(adapter);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
				Intent intent = new Intent();
				// pos indexes datas, the same list the adapter was built from.
				DlgDataPicker ddp = datas.get(pos);
				intent.putExtra("id", ddp.sid);
				intent.putExtra("name", ddp.menuStr);
				// The result code is the caller's requestCode, not RESULT_OK; callers must compare
				// resultCode with their own request code.
				DataPickerActivity.this.setResult(requestCode, intent);
				DataPickerActivity.this.finish();
			}
		});
	}

	@Override
	public void retryData() {
		// Only onDone reloads the list; the other two callbacks do nothing here.
		SettingValue.initSettingValue(mContext, new SettingValue.InitListner() {
			@Override
			public void onDoneZhuanke() {
			}
			
			@Override
			public void onDoneBenke() {
			}
			
			@Override
			public void onDone() {
				loadWithAction();
			}
		});
	}
}
