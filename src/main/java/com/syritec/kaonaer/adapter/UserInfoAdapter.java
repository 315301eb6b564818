/*
 * Builds profile rows from ExperBean entries. Each row lists the bean's experience items as plain
 * text views, shows its full introduction or a fixed placeholder, and labels the experience
 * section by userType. The user type is fixed at construction and is the same for every row. Only
 * expert types keep the experience header visible, with its label chosen from the values 1, 2 and
 * 3.
 */
package com.syritec.kaonaer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.ExperiencesBean;
import com.syritec.kaonaer.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExperBean> experBeanList;
    private String userType;

    /**
     * Starts with an empty list, so getCount is 0 until setDatas runs.
     */
    public UserInfoAdapter(Context mContext,String userType) {
        this.mContext = mContext;
        this.userType=userType;
        experBeanList=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return experBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return experBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself; the argument must be non-null, because getCount and getView
     * use the list without a null check.
     */
    public void setDatas(List<ExperBean> experBeans){
        this.experBeanList=experBeans;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.info_fragment_layout, null);
            holder.mInfoTv= (TextView) convertView.findViewById(R.id.infoTv);
            holder.mExperienceLl= (LinearLayout) convertView.findViewById(R.id.experienceLl);
            holder.mExLl= (LinearLayout) convertView.findViewById(R.id.exLl);
            holder.mExTv= (TextView) convertView.findViewById(R.id.exTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            ExperBean experBean=experBeanList.get(position);
            // Experience entries are rebuilt on every bind, so a recycled row shows only the
            // entries of its current bean.
            holder.mExperienceLl.removeAllViews();
            List<ExperiencesBean> experiences=experBean.getExperienceList();
            if(experiences!=null && experiences.size()>0){
                for (int i=0;i<experiences.size();i++){
                    ExperiencesBean bean = experiences.get(i);
                    TextView textView=new TextView(mContext);
                    // Each experience becomes one text view with the period and the work on
                    // separate lines, plus a trailing line break that spaces the entries apart.
                    textView.setText(bean.getPeriod()+"\n"
                            +bean.getWork()+"\n");
                    textView.setTextColor(mContext.getResources().getColor(R.color.tab_black));
                    holder.mExperienceLl.addView(textView);
                }
            }
            // An introduction that StringUtil.notEmpty rejects is shown as the fixed placeholder
            // text instead.
            if (StringUtil.notEmpty(experBean.getFullIntroduction())) {
                holder.mInfoTv.setText(experBean.getFullIntroduction());
            } else {
                holder.mInfoTv.setText("未填写");
            }

        //判断是否为专家,并设置专家信息
        if(!StringUtil.isNullOrEmpty(this.userType)&&StringUtil.isExpert(this.userType)){
            // An expert type other than 1, 2 or 3 keeps the section visible with whatever label
            // the row already had.
            if(this.userType.equals("1")){
                holder.mExTv.setText("教学经验");
            }else if(this.userType.equals("2")){
                holder.mExTv.setText("成长经历");
            }else if(this.userType.equals("3")){
                holder.mExTv.setText("职场经历");
            }
        }else{
            // Since userType is the same for every row, every row hides the section and none sets
            // it back.
            holder.mExLl.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mInfoTv;
        private LinearLayout mExperienceLl;
        private LinearLayout mExLl;
        private TextView mExTv;
    }
}
