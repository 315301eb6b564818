/*
 * Backs a grid of batch cells in which at most one cell shows the pressed style, and tapping a
 * different cell calls the owning fragment's getHisScore with that cell's batch value. The
 * constructor picks the fragment by type: 0 means MajorScoreXianFragment, and any other value
 * means ScoreXianFragment. getView returns every row to the normal style, and the click handler
 * moves the highlight by way of selectedCellLl.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.fragment.BaseFragment;
import com.syritec.kaonaer.fragment.MajorScoreXianFragment;
import com.syritec.kaonaer.fragment.ScoreXianFragment;

import java.util.ArrayList;

/**
 * 成绩线页面选择批次弹出背景adapter
 *
 */
public class BatchGridViewAdapter extends BaseAdapter {

    /**
     * The cell currently highlighted, shared across all rows; it is null until the first tap.
     */
    LinearLayout selectedCellLl = null;
    private ArrayList<String> model = null;
    private int colorPress = 0;
    private int colorNormal = 0;
    private int bgInsideNormalRes = 0;
    private int bgInsidePressRes = 0;
    private Context mContext = null;
    private MajorScoreXianFragment majorScoreXianFragment;
    private int type;
    private ScoreXianFragment scoreXianFragment;

    public BatchGridViewAdapter(Context context, ArrayList<String> models,
                                      BaseFragment fragment, int type) {
        mContext = context;
        this.type=type;
        // The fragment passed in must be of the class that matches type, or this cast throws
        // ClassCastException.
        if (type==0){
            majorScoreXianFragment = (MajorScoreXianFragment) fragment;
        }else {
            scoreXianFragment=(ScoreXianFragment) fragment;
        }

        model = models;
        colorNormal = mContext.getResources().getColor(R.color.c999999);
        colorPress = mContext.getResources().getColor(R.color.blue_bg);
        bgInsideNormalRes = R.drawable.fillet_white_bg;
        bgInsidePressRes = R.drawable.batch_blue_bg;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder mHolder = null;
        // getCount returns 0 for a null or empty list, so this branch only guards direct calls.
        if (model == null || model.size() == 0) {  //数据为空
            return convertView;
        }

        if (convertView == null) {  //凭借view为空，需要构造
            mHolder = new ItemViewHolder();
            convertView = View.inflate(mContext, R.layout.item_batch_layout, null);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.batch_tv);
            mHolder.llBgInside = (LinearLayout) convertView.findViewById(R.id.batch_ll);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ItemViewHolder) convertView.getTag();
        }
        // Every bind starts from the normal style, because a recycled cell may still carry the
        // pressed look from another batch.
        mHolder.llBgInside.setBackgroundResource(bgInsideNormalRes);
        mHolder.llBgInside.setSelected(false);
        mHolder.tvName.setTextColor(colorNormal);
        final String str = model.get(position);
        // The raw batch value is turned into display text by SettingValue, while the raw value
        // itself is what gets passed to getHisScore.
        mHolder.tvName.setText(SettingValue.getAdmitbatchesName(str));
        mHolder.llBgInside.setTag(str);
        mHolder.llBgInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected cell does nothing, so getHisScore is not called
                // again for the same batch.
                if (!v.isSelected()) {
                    // Restores the previous cell's style before marking the tapped one, which
                    // keeps at most one cell highlighted.
                    if (selectedCellLl != null) {
                        selectedCellLl.setSelected(false);
                        selectedCellLl.setBackgroundResource(bgInsideNormalRes);
                        ((TextView)(selectedCellLl.findViewById(R.id.batch_tv))).setTextColor(colorNormal);
                    }
                    selectedCellLl = (LinearLayout) v;
                    v.setSelected(true);
                    ((LinearLayout) v).setBackgroundResource(bgInsidePressRes);
                    ((TextView)(v.findViewById(R.id.batch_tv))).setTextColor(colorPress);

                    if (type==0){
                        majorScoreXianFragment.getHisScore(str);
                    }else {
                        scoreXianFragment.getHisScore(str);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the list and redraws; getCount and getItem both accept a null list.
     */
    public void setModels(ArrayList<String> models) {
        model = models;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.size();
    }

    @Override
    public Object getItem(int position) {
        return model == null ? null : model.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ItemViewHolder {
        public TextView tvName = null;
        public LinearLayout llBgInside = null;
    }
}
