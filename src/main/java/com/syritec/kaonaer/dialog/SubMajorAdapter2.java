/*
 * Renders the same sub-major item layout as SubMajorAdapter, with white text and different
 * drawables, but attaches no click handler to the name. Selection is therefore only displayed here
 * and never changed; taps are left to the host view's item click listener, such as the one
 * SubMajorSxDlg sets on its grid.
 */
package com.syritec.kaonaer.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 分类adapter
 */
public class SubMajorAdapter2 extends BaseAdapter {
    private int colorPress = 0;
    private int colorNormal = 0;

    private int bgInsideNormalRes = 0;
    private int bgInsidePressRes = 0;

    private LayoutInflater vInflater = null;
    private ArrayList<SubMajorModel> majors = null;
    private Context mContext = null;

    public SubMajorAdapter2(Context context, ArrayList<SubMajorModel> models) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        this.majors = models;

        colorNormal = mContext.getResources().getColor(R.color.white);
        colorPress = mContext.getResources().getColor(R.color.c0683e5);

        bgInsideNormalRes = R.drawable.fillet_sub_major_btn_normal;
        bgInsidePressRes = R.drawable.fillet_sub_major_btn_press;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount returns zero for a null or empty list, so this branch only handles a call made
        // anyway, returning the recycled view as it is.
        if (majors == null || majors.size() == 0) {
            return convertView;
        }

        ItemViewHolder holder;
        // New rows are inflated once with their child views kept in a holder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = vInflater.inflate(R.layout.item_submajor, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_zy_submajor);
            holder.llBgInside = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg_1);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Every field is reset to the unselected state first, so a recycled row never keeps a
        // previous item's text, colour or background.
        holder.tvName.setText("");
        holder.llBgInside.setBackgroundResource(bgInsideNormalRes);
        holder.tvName.setTextColor(colorNormal);
        // The tag is cleared and not set again, since no handler in this adapter reads it.
        holder.tvName.setTag(null);

        SubMajorModel model = majors.get(position);
        holder.tvName.setText(model.getName());

        // The pressed colour and drawable are applied only after the reset, so an unselected item
        // always ends with the normal look.
        if (model.isSelected) {
            holder.tvName.setTextColor(colorPress);
            holder.llBgInside.setBackgroundResource(bgInsidePressRes);
        }

        return convertView;
    }

    /**
     * Replaces the list reference and rebinds, so later changes to the caller's list show up on
     * the next refresh.
     */
    public void setModels(ArrayList<SubMajorModel> models) {
        this.majors = models;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which is the caller's own list.
     */
    public void addModels(List<SubMajorModel> models) {
        this.majors.addAll(models);
        notifyDataSetChanged();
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
        // The position doubles as the item id.
        return position;
    }

    class ItemViewHolder {
        public TextView tvName = null;
        public LinearLayout llBgInside = null;
    }
}
