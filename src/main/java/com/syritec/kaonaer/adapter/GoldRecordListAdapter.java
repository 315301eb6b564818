/*
 * Lists gold-coin records, one row per GoldModel showing amount, time and description. The list is
 * supplied in the constructor, swapped by setModels or extended by addModels, and each change is
 * followed by a redraw. getView inflates a row once and then rebinds it through the holder cached
 * on its tag.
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
import com.syritec.kaonaer.bean.GoldModel;

import java.util.ArrayList;
import java.util.List;

public class GoldRecordListAdapter extends BaseAdapter {

    private LayoutInflater vInflater = null;
    private ArrayList<GoldModel> models = null;
    @SuppressWarnings("unused")
    private Context mContext = null;


    public GoldRecordListAdapter(Context context,
                                       ArrayList<GoldModel> models) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        this.models = models;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no data the recycled view, possibly null, goes back unchanged.
        if (models == null || models.size() == 0)
            return convertView;

        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = vInflater.inflate(
                    R.layout.gold_record_listview_item, null);
            holder.goldNumTv = (TextView) convertView
                    .findViewById(R.id.gold_num_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        GoldModel model = models.get(position);
        // goldNum is a numeric string and must parse as an int, or parseInt throws. Positive
        // amounts get a plus sign, and all others show as stored: "5" becomes "+5", while "-3" and
        // "0" stay as they are.
        if(Integer.parseInt(model.goldNum) > 0 ){
            holder.goldNumTv.setText("+"+model.goldNum);
        }else{
            holder.goldNumTv.setText(model.goldNum);
        }
        // The concatenation turns time into a String before it reaches setText.
        holder.timeTv.setText(""+model.time);
        holder.contentTv.setText(model.content);
        return convertView;
    }

    public void setModels(ArrayList<GoldModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void addModels(List<GoldModel> models) {
        // Needs a list already set through the constructor or setModels.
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
     * Holds the row's three views, found once when the row is inflated, so recycled rows skip
     * findViewById.
     */
    class ItemViewHolder {
        public TextView goldNumTv = null;
        public TextView timeTv = null;
        public TextView contentTv = null;
    }
}
