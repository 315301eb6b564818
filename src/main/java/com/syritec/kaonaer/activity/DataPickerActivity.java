/*
 * Shows a single-choice list for province, subject, batch or admission chance, chosen by the
 * intent action, and returns the tapped entry. lauch4Result starts it with the action, the request
 * code and the current value. initCustomView reads these back, and loadWithAction sets the title
 * and points datas at the matching static list in SettingValue, or shows the empty state. The item
 * click handler returns the entry's sid and menuStr as "id" and "name" with RESULT_OK, and
 * retryData reloads the settings before calling loadWithAction again.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.dialog.DatapickerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataPickerActivity extends ShowTitleAndBackActivity {

    /**
     * Intent actions that pick which SettingValue list is shown; any other action leaves the list
     * empty and the title unchanged.
     */
    public static final String ACT_PROVINCE = "ACT_PROVINCE";
    public static final String ACT_SUBJECT = "ACT_SUBJECT";
    public static final String ACT_BATCH = "ACT_BATCH";
    public static final String ACT_CHANCE = "ACT_CHANCE";
    private ListView lvMenu = null;
    /**
     * Current value from the caller, handed to DatapickerAdapter together with the list.
     */
    private String currenStr = "";
    private DatapickerAdapter adapter = null;
    private List<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
    private String action = "";
    /**
     * Stays -111 until initCustomView reads the extra, which defaults to -2 when missing.
     */
    private int requestCode = -111;

    public final static int shengfen = 146;
    public final static int kemu = 147;
    public final static int pici = 148;
    public final static int chance = 149;

    /**
     * The action goes on the intent itself, and the request code is sent both as an extra and as
     * the startActivityForResult code.
     */
    public static void lauch4Result(Activity context, int requestCode, String action, String currentStr) {

        Intent intent = new Intent(context, DataPickerActivity.class);
        intent.setAction(action);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("currentStr", currentStr);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.act_datapicker);
        lvMenu = (ListView) this.findViewById(R.id.lv_ddl_data1);
        action = this.getIntent().getAction();
        currenStr = getIntent().getStringExtra("currentStr");
        requestCode = getIntent().getIntExtra("requestCode", -2);
        // addListener runs after loadWithAction, so the adapter is built from whichever list was
        // selected. Every branch also rebuilds it when its list has data.
        loadWithAction();
        addListener();
    }


    /**
     * The no-data hint is set up before any list is chosen; each branch sets titleName and the
     * visible title, then loads its list.
     */
    private void loadWithAction() {

        /**
         * 设置没有数据的提示
         */
        setHasData();

        if (ACT_PROVINCE.equals(action)) {
            globalTitleView.setTitle(R.string.sel_province);
            titleName = "地区选择";
            loadProvince();
        } else if (ACT_SUBJECT.equals(action)) {
            titleName = "科目选择";
            globalTitleView.setTitle(R.string.sel_subject);
            loadSubject();
        } else if (ACT_BATCH.equals(action)) {
            titleName = "批次选择";
            globalTitleView.setTitle(R.string.sel_pici);
            loadBatch();
        } else if (ACT_CHANCE.equals(action)) {
            titleName = "录取概率";
            globalTitleView.setTitle(R.string.luqugl);
            loadChance();
        }
    }


    /**
     * 录取概率
     */
    private void loadChance() {

        // datas now refers to the shared SettingValue list itself, so the adapter and the click
        // handler read the same entries; a null or empty list shows the empty state instead.
        if (null != SettingValue.admit_chances && SettingValue.admit_chances.size() > 0) {
            datas = SettingValue.admit_chances;

            addListener();
        } else
            setEmpty();
    }

    /**
     * 加载批次
     */
    private void loadBatch() {
        if (null != SettingValue.admit_batches && SettingValue.admit_batches.size() > 0) {
            datas = SettingValue.admit_batches;

            addListener();
        } else
            setEmpty();
    }

    /**
     * 加载科目(既文理)
     */
    private void loadSubject() {
        if (null != SettingValue.branches && SettingValue.branches.size() > 0) {
            datas = SettingValue.branches;

            addListener();
        } else
            setEmpty();
    }

    /**
     * 加载省份
     */
    private void loadProvince() {
        if (null != SettingValue.provinces && SettingValue.provinces.size() > 0) {
            datas = SettingValue.provinces;

            addListener();

        } else {
            setEmpty();
        }
    }

    /**
     * Each call builds a fresh adapter over the current datas, so after datas is replaced the list
     * view shows the new entries.
     */
    private void addListener() {
        adapter = new DatapickerAdapter(getApplicationContext(), datas, currenStr);
        lvMenu.setAdapter(adapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes datas, the same list the adapter was built from, so the tapped
                // row and the returned entry match.
                DlgDataPicker ddp = datas.get(position);
                intent.putExtra("id", ddp.sid);
                intent.putExtra("name", ddp.menuStr);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Re-fetches the settings; only onDone acts, reloading the list for the current action, while
     * the other two callbacks do nothing.
     */
    @Override
    public void retryData() {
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
