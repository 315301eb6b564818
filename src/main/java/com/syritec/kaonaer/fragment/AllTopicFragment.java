/*
 * Shows a pull-to-refresh topic list topped by two header rows: an auto-sliding advert pager and a
 * sign-in row showing a day count. onCreateView builds the headers and the list, then starts a
 * header refresh that calls getBbsList(true); a footer pull calls getBbsList(false) to load the
 * next page. The page counter is reset to 1 on refresh and advances only after a successful
 * non-empty page. Adverts are fetched once per view creation, and a failure or empty result shows
 * a single default image with sliding turned off.
 */
package com.syritec.kaonaer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.activity.EventActivity;
import com.syritec.kaonaer.activity.MyTaskActivity;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.activity.WebViewActivity;
import com.syritec.kaonaer.adapter.TopicListAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.AdvImageBean;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.service.BbsService;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.SharePreferenceUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.view.AutoSlippingViewPager;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import xutils.ViewUtils;

public class AllTopicFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private View headerView;
    private View singinView;
    private RelativeLayout singinRl;
    private TextView singinTv;

    private List<AdvImageBean> advList = null;
    private AutoSlippingViewPager mAdvPager = null;
    /**
     * The 1-based page to request next.
     */
    private int page = 1;
    private TopicListAdapter adapter;
    protected ListView mTopicListView;
    /**
     * This is static so refresh() can reach it. It holds the layout of the most recently created
     * view until that view is destroyed; refresh() does nothing while no view exists.
     */
    protected static PullToRefreshView mRefreshLayout;

    /**
     * The topics currently shown. A refresh replaces this list, a footer load extends it, and a
     * row tap can remove an entry from it.
     */
    private List<BbsModel> mListBbs = new ArrayList<BbsModel>();
    private ArrayList<DlgDataPicker> mGroupData = null;

    private NormalEmptyView empty = null;
    SharePreferenceUtil sUtil;
    private int optionType;
    public AllTopicFragment() {
    }
    /**
     * On recreation the framework uses the empty constructor, so optionType then keeps its default
     * of 0.
     */
    @SuppressLint("ValidFragment")
    public AllTopicFragment(int optionType) {
        this.optionType = optionType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before initViews, which looks up children through it. initViews
        // must also run before initDatas, which writes to singinTv created in initRefreshView.
        view = inflater.inflate(R.layout.all_topic_frag_layout, container, false);
        ViewUtils.inject(this, view);
        initViews();
        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View onCreateCustomerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private void initViews() {
        // The advert header is inflated without a parent because addHeaderView attaches it to the
        // list later.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_listview_header, null);
        mAdvPager = (AutoSlippingViewPager) headerView.findViewById(R.id.marquee_image_ad);
        empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
        // Tapping the empty view starts a full refresh, the same as pulling the header.
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLayout.headerRefreshing();
            }
        });
        initRefreshView();
    }

    protected void initRefreshView() {
        mRefreshLayout = (PullToRefreshView) view.findViewById(R.id.all_topic_layout);
        mRefreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getBbsList(true);
            }
        });

        mRefreshLayout.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getBbsList(false);
            }
        });

        mTopicListView = (ListView) mRefreshLayout.findViewById(R.id.all_topic_listview);
        // Both headers are added before setAdapter, as older platform versions require. They take
        // list positions 0 and 1, which the click handler below relies on.
        mTopicListView.addHeaderView(headerView);
        singinView = LayoutInflater.from(getActivity()).inflate(R.layout.alltopic_singin_header_layout,null);
        singinRl = (RelativeLayout) singinView.findViewById(R.id.singin_rl);
        singinTv = (TextView) singinView.findViewById(R.id.singin_day_tv);
        singinRl.setOnClickListener(this);
        mTopicListView.addHeaderView(singinView);
        adapter = new TopicListAdapter(getActivity());
        mTopicListView.setAdapter(adapter);
        mTopicListView.setAnimationCacheEnabled(false);
        mTopicListView.setSmoothScrollbarEnabled(true);
        mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the two headers, so the first topic is at position 2.
                if (position >= 2) { // position前两个是header
                    // The model is read from the tag on the row's like_tv view; rows without a tag
                    // ignore the tap.
                    if (view.findViewById(R.id.like_tv).getTag() != null) {
                        BbsModel obj = (BbsModel) view.findViewById(R.id.like_tv).getTag();
                        if (obj != null) {
                            // A row with sid "-2" ignores taps. A row with sid "-3" is removed on
                            // tap when its pps is set, and either way the tap stops there. For
                            // example, with two headers, tapping position 5 removes mListBbs index
                            // 3.
                            if ("-2".equals(obj.sid)) {
                                return;
                            } else if ("-3".equals(obj.sid)) {
                                if (obj.pps != null) {
                                    mListBbs.remove(position - mTopicListView.getHeaderViewsCount());
                                    adapter.setList(mListBbs);
                                }
                                return;
                            }

                            // Opening a topic requires a logged-in user; otherwise the login
                            // dialog is shown.
                            if (KaowenAppLication.user == null) {
                                CommonUtil.showLoginddl(getActivity());
                            } else {
                                BbsDetailActivity.lauchSelf(getActivity(), obj.sid);
                            }
                        }
                    }
                }
            }
        });
        // Starts the first load as soon as the list is built.
        mRefreshLayout.headerRefreshing();
    }

    private void initDatas() {
        sUtil = new SharePreferenceUtil(getActivity());
        // The stored sign-in count is shown only for a logged-in user with a non-empty value;
        // otherwise the row shows "0".
        if(KaowenAppLication.user != null && StringUtil.notEmpty(sUtil.getSigninDay())){
            singinTv.setText(sUtil.getSigninDay());
        }else{
            singinTv.setText("0");
        }
        getAds();

    }

    private void getAds() {
        RequestService.Request request = RequestBuilderUtil.getAdvListByPositionReq(4);
        // Cached content is ignored. Success builds the pager from the response, and failure falls
        // back to the default image.
        RequestService.getInstance(getActivity()).requestData(request, new RequestService.XsCallBackListener() {

            @Override
            public void onCacheLoaded(String content) {
            }

            @Override
            public void onSuccess(String content) {
                initAdvSuccessReuslt(content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A single default image with looping and sliding off, the same as the
                // empty-result branch below.
                List<AdvImageBean> headerImageInfos = new ArrayList<AdvImageBean>();
                AdvImageBean bean = new AdvImageBean();
                bean.setDefaultBitmap(BitmapFactory.decodeResource(mAdvPager.getResources(),
                        R.drawable.default_adv_home));
                headerImageInfos.add(bean);
                mAdvPager.removeViews();
                mAdvPager.setViews(headerImageInfos);
                mAdvPager.setCurrentPage(0);
                mAdvPager.setAutoLooper(false);
                mAdvPager.setAutoSlipping(false);
            }
        }, RequestService.CACHE_TYPE_NOCACHE);
    }

    public void initAdvSuccessReuslt(String content) {
        CommonService mService = CommonService.getInstance();
        advList = mService.getAdvListByPosFromServer(content);
        if (advList != null && advList.size() > 0) {
            mAdvPager.removeViews();
            mAdvPager.setViews(advList);
            mAdvPager.setCurrentPage(0);
            mAdvPager.setAutoLooper(true);
            mAdvPager.setAutoSlipping(true);
            mAdvPager.setLooperTime(5000);
            mAdvPager.setIndicatorPadding(6);
            mAdvPager
                    .setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                        @Override
                        public void onItemClicked(int index) {
                            // The pager index is treated as 1-based. With 3 adverts, index 1 maps
                            // to advList[0] and index 3 to advList[2], while index 4, being past
                            // the size, maps to the last advert at 2. Index 0 gives -1 and is
                            // ignored.
                            int pos;
                            if (index > advList.size()) {
                                pos = advList.size() - 1;
                            } else {
                                pos = index - 1;
                            }
                            if (pos >= 0) {
                                AdvImageBean bean = advList.get(pos);
                                // Adverts missing a type or data do nothing when tapped.
                                if (TextUtils.isEmpty(bean.getType()) || TextUtils.isEmpty(bean
                                        .getImageData())) {
                                    return;
                                }
                                Intent mIntent = new Intent();
                                mIntent.putExtra("from", "adv");
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                String dataType = bean.getType();
                                String data = bean.getImageData();
                                if (TextUtils.isEmpty(dataType) || TextUtils.isEmpty(dataType)) {
                                    return;
                                }

                                // The type chooses the target. "1" passes data to
                                // BbsDetailActivity, "2" to UserDetailsActvity5, and "3" to
                                // WebViewActivity along with the detail and brief. "4" does
                                // nothing, "5" opens EventActivity, and any other type is ignored.
                                if (dataType.equals("1")) {
                                    BbsDetailActivity.lauchSelf(getActivity(), data);
                                } else if (dataType.equals("2")) {// 用户
                                    UserDetailsActvity5.lauchSelf(getActivity(), data, true);
                                } else if (dataType.equals("3")) {// 链接
                                    WebViewActivity.lauchSelf(getActivity(), data,
                                            bean.getDetail(), bean.imageBrief);
                                } else if (dataType.equals("4")) {
                                    // type 4 has no action
                                } else if ("5".equals(dataType)) {
                                    startActivity(new Intent(getActivity(), EventActivity.class));
                                }
                            }
                        }
                    });
            // Only the success branch calls showRootView.
            mAdvPager.showRootView();
        } else {
            List<AdvImageBean> headerImageInfos = new ArrayList<AdvImageBean>();
            AdvImageBean bean = new AdvImageBean();
            bean.setDefaultBitmap(BitmapFactory.decodeResource(mAdvPager.getResources(),
                    R.drawable.default_adv_home));
            headerImageInfos.add(bean);
            mAdvPager.removeViews();
            mAdvPager.setViews(headerImageInfos);
            mAdvPager.setCurrentPage(0);
            mAdvPager.setAutoLooper(false);
            mAdvPager.setAutoSlipping(false);
        }
    }

    public static void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.headerRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        // The static is cleared only while it still points at this fragment's own layout, so
        // destroying an older view does not drop a newer view's layout.
        if (getView() != null && mRefreshLayout == getView().findViewById(R.id.all_topic_layout)) {
            mRefreshLayout = null;
        }
        super.onDestroyView();
    }

    private void getBbsList(final boolean refresh) {
        // "-1" is sent as the user id when nobody is logged in.
        String uid="-1";
        if(KaowenAppLication.user!=null){
            uid = KaowenAppLication.user.sid;
        }
        // A refresh always asks for page 1; a footer load asks for the current page value.
        if (refresh) {
            page = 1;
        }

        RequestService.Request request = RequestBuilderUtil
                .getBbsListRequest(uid, KaoQuanFragment.groupId, page, 1, ConstantUtil.PAGE_COUNT);
        RequestService.getInstance(getActivity()).requestData(request, new RequestService.XsCallBackListener() {
            @Override
            public void onCacheLoaded(String content) {
            }

            @Override
            public void onSuccess(String content) {
                // The response can arrive after the view is destroyed and the static is cleared;
                // it is dropped then.
                if (mRefreshLayout == null) {
                    return;
                }
                hideList(mRefreshLayout);

                List<BbsModel> temp = BbsService.getInstance().getBbsListFromSever(content);
                // isSucc is read right after parsing this response, so it reflects this request.
                if (BbsService.getInstance().isSucc()) {
                    // A non-empty refresh replaces the list and sets page to 2; an empty one shows
                    // the empty view. A footer load appends and advances the page, for example
                    // requesting page 2 and then setting page to 3, or shows a toast when nothing
                    // came back.
                    if (refresh) {
                        if (temp != null && temp.size() > 0) {
                            mListBbs = temp;
                            adapter.setList(mListBbs);
                            setHasData(empty, mRefreshLayout);
                            page++;
                        } else {
                            setEmpty(empty, mRefreshLayout);
                        }
                    } else {
                        if (temp != null && temp.size() > 0) {
                            mListBbs.addAll(temp);
                            adapter.addMoreData(temp);
                            page++;
                        } else {
                            Toast.makeText(getActivity(), "已经没有更多了", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A server-side failure shows the error view only on a refresh with nothing
                    // listed; an existing list stays visible.
                    if (mListBbs == null || mListBbs.size() == 0) {
                        if (refresh) {
                            setError(empty, mRefreshLayout);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // On a network failure the list is left unchanged and only the message is shown.
                hideList(mRefreshLayout);
                showToast(errMsg);
            }
        }, refresh ? RequestService.CACHE_TYPE_NOCACHE : RequestService.CACHE_TYPE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.singin_rl:
                if(KaowenAppLication.user==null){
                    CommonUtil.showLoginddl(getActivity());
                }else{
                    // Request code 1 is matched in onActivityResult to re-read the sign-in count.
                    startActivityForResult(new Intent(getActivity(), MyTaskActivity.class),1);
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result from MyTaskActivity the stored sign-in day is read again. Unlike
        // initDatas, this does not check for a logged-in user.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if(StringUtil.notEmpty(sUtil.getSigninDay())){
                        singinTv.setText(sUtil.getSigninDay());
                    }else{
                        singinTv.setText("0");
                    }
                    break;
            }
        }
    }
}
