/*
 * Feeds an expandable task list in MyTaskActivity, where each TaskBean gives a title row (title,
 * amount and fold arrow) and a content row with the task text. The constructor hands the
 * ExpandableListItemAdapter base the item layout and the ids of its title and content containers,
 * and the base asks getTitleView and getContentView for the two parts. getTitleView stores the
 * bean it binds in taskBean and getContentView reads its text from there, so a position's content
 * must be requested after that position's title. expandTitle and foldTitle set a bean's isFold
 * flag and redraw.
 */
package com.syritec.kaonaer.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.ExpertPrivilegeActivity;
import com.syritec.kaonaer.activity.IdentityAuthenticationResultActivity;
import com.syritec.kaonaer.activity.MyTaskActivity;
import com.syritec.kaonaer.activity.ReviseUserInfoActivity;
import com.syritec.kaonaer.bean.TaskBean;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;

import java.util.ArrayList;

public class TaskListViewAdapter extends ExpandableListItemAdapter<TaskBean> {
    private final MyTaskActivity mContext;
    private ArrayList<TaskBean> taskBeans;
    /**
     * Holds the bean last bound by getTitleView; it stays null until a title has been bound, and
     * getContentView depends on it.
     */
    public  TaskBean taskBean;

    public TaskListViewAdapter(MyTaskActivity context) {
        super(context, R.layout.create_homeworkk_item, R.id.create_homework_list_item_title, R.id.create_homework_list_item_content);
        mContext = context;
        taskBeans=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return taskBeans.size();
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public TaskBean getItem(int location) {
        return taskBeans.get(location);
    }

    @Override
    public View getTitleView(final int position, View convertView, ViewGroup parent) {
        taskBean=taskBeans.get(position);
        TitleViewHolder titleViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.create_homework_title, null);
            titleViewHolder = new TitleViewHolder();
            titleViewHolder.titleTv = (TextView) convertView.findViewById(R.id.task_title_tv);
            titleViewHolder.amountTv = (TextView) convertView.findViewById(R.id.gold_amount_tv);
            titleViewHolder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow_iv);
            convertView.setTag(titleViewHolder);
        } else {
            titleViewHolder = (TitleViewHolder) convertView.getTag();
        }
        // The arrow reflects isFold, which this adapter changes only through expandTitle and
        // foldTitle.
        if (taskBean.isFold){
            titleViewHolder.arrowIv.setImageResource(R.drawable.arrow_bottom);
        }else {
            titleViewHolder.arrowIv.setImageResource(R.drawable.arrow_top);
        }
        // The cast requires the title container's parent to be a LinearLayout; its background is
        // set again on every bind.
        LinearLayout mParent= (LinearLayout) parent.getParent();
        mParent.setBackgroundResource(R.drawable.fillet_task_content_press_bg);
        titleViewHolder.titleTv.setText(taskBean.title);
        titleViewHolder.amountTv.setText(taskBean.amount);
        return convertView;
    }

    @Override
    public View getContentView(final int position, View convertView, ViewGroup parent) {
        ContentViewHolder contentViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.create_homework_content, null);
            contentViewHolder = new ContentViewHolder();
            contentViewHolder.contentTv = (TextView) convertView.findViewById(R.id.task_content_tv);
            convertView.setTag(contentViewHolder);
        }else {
            contentViewHolder = (ContentViewHolder) convertView.getTag();
        }
        contentViewHolder.contentTv.setText(taskBean.content);
        contentViewHolder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positions 1 and 2 react to taps, and with no logged-in user both show the
                // login dialog instead of navigating.
                if (position == 1) {
                    if (KaowenAppLication.user == null) {
                        CommonUtil.showLoginddl(mContext);
                    } else {
                        Intent intent;
                        // An expert goes by isAuthorized: 0 opens ExpertPrivilegeActivity, 1 opens
                        // IdentityAuthenticationResultActivity, and any other value opens that
                        // result screen with isRequest set to true; a non-expert goes to
                        // ReviseUserInfoActivity.
                        if (StringUtil.isExpert(KaowenAppLication.user.userTypeId)) {
                            if (KaowenAppLication.user != null && KaowenAppLication.user.isAuthorized == 0) {
                                intent = new Intent(mContext, ExpertPrivilegeActivity.class);
                            } else if (KaowenAppLication.user != null && KaowenAppLication.user.isAuthorized == 1) {
                                intent = new Intent(mContext, IdentityAuthenticationResultActivity.class);
                            } else {
                                intent = new Intent(mContext, IdentityAuthenticationResultActivity.class);
                                intent.putExtra("isRequest", true);
                            }
                        } else {
                            intent = new Intent(mContext, ReviseUserInfoActivity.class);
                        }
                        // Finishing MyTaskActivity after each navigation means Back does not
                        // return to the task list.
                        mContext.startActivity(intent);
                        mContext.finish();
                    }
                } else if (position == 2) {
                    if (KaowenAppLication.user == null) {
                        CommonUtil.showLoginddl(mContext);
                    } else {
                        // Position 2 opens ReviseUserInfoActivity for every logged-in user, expert
                        // or not.
                        Intent intent = new Intent(mContext, ReviseUserInfoActivity.class);
                        mContext.startActivity(intent);
                        mContext.finish();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen; null
     * or empty input leaves the list empty.
     */
    public void setDatas(ArrayList<TaskBean> taskBeans){
         this.taskBeans.clear();
        if (taskBeans!=null&&taskBeans.size()>0){
            this.taskBeans.addAll(taskBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * The flag lives on the bean itself, so after setDatas the arrow states come from the new
     * beans.
     */
    public void expandTitle(int position){
        taskBeans.get(position).isFold=false;
        notifyDataSetChanged();
    }

    public void foldTitle(int position){
        taskBeans.get(position).isFold=true;
        notifyDataSetChanged();
    }

    public class TitleViewHolder{
        LinearLayout titleLayout;
        TextView titleTv,amountTv;
        ImageView arrowIv;
    }

    public class ContentViewHolder{
        TextView contentTv;
    }
}
