/*
 * Backs a list of sub-major names in which each item toggles its own selection. Tapping an item's
 * name flips isSelected on the SubMajorModel stored in the list, then calls notifyDataSetChanged
 * so the next getView pass repaints that item in the pressed colour and background. The adapter
 * keeps the caller's list reference, not a copy, so the flags it flips can be read by whoever
 * holds that list, for example through SubMajorSxDlg.checkIsSelected.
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
public class SubMajorAdapter extends BaseAdapter {
    /**
     * Text colours, resolved once in the constructor. Selected items use the press colour and all
     * others the normal one.
     */
    private int colorPress = 0;
    private int colorNormal = 0;

    /**
     * Drawable resource ids for the inner background, applied with setBackgroundResource on every
     * bind.
     */
    private int bgInsideNormalRes = 0;
    private int bgInsidePressRes = 0;

    private LayoutInflater vInflater = null;
    private ArrayList<SubMajorModel> majors = null;
    private Context mContext = null;

    public SubMajorAdapter(Context context, ArrayList<SubMajorModel> models) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        this.majors = models;

        colorNormal = mContext.getResources().getColor(R.color.c454545);
        colorPress = mContext.getResources().getColor(R.color.blue_bg);

        bgInsideNormalRes = R.drawable.fillet_attention_btn;
        bgInsidePressRes = R.drawable.fillet_attention_press_btn;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount is zero in this case, so this branch only covers a call made anyway; it hands
        // back the recycled view untouched.
        if (majors == null || majors.size() == 0) {
            return convertView;
        }

        ItemViewHolder holder;
        // Each new row is inflated once and its child views are cached in a holder kept as the
        // row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflating with a null parent means the root layout params in item_submajor are not
            // applied; the lint warning for this is suppressed above.
            convertView = vInflater.inflate(R.layout.item_submajor, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_zy_submajor);
            holder.llBgInside = (LinearLayout) convertView.findViewById(R.id.ll_submajor_bg_1);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The row is reset to the unselected look first because a recycled row can still carry a
        // previous item's text, colour, background or tag.
        holder.tvName.setText("");
        holder.llBgInside.setBackgroundResource(bgInsideNormalRes);
        holder.tvName.setTextColor(colorNormal);
        holder.tvName.setTag(null);

        SubMajorModel model = majors.get(position);
        holder.tvName.setText(model.getName());
        // The model is stored on the TextView so the click handler finds its item through the view
        // instead of through the position.
        holder.tvName.setTag(model);

        // 点击后事件
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj != null) {
                    SubMajorModel sm = (SubMajorModel) obj;
                    // Only this model's flag changes and nothing clears the others, so several
                    // items can be selected at once; notifyDataSetChanged rebinds the visible rows
                    // to show the new state.
                    sm.isSelected = !sm.isSelected;
                    notifyDataSetChanged();
                }
            }
        });

        if (model.isSelected) {
            holder.tvName.setTextColor(colorPress);
            holder.llBgInside.setBackgroundResource(bgInsidePressRes);
        }

        return convertView;
    }

    public void setModels(ArrayList<SubMajorModel> models) {
        this.majors = models;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list held by reference, so the caller's list grows as well.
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
        // The item id is simply the position, so ids are not stable across setModels or addModels.
        return position;
    }

    class ItemViewHolder {
        public TextView tvName = null;
        public LinearLayout llBgInside = null;
    }
}
