/*
 * Lists the user's experience entries from the shared ReviseUserInfoActivity.model, with a title
 * chosen by the userType extra, swipe-to-delete and tap-to-edit. initCustomData fills the adapter
 * that slideDelete creates during initCustomView, so it must run after that. Adding and editing
 * both open AddExperienceActivity with request code 1, and on RESULT_OK the list is re-read from
 * the shared model. Deleting sends a GET with the user and experience ids and removes the entry
 * locally only when the response's ret is true.
 */
package com.syritec.kaonaer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.UserExperienceAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.ExperiencesBean;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.view.slidedelete.SwipeMenu;
import com.syritec.kaonaer.view.slidedelete.SwipeMenuCreator;
import com.syritec.kaonaer.view.slidedelete.SwipeMenuItem;
import com.syritec.kaonaer.view.slidedelete.SwipeMenuListView;

import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

public class UserExperienceActivity extends ShowTitleAndBackActivity implements View.OnClickListener {
    private TextView experienceTv;
    private SwipeMenuListView listView;
    private SwipeMenuCreator menuCreator;
    UserExperienceAdapter adapter;
    private String userType;
    public UserModel model = null;
    private LinearLayout addLayout;

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.userexperience_activity);
        addLayout = (LinearLayout) contentLayout.findViewById(R.id.add_ll);
        addLayout.setOnClickListener(this);
        experienceTv = (TextView) contentLayout.findViewById(R.id.experience_tv);
        // Only the codes 41, 51 and 61 set a title; any other code leaves the title view and
        // heading as they are.
        userType = getIntent().getStringExtra("userType");
        if ("41".equals(userType)) {
            globalTitleView.setTitle("教学经历");
            experienceTv.setText("教学经历");
        } else if ("51".equals(userType)) {
            globalTitleView.setTitle("成长经历");
            experienceTv.setText("成长经历");
        } else if ("61".equals(userType)) {
            globalTitleView.setTitle("工作经历");
            experienceTv.setText("工作经历");
        }
        listView = (SwipeMenuListView) contentLayout.findViewById(R.id.listview);
        slideDelete();

    }

    @Override
    protected void initCustomData() {
        listView.setMenuCreator(menuCreator);
        // The list shown is the model's own list object, which delete and onActivityResult read
        // again.
        model = ReviseUserInfoActivity.model;
        adapter.setData(model.experiebces);
    }

    /***
     * 滑动删除
     */
    private void slideDelete() {
        // create "delete" item
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(75));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(16);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button added in create.
                switch (index) {
                    case 0:
                        delete(position);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The entry's fields prefill the editor, and its experienceId and list position
                // tell AddExperienceActivity which entry is being edited.
                ExperiencesBean bean = (ExperiencesBean) arg0.getAdapter().getItem(position);
                Intent intent = new Intent(UserExperienceActivity.this, AddExperienceActivity.class);
                intent.putExtra("userType", userType);
                intent.putExtra("work", bean.getWork());
                intent.putExtra("experienceId", bean.experienceId);
                intent.putExtra("startDate", bean.getStartDate());
                intent.putExtra("endDate", bean.getEndDate());
                intent.putExtra("position", position);
                // Uses the same request code as adding, so onActivityResult refreshes the list the
                // same way for both.
                startActivityForResult(intent, 1);
            }
        });
        adapter = new UserExperienceAdapter(this);
        listView.setAdapter(adapter);
    }

    private void delete(final int position) {
        RequestParams params = new RequestParams();
        // Reads user.sid, so a logged-in user is required.
        params.addQueryStringParameter("uId", KaowenAppLication.user.sid);
        // The bean is captured before the request and removed by object afterwards, so the swiped
        // entry is removed even if positions shift meanwhile.
        final ExperiencesBean bean = model.getExperiebces().get(position);
        params.addQueryStringParameter("experienceId", bean.experienceId);
        HttpUtils.getInstance().send(HttpRequest.HttpMethod.GET, ConstantUtil.API_REMOVEEXPERTEXPERIENCE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // When ret is false the list is left unchanged with no message; a malformed
                    // body is only logged.
                    boolean ret = new JSONObject(response.result).getBoolean("ret");
                    if (ret) {
                        model.getExperiebces().remove(bean);
                        adapter.setData(model.getExperiebces());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                CustomToast.showToast(UserExperienceActivity.this, "删除失败!", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * result to an int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ll:
                Intent intent = new Intent(this, AddExperienceActivity.class);
                intent.putExtra("userType", userType);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned intent is ignored; the adapter simply reads model.experiebces again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    adapter.setData(model.experiebces);
                    break;
            }
        }
    }


}
