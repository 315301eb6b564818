/*
 * Lists schools from SchoolModel entries, each row showing a logo, name, rank, three score texts
 * and an admission chance. The chance is a letter A to D that picks both the text colour, through
 * getColorByLevel, and the background drawable of its container, through setBgByLevel. Any other
 * value gives colorA, and the background stays as inflated or, on reuse, shape_a. Logos go through
 * the ImageLoader singleton. The list is held by reference: setModels replaces it and addModels
 * appends to it, each followed by a refresh.
 */
package com.syritec.campuseek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.campuseek.bean.SchoolModel;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter {
    private static final int MAX_COLORS = 4;

    /**
     * Text colours for the chance levels A, B, C and D, loaded once in the constructor.
     */
    private int colorA = 0;
    private int colorB = 0;
    private int colorC = 0;
    private int colorD = 0;
    /**
     * Loaded from the same resource as colorA.
     */
    private int normalColor = 0;

    private LayoutInflater vInflater = null;

    private ArrayList<SchoolModel> schools = null;

    private Context mContext = null;

    @SuppressWarnings("deprecation")
	public SchoolAdapter(Context context, ArrayList<SchoolModel> models) {
        this.mContext = context;
        this.vInflater = LayoutInflater.from(context);
        this.schools = models;

        colorA = mContext.getResources().getColor(R.color.sc_gl_txt_a);
        colorB = mContext.getResources().getColor(R.color.sc_gl_txt_b);
        colorC = mContext.getResources().getColor(R.color.sc_gl_txt_c);
        colorD = mContext.getResources().getColor(R.color.sc_gl_txt_d);
        normalColor = mContext.getResources().getColor(R.color.sc_gl_txt_a);
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (schools == null || schools.size() == 0) {
            return convertView;
        }

        ItemViewHolder holder;

        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = vInflater.inflate(R.layout.item_school, null);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_sc_logo);
            holder.tvAnquanx = (TextView) convertView.findViewById(R.id.tv_sc_middle_aqx);
            holder.tvBestx = (TextView) convertView.findViewById(R.id.tv_sc_bottom_best);
            holder.ivDt = (ImageView) convertView.findViewById(R.id.iv_sc_best_logo);
            holder.tvLqGl = (TextView) convertView.findViewById(R.id.tv_sc_middle_gl);
            holder.llLqGlBg = (LinearLayout) convertView.findViewById(R.id.ll_sc_middle_gl_bg);
            holder.tvMenkanx = (TextView) convertView.findViewById(R.id.tv_sc_middle_mkx);
            holder.tvPaiming = (TextView) convertView.findViewById(R.id.tv_paming);
            holder.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_sc_name);
            convertView.setTag(holder);

        } else {
            holder = (ItemViewHolder) convertView.getTag();

            // On reuse every text and the ivDt tag are cleared, and the chance background returns
            // to shape_a so an unmatched chance value does not keep the previous row's drawable.
            holder.tvMenkanx.setText("");
            holder.tvAnquanx.setText("");
            holder.tvBestx.setText("");
            holder.tvLqGl.setText("");
            holder.tvPaiming.setText("");
            holder.tvSchoolName.setText("");
            holder.ivDt.setTag(null);
            holder.llLqGlBg.setBackgroundResource(R.drawable.shape_a);
        }

        SchoolModel model = schools.get(position);
        // 录取概率
        int color = getColorByLevel(model.getChance());
        holder.tvLqGl.setTextColor(color);
        holder.tvLqGl.setText(model.getChance4Display());
        
        // The same letter drives the background; e.g. "C" gives colorC text on shape_c, while "X"
        // gives colorA text on the default background.
        setBgByLevel(model.getChance(), holder.llLqGlBg);

        // A null or empty logo skips loading and clears the ImageView.
        if (!TextUtils.isEmpty(model.getLogo())) {
            ImageLoader.getInstance().displayImage(model.getLogo(), holder.ivLogo);
        } else {
            holder.ivLogo.setImageDrawable(null);
        }

        holder.tvAnquanx.setText(model.getSafeScore4Display());
        holder.tvBestx.setText(model.getBestScore4Display());
        holder.tvMenkanx.setText(model.getMenkanScore4Display());

        holder.tvPaiming.setText(model.getRank4Display());
        holder.tvSchoolName.setText(model.getName());

        // The row's model is stored on ivDt as its tag, replacing the one cleared above on reuse.
        holder.ivDt.setTag(model);
        holder.ivDt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        return convertView;
    }
    
    /**
     * Matching with "A".equals(chance) means a null, lowercase or unknown value matches no branch
     * and leaves the background unchanged.
     */
    private void setBgByLevel(String chance, View view){
    	if ("A".equals(chance)) {
            view.setBackgroundResource(R.drawable.shape_a);
        } else if ("B".equals(chance)) {
            view.setBackgroundResource(R.drawable.shape_b);
        } else if ("C".equals(chance)) {
            view.setBackgroundResource(R.drawable.shape_c);
        } else if ("D".equals(chance)) {
            view.setBackgroundResource(R.drawable.shape_d);
        }
    }

    /**
     * Starts from colorA, so null, lowercase or unknown levels fall back to it; e.g. "B" returns
     * colorB, while "E" or null returns colorA.
     */
    private int getColorByLevel(String colorLevel) {
        int color = colorA;
        if ("A".equals(colorLevel)) {
            color = colorA;
        } else if ("B".equals(colorLevel)) {
            color = colorB;
        } else if ("C".equals(colorLevel)) {
            color = colorC;
        } else if ("D".equals(colorLevel)) {
            color = colorD;
        }
        return color;
    }

    public void setModels(ArrayList<SchoolModel> models) {
        this.schools = models;
        this.notifyDataSetChanged();
    }

    public void addModels(List<SchoolModel> models) {
        this.schools.addAll(models);
        this.notifyDataSetChanged();
        // 刷新
    }

    @Override
    public int getCount() {
        return schools == null ? 0 : schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools == null ? null : schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when schools are inserted or removed.
        return position;
    }

    class ItemViewHolder {
        public TextView tvSchoolName = null;
        public TextView tvLqGl = null;
        public TextView tvPaiming = null;
        public TextView tvAnquanx = null;
        public TextView tvMenkanx = null;
        public TextView tvBestx = null;
        public ImageView ivLogo = null;
        public ImageView ivDt = null;
        public LinearLayout llLqGlBg = null;
    }
}
