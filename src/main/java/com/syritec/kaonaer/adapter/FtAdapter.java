/*
 * Lists college feature codes as single text cells. Each string in models becomes a display name
 * through SettingValue.getCollegefeatureName. The cell then shows either the whole name or only
 * its first character. The list comes from the constructor, is swapped by setModels or extended by
 * addModels, and each change is followed by a redraw.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SettingValue;

import java.util.ArrayList;
import java.util.List;

public class FtAdapter extends BaseAdapter {
    private LayoutInflater vInflater = null;
    private ArrayList<String> models = null;
    @SuppressWarnings("unused")
    private Context mContext = null;

    public FtAdapter(Context context, ArrayList<String> models) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so changes made to it later show up after
        // notifyDataSetChanged.
        this.models = models;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no data the recycled view is returned unchanged.
        if (models == null || models.size() == 0)
            return convertView;

        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = vInflater.inflate(
                    R.layout.item_school_feature, null);
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.tv_zy_submajor);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        String model = models.get(position);
        String typeName = SettingValue.getCollegefeatureName(model);
        // numeric names are shown whole, others only by their first character
        try {
            // The parsed value is discarded; the call only decides which branch runs. Example:
            // "12" parses and is shown whole, while a word fails to parse and is cut to its first
            // character.
            Integer.parseInt(typeName);
            holder.tvType.setText(typeName);
        } catch (Exception e) {
            holder.tvType.setText(typeName.substring(0, 1));
        }

        return convertView;
    }

    public void setModels(ArrayList<String> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void addModels(List<String> models) {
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
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    class ItemViewHolder {
        public TextView tvType = null;
    }
}
