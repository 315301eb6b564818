/*
 * Shows a titled grid of SubMajorModel items in a dialog and reports a single pick. Tapping a cell
 * dismisses the dialog and passes that item to the MajorSelectedesListener given to the
 * constructor. The grid is drawn by SubMajorAdapter2, which shows existing isSelected flags
 * without changing them. The static checkIsSelected scans any list for a set flag.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;

/**
 * 单选分类
 */
public class SubMajorSxDlg extends com.syritec.kaonaer.base.BaseDialog {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<SubMajorModel> models = new ArrayList<>();
    private MajorSelectedesListener ls = null;

    private GridView gvMenu = null;
    private SubMajorAdapter2 adapter = null;
    private TextView tvTitle = null;

    public interface MajorSelectedesListener {
        void onSelected(SubMajorModel cur);
    }

    public SubMajorSxDlg(Context context, ArrayList<SubMajorModel> models, MajorSelectedesListener ls, String title) {
        super(context);
        this.models = models;
        this.ls = ls;
        // titleName and context are not declared here and come from BaseDialog; titleName is read
        // in onCreate.
        this.titleName = title;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /***
     * 功能：检查是否有选择的分类
     * 参数：
     * 返回值：true有选择的分类
     */
    public static boolean checkIsSelected(ArrayList<SubMajorModel> models) {
        // Stops at the first selected model; an empty list returns false.
        for (SubMajorModel sm : models) {
            if (sm.isSelected) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_sub_major_sx);

        gvMenu = (GridView) findViewById(R.id.gv_ddl_data);

        // The title view is only looked up and filled when a title was passed; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(titleName);
        }

        // init
        adapter = new SubMajorAdapter2(context, models);
        // The adapter shares the caller's list, so flags set elsewhere appear as pressed cells.
        gvMenu.setAdapter(adapter);
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = adapter.getItem(position);
                if (obj != null) {
                    SubMajorModel sm = (SubMajorModel) obj;
                    // Without a listener the tap does nothing and the dialog stays open. With one,
                    // the dialog is dismissed before the callback, so the listener runs with the
                    // dialog already closed.
                    if (ls != null) {
                        dismiss();
                        ls.onSelected(sm);
                    }
                }
            }
        });
    }
}
