/*
 * Lists historical admission scores, one row per HisScoreModel, showing batch, highest and lowest
 * score, admitted count and year. The type passed at construction decides whether the name column
 * shows the college name or the major name. setDialogSize is a helper that sizes a given dialog to
 * 80 percent of the screen's width and height. The list is swapped by setModels or extended by
 * addModels, each followed by a redraw.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseDialog;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SettingValue;

import java.util.ArrayList;
import java.util.List;

public class HisMajorScoreAdapter extends BaseAdapter {
    private LayoutInflater vInflater = null;
    private ArrayList<HisScoreModel> models = null;
    private Context mContext = null;
    /**
     * 0 selects college names; any other value selects major names.
     */
    private int type;

    public HisMajorScoreAdapter(Context context,
                                ArrayList<HisScoreModel> models, int type) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        this.models = models;
        this.type = type;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no data the recycled view, possibly null, is returned unchanged.
        if (models == null || models.size() == 0)
            return convertView;

        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = vInflater.inflate(
                    R.layout.his_major_score_lv_item, null);
            holder.majorNameTv = (TextView) convertView.findViewById(R.id.tv_fs_zy);
            holder.tvHight = (TextView) convertView.findViewById(R.id.tv_fs_high_it_score);
            holder.tvLow = (TextView) convertView.findViewById(R.id.tv_fs_it_lowest);
            holder.batchTv = (TextView) convertView.findViewById(R.id.enroll_batch_tv);
            holder.tvYear = (TextView) convertView.findViewById(R.id.years_tv);
            holder.admitCount = (TextView) convertView.findViewById(R.id.enroll_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        HisScoreModel model = models.get(position);
        // The batch id is mapped to a display name through SettingValue; the remaining fields are
        // put in as they are.
        holder.batchTv.setText(SettingValue.getAdmitbatchesName(model.batchId));
        holder.tvHight.setText(model.highestScore);
        holder.tvLow.setText(model.lowestScore);
        holder.admitCount.setText(model.admitCount);
        holder.tvYear.setText(model.year);
        // Example: with type 0 a row shows model.collegeName, and with type 1 it shows
        // model.majorName.
        holder.majorNameTv.setText(type == 0 ? model.collegeName : model.majorName);
        return convertView;
    }

    public void setModels(ArrayList<HisScoreModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void addModels(List<HisScoreModel> models) {
        // Requires a non-null list from the constructor or from setModels.
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the dialog window's current attributes, overwrites width and height with 80 percent of
     * the display size, and writes them back. Example: on a 1080 by 1920 pixel screen the window
     * becomes 864 by 1536, and the cast drops any fraction. getWindow() is used without a check,
     * so the dialog must already have a window.
     */
    protected void setDialogSize(BaseDialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Caches a row's six text views, found once when the row is inflated.
     */
    class ItemViewHolder {
        public TextView tvYear = null;
        public TextView tvHight = null;
        public TextView majorNameTv = null;
        public TextView tvLow = null;
        public TextView batchTv = null;
        public TextView admitCount;
    }
}
