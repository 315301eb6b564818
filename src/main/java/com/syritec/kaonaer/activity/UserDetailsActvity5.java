/*
 * Shows a user's or expert's profile page. It reads the expertId extra and posts it, with the
 * viewer's id, to fetch the profile. It fills the header from the parsed ExperBean and only then
 * builds a three-page ViewPager whose fragments receive that bean and a derived userType. The
 * profile, expertId, userType and popup menu live in static fields that other classes can reach;
 * each instance keeps its own bean and popup and writes them back into the statics in onResume, so
 * stacked instances restore their own data. Follow and unfollow go through likeToServer, whose
 * callback redraws the button through setNotFollowed.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.fragment.Loadable;
import com.syritec.kaonaer.fragment.UserCommentFragment;
import com.syritec.kaonaer.fragment.UserInfoFragment;
import com.syritec.kaonaer.fragment.UserStateFragment;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.ExperService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;
import com.syritec.kaonaer.view.SimpleViewPagerIndicator;
import com.syritec.kaonaer.view.StickyNavLayout;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.miteto.mba.imageloader.core.ImageLoader;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * 专家中心
 */
public class UserDetailsActvity5 extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PlatformActionListener, Handler.Callback {

    /**
     * Page the ViewPager opens on once the adapter is set; nothing here changes it, so the first
     * page is shown.
     */
    private int currentPosition = 0;
    /**
     * Titles handed to the indicator; their order must match the positions 0, 1, 2 that getItem
     * maps to fragments.
     */
    private String[] mTitles = new String[]{"详情", "评价", "动态"};
    private ViewPager mViewPager;
    private SimpleViewPagerIndicator mIndicator;
    private ImageView mBackIv;
    private ImageView mLocIv;
    private TextView mConsultIv;
    private TextView mOneLineIntroductionTv;
    private TextView mFavoriteCountTv;
    private TextView mNameTv;
    private ImageView mHeadIv;
    private TextView mTagTv;
    private TextView mTitleTv;
    private SectionsPagerAdapter mPagerAdapter;
    /**
     * Static so other classes can read the loaded profile; holds whatever the last instance to
     * load or resume put there.
     */
    public static ExperBean experBean;
    public static String expertId, userType;
    /**
     * This instance's own profile, copied back into the static experBean in onResume.
     */
    private ExperBean ownExperBean;
    private PopupWindow ownPop;
    private TextView goldAmountTv;
    private TextView attentionTv;
    private TextView answersTv;
    private StickyNavLayout mainLayout;

    /**
     * Static handle to the menu popup; onClick and the popup listeners always go through this
     * field, not ownPop.
     */
    public static PopupWindow pop;
    private ImageView reportIv;
    private ImageView chatIv;

    private String downloadurl;
    private View view;

    @Override
    protected void settingInfo() {
        supportFullScreen = true;
        // The static may be overwritten by another instance, which is why onResume reads the extra
        // again.
        expertId = getIntent().getStringExtra("expertId");
        downloadurl = "http://api.example/h5/yc.html?uId=";
        UserModel user = KaowenAppLication.user;
    }

    /**
     * Starts this screen for the given id; expertId is what the profile request, the follow call
     * and chat all use.
     */
    public static void lauchSelf(Context mContext, String expertId, boolean isExpert) {
        Intent intent = new Intent();
        intent.setClass(mContext, UserDetailsActvity5.class);
        intent.putExtra("expertId", expertId);
        intent.putExtra("isExpert", isExpert);
        mContext.startActivity(intent);
    }

    @Override
    protected void initCustomView(Bundle savedInstanceState) {
        setXsContentView(R.layout.activity_userdetials5);
        // Sends the asynchronous profile request; its success handler writes into the views looked
        // up below.
        getExpertInfo();
        mBackIv = (ImageView) contentLayout.findViewById(R.id.backIv);
        mViewPager = (ViewPager) contentLayout.findViewById(R.id.id_stickynavlayout_viewpager);
        mNameTv = (TextView) contentLayout.findViewById(R.id.nameTv);
        mFavoriteCountTv = (TextView) contentLayout.findViewById(R.id.fansTv);
        mLocIv = (ImageView) contentLayout.findViewById(R.id.locIv);
        mLocIv.setOnClickListener(this);
        // When viewers open their own profile, the menu button is hidden, so they cannot open a
        // chat with themselves from it.
        if (KaowenAppLication.user != null) {
            if (expertId.equals(KaowenAppLication.user.sid)) {
                mLocIv.setVisibility(View.GONE);
            }
        }
        mIndicator = (SimpleViewPagerIndicator) contentLayout.findViewById(R.id.id_stickynavlayout_indicator);
        mBackIv.setOnClickListener(this);
        mConsultIv = (TextView) contentLayout.findViewById(R.id.user_info_quiz_tv);
        mHeadIv = (ImageView) contentLayout.findViewById(R.id.headIv);
        mTagTv = (TextView) contentLayout.findViewById(R.id.roleTagTv);
        mTitleTv = (TextView) contentLayout.findViewById(R.id.titleTv);
        mConsultIv.setOnClickListener(this);

        goldAmountTv = (TextView) contentLayout.findViewById(R.id.gold_tv);
        answersTv = (TextView) contentLayout.findViewById(R.id.answersTv);
        mainLayout = (StickyNavLayout) contentLayout.findViewById(R.id.main_layout);
        attentionTv = (TextView) contentLayout.findViewById(R.id.attention_tv);
        mOneLineIntroductionTv = (TextView) contentLayout.findViewById(R.id.oneLineIntroductionTv);
        attentionTv.setOnClickListener(this);
        // Binds the indicator to the pager now; its titles are set later in initCustomData.
        mIndicator.setViewpager(mViewPager);
        // The menu popup must exist before any click, because onClick calls pop.isShowing()
        // without a null check.
        initPopWindow();
        initSharePopuWindow();

    }

    @Override
    protected void initCustomData() {
        mIndicator.setTitles(mTitles);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the statics to this instance's values, because another instance opened in the
        // meantime may have replaced them.
        expertId = getIntent().getStringExtra("expertId");
        // ownExperBean stays null until the first response arrives, so the static is left
        // untouched before that.
        if (ownExperBean != null) {
            experBean = ownExperBean;
        }
        pop = ownPop;
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this instance's window, so destroying an
        // older instance does not drop a newer one's popup.
        if (pop == ownPop) {
            pop = null;
        }
        super.onDestroy();
    }

    /**
     * 获得专家信息
     */
    private void getExpertInfo() {
        // Anonymous viewers are sent as "-1"; a logged-in user with an empty sid sends no uId at
        // all.
        String uid = "-1";
        if (KaowenAppLication.user != null) {
            uid = KaowenAppLication.user.sid;
        }
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(uid)) {
            params.addBodyParameter("uId", uid);
        }
        if (!TextUtils.isEmpty(expertId)) {
            params.addBodyParameter("expertId", expertId);
        }
        HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST
                , ConstantUtil.API_GETEXPERTINFO, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressBar();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // initData parses the body and falls back to setError when no bean comes
                        // out of it.
                        initData(response.result);
                        dismissBar();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showToast(mContext, "获取失败请重试。");
                        dismissBar();
                        setError();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Any click first closes the menu popup if it is open.
        if (pop.isShowing()) {
            pop.dismiss();
        }
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.locIv:
                pop.showAsDropDown(mLocIv);
                break;
            case R.id.user_info_quiz_tv:
                // Without an expertId the consult button does nothing; without a login it prompts
                // for one instead of opening chat.
                if (!TextUtils.isEmpty(expertId)) {
                    if (KaowenAppLication.user == null) {
                        CommonUtil.showLoginddl(mContext);
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("userId", expertId);
                        intent.putExtra("toUserName", experBean.getNickName());
                        intent.putExtra("toHeadUrl", experBean.getHeadImgUrl());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.attention_tv:
                if (KaowenAppLication.user == null) {
                    CommonUtil.showLoginddl(mContext);
                    break;
                }
                // Toggles the follow state: a stored "1" sends "0" to unfollow, and any other
                // value sends "1" to follow.
                if ("1".equals(experBean.getHasFollowed())) {
                    likeToServer(experBean, "0");
                } else {
                    likeToServer(experBean, "1");
                }

                break;
        }
    }

    private void initData(String str) {
        experBean = ExperService.getInstance().getExpertInfo2(str);
        ownExperBean = experBean;
        if (experBean != null) {
            if (KaowenAppLication.user != null) {
                // Consult and follow are hidden when the profile is not an expert type or is the
                // viewer's own.
                if (!StringUtil.isExpert(experBean.getUserTypeId()) || (experBean.sid.equals(KaowenAppLication.user.sid))) {
                    mConsultIv.setVisibility(View.GONE);
                    attentionTv.setVisibility(View.GONE);
                }
            }
            // setNotFollowed(true) draws the follow button and stores "0".
            if (experBean.getHasFollowed().equals("0")) {
                setNotFollowed(true);
            } else {
                setNotFollowed(false);
            }
            mNameTv.setText(experBean.getNickName());
            ImageLoader.getInstance().displayRoundImage(experBean.getHeadImgUrl(), mHeadIv, KaowenAppLication.options);
            if (StringUtil.isExpert(experBean.getUserTypeId())) {
                mTagTv.setText(StringUtil.showExpertRoleTagMsg(experBean));
            } else {
                mTagTv.setText(StringUtil.showStudentRoleTagMsg(this, experBean));
            }
            // The concatenation makes setText receive text; a bare int would be taken as a string
            // resource id.
            answersTv.setText(experBean.postCount + "");
            mFavoriteCountTv.setText(experBean.getFansCount());
            String userTypeId = experBean.getUserTypeId();
            // Reset first so a value left by a previously viewed profile does not carry over into
            // the fragments.
            userType = null;
            if (!StringUtil.isNullOrEmpty(userTypeId)) {
                mTitleTv.setText(SettingValue.getUserType(userTypeId));

                // Maps userTypeId 41/51/61 to userType "1"/"2"/"3" for the fragments. Any other id
                // leaves userType null.
                if (userTypeId.equals("41")) {
                    userType = "1";
                } else if (userTypeId.equals("51")) {
                    userType = "2";
                } else if (userTypeId.equals("61")) {
                    userType = "3";
                }
            }
            // An empty gold amount is shown as "0".
            if (StringUtil.notEmpty(experBean.getEgold())) {
                goldAmountTv.setText(experBean.getEgold());
            } else {
                goldAmountTv.setText("0");
            }
            if (StringUtil.notEmpty(experBean.getOneLineIntroduction())) {
                mOneLineIntroductionTv.setText(experBean.getOneLineIntroduction());
            } else {
                mOneLineIntroductionTv.setText("未填写");
            }
            // The adapter is built only here, after the profile is parsed, so each fragment's
            // bundle carries the loaded bean and userType. An offscreen limit of 3 keeps all three
            // pages alive.
            mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(currentPosition);
            // The listener is attached after setCurrentItem, so the initial page selection does
            // not trigger refreshPageData.
            mViewPager.setOnPageChangeListener(this);
        } else {
            setError();
        }
    }


    /**
     * Supplies the three profile tabs as fragments that implement Loadable, each built with the
     * current static experBean and userType.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three pages to match mTitles and the cases in getItem.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles, because the indicator draws mTitles itself.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0–2.
            Loadable fpage = null;
            Bundle bundle = new Bundle();
            // A new bundle is built on each call, so a fragment gets the static values as they are
            // when it is created.
            bundle.putSerializable("experBean", experBean);
            bundle.putString("userType", userType);
            switch (position) {
                case 0:
                    fpage = (Loadable) Fragment.instantiate(mContext, UserInfoFragment.class.getName(), bundle);
                    break;
                case 1:
                    fpage = (Loadable) Fragment.instantiate(mContext, UserCommentFragment.class.getName(), bundle);
                    break;
                case 2:
                    fpage = (Loadable) Fragment.instantiate(mContext, UserStateFragment.class.getName(), bundle);
                    break;

            }
            return (Fragment) fpage;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes any notifyDataSetChanged drop and recreate every page.
            return POSITION_NONE;
        }
    }

    /**
     * instantiateItem returns the fragment already attached at the current position, so the
     * visible page reloads itself through onLoad rather than being recreated.
     */
    public void refreshPageData() {
        int position = mViewPager.getCurrentItem();
        ((Loadable) mPagerAdapter.instantiateItem(mViewPager, position)).onLoad(null, 2);

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator in step with the swipe offset.
        mIndicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Each of the three pages reloads whenever it becomes selected.
        switch (position) {
            case 0:
            case 1:
            case 2:
                refreshPageData();
                break;
        }
    }

    private void initPopWindow() {

        view = getLayoutInflater().inflate(R.layout.user_pop_window, null);
        // Sized to its content; onClick shows it as a dropdown under the location icon.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Kept per instance so onResume and onDestroy can tell whether the static pop is this
        // instance's window.
        ownPop = pop;
        pop.setOutsideTouchable(true);

        reportIv = (ImageView) view.findViewById(R.id.report_iv);
        chatIv = (ImageView) view.findViewById(R.id.chat_iv);
        chatIv.setOnClickListener(rightMenuListener);
        reportIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // Reporting only closes the popup and shows a thank-you toast.
                CustomToast.showToast(UserDetailsActvity5.this, "谢谢您的反馈!", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Handles the popup's chat icon with the same login check and chat intent as the consult
     * button.
     */
    View.OnClickListener rightMenuListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (pop != null) {
                pop.dismiss();
            }
            switch (v.getId()) {
                case R.id.chat_iv:
                    if (!TextUtils.isEmpty(expertId)) {
                        if (KaowenAppLication.user == null) {
                            CommonUtil.showLoginddl(mContext);
                        } else {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("userId", expertId);
                            intent.putExtra("toUserName", experBean.getNickName());
                            intent.putExtra("toHeadUrl", experBean.getHeadImgUrl());
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requires a logged-in user, since it reads user.sid; the follow click checks this before
     * calling. No cache is used, so each tap reaches the server.
     */
    public void likeToServer(ExperBean experBean, String type) {
        RequestService.Request request = RequestBuilderUtil.followExpert(KaowenAppLication.user.sid, experBean.sid, type);
        RequestService.getInstance(mContext).requestData(request, new MyXsCallBackListener(experBean, type), RequestService.CACHE_TYPE_NOCACHE);
    }

    /**
     * Remembers the requested type, so the response handler knows which state to draw.
     */
    class MyXsCallBackListener extends RequestService.XsCallBackListener {

        ExperBean bean;
        String type;

        public MyXsCallBackListener(ExperBean bean, String type) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onCacheLoaded(String result) {
        }

        @Override
        public void onSuccess(String result) {
            // The button changes only when the server confirms; otherwise the server's message is
            // toasted and the state stays as it was.
            boolean res = CommonService.getInstance().getOperateResult(result);
            if (!res) {
                ToastUtil.showToast(mContext, CommonService.getInstance().getMsg());
            } else {
                if (type.equals("0")) {
                    setNotFollowed(true);
                } else if (type.equals("1")) {
                    setNotFollowed(false);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String errMsg) {
            ToastUtil.showToast(mContext, errMsg);
        }
    }

    /**
     * Updates label, icon, background, colour and the bean's hasFollowed flag together, so the
     * next tap on the button sends the opposite type.
     */
    private void setNotFollowed(boolean notFollowed) {
        if (notFollowed) {
            attentionTv.setText("关注");
            Drawable drawable = getResources().getDrawable(R.drawable.user_home_attention_icon);
            // setCompoundDrawables draws nothing without bounds, so the drawable is given its
            // minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionTv.setCompoundDrawables(drawable, null, null, null);
            attentionTv.setBackgroundResource(R.drawable.fillet_attention_press_btn);
            attentionTv.setTextColor(getResources().getColor(R.color.blue_bg));
            experBean.setHasFollowed("0");
        } else {
            attentionTv.setText("已关注");
            Drawable drawable = getResources().getDrawable(R.drawable.hasfollow_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionTv.setCompoundDrawables(drawable, null, null, null);
            attentionTv.setBackgroundResource(R.drawable.fillet_attention_btn);
            attentionTv.setTextColor(getResources().getColor(R.color.c999999));
            experBean.setHasFollowed("1");
        }
    }

}
