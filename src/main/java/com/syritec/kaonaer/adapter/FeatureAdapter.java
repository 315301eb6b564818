/*
 * Shows a list of DlgDataPicker entries as rows, with at most one entry highlighted as selected.
 * The list lives in majors and is replaced through setMajors or setModels. getView binds each row
 * and attaches a click listener. The listener flips the isSelected flags across the whole list and
 * then asks for a redraw. Selected rows use the blue text and line colors and may wrap onto
 * several lines; every other row uses black text, the line color and a single line.
 */
package com.syritec.kaonaer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.DlgDataPicker;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends BaseAdapter {
    /**
     * The colors are resolved once from resources in the constructor; colorPress and
     * colorBgInsidePress both come from blue_bg.
     */
    private int colorPress = 0;
    private int colorNormal = 0;
    private int colorBgInsideNormal = 0;
    private int colorBgInsidePress = 0;

    private LayoutInflater vInflater = null;
    /**
     * getView, the click listener and getCount all read this list, so replacing it through a
     * setter changes every row and the selection logic.
     */
    private ArrayList<DlgDataPicker> majors = null;
    private Context mContext = null;

    public FeatureAdapter(Context context) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        this.colorNormal = mContext.getResources().getColor(R.color.black);
        this.colorPress = mContext.getResources().getColor(R.color.blue_bg);
        this.colorBgInsideNormal = mContext.getResources().getColor(
                R.color.line_color);
        this.colorBgInsidePress = mContext.getResources().getColor(
                R.color.blue_bg);
    }

    public ArrayList<DlgDataPicker> getMajors() {
        return this.majors;
    }

    public void setMajors(ArrayList<DlgDataPicker> majors) {
        this.majors = majors;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no data the recycled view, which may be null, is handed back unchanged.
        if (majors == null || majors.size() == 0)
            return convertView;

        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = this.vInflater.inflate(R.layout.item_feature,
                    null);
            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_zy_submajor);
            holder.llBgInside = (LinearLayout) convertView
                    .findViewById(R.id.ll_submajor_bg_1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // 还原
        holder.tvName.setText("");
        holder.lineView.setBackgroundColor(this.colorBgInsideNormal);
        holder.tvName.setTextColor(this.colorNormal);
        holder.tvName.setSingleLine(true);
        holder.tvName.setTag(null);

        DlgDataPicker model = majors.get(position);
        holder.tvName.setText(model.menuStr);
        // The model rides on the view's tag, so the listener reads the entry bound to this row at
        // click time.
        holder.llBgInside.setTag(model);
        holder.llBgInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    DlgDataPicker selected = (DlgDataPicker) obj;
                    // Marks the tapped entry and clears every other entry whose sid differs;
                    // entries that share its sid keep their flag. Example: with sids A, B and C
                    // and A selected, tapping C leaves only C true. The tapped entry's sid must be
                    // non-null.
                    selected.isSelected = true;
                    for (DlgDataPicker difModel : majors) {
                        if (!selected.sid.equals(difModel.sid))
                            difModel.isSelected = false;
                    }
                    notifyDataSetChanged();
                }
            }
        });
        if (model.isSelected) {
            holder.tvName
                    .setTextColor(this.colorPress);
            holder.lineView.setBackgroundColor(this.colorBgInsidePress);
            holder.tvName.setSingleLine(false);
        }

        return convertView;
    }

    /**
     * Has the same effect as setMajors.
     */
    public void setModels(ArrayList<DlgDataPicker> models) {
        this.majors = models;
        notifyDataSetChanged();
    }

    public void addModels(List<DlgDataPicker> models) {
        // Needs a list that is already set, because addAll is called on majors directly.
        majors.addAll(models);
        notifyDataSetChanged();
    }

    public ArrayList<DlgDataPicker> getModels() {
        return majors;
    }

    @Override
    public int getCount() {
        return majors == null ? 0 : majors.size();
    }

    @Override
    public Object getItem(int position) {
        return majors == null ? null : majors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder {
        public TextView tvName = null;
        public LinearLayout llBgInside = null;
        private View lineView;
    }
}
