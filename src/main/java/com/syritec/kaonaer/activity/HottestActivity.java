/*
 * Lists hot questions, fetched from the server as advertisement entries for the position passed in
 * the launching intent. initCustomData attaches the adapter, reads "position" (default 0) and
 * calls getAds. Pulling down the header calls getAds again, and so does tapping the empty view,
 * which starts a header refresh. Each fetch skips the cache and either fills the adapter or
 * empties it and shows the empty view. Tapping a row's button or icon opens that entry through
 * intent.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.XsCustomerBaseAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.AdvImageBean;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;
import com.syritec.kaonaer.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门问题
 */
public class HottestActivity extends ShowTitleAndBackActivity {

	private PullToRefreshView ptr = null;
	private ListView mQuestionLv = null;
	private NormalEmptyView empty = null;
	private List<AdvImageBean> questionList;
	private MyAdapter mAdapter = null;
	private int posisiton = 0;
	/**
	 * Static, so all instances share it; getView sets row icons only while it is true, and each
	 * successful load sets it to true.
	 */
	public static boolean load = true;

	/**
	 * type is stored as the "position" extra, which getAds uses as the advertisement position.
	 */
	public static void lauchSelf(Context context, int type) {
		Intent i = new Intent();
		i.setClass(context, HottestActivity.class);
		i.putExtra("position", type);
		context.startActivity(i);
	}

	@Override
	protected void settingInfo() {
		super.settingInfo();
		globalTitleView.setTitle("热门问题");
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.activity_hottest);
		mQuestionLv = (ListView) contentLayout.findViewById(R.id.questionLv);
		ptr = (PullToRefreshView) contentLayout.findViewById(R.id.ptr);
		empty = (NormalEmptyView) contentLayout.findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		// The empty view stays visible with the loading type until the first response arrives.
		empty.setVisibility(View.VISIBLE);
		mEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
		ptr.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getAds();
			}
		});
		// Only pull-down refresh is used; there is no paging with load more.
		ptr.disableLoadmore();
	}

	@Override
	protected void initCustomData() {
		mAdapter = new MyAdapter(mContext);
		mQuestionLv.setAdapter(mAdapter);
		posisiton = getIntent().getIntExtra("position", 0) ;
		getAds();
	}

	private class MyAdapter extends XsCustomerBaseAdapter<AdvImageBean> {

		private ArrayList<Integer> iconList = new ArrayList<Integer>();

		public MyAdapter(Context context) {
			super(context);
			iconList.add(R.drawable.hot_icon2);
			iconList.add(R.drawable.hot_icon3);
			iconList.add(R.drawable.hot_icon4);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard view recycling: the holder is created once per inflated row and kept in the
			// row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.hottest_item_layout, null);
				holder.questionBt = (Button) convertView.findViewById(R.id.questionBt);
				holder.questionIv = (ImageView) convertView.findViewById(R.id.questionIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AdvImageBean bean = mList.get(position);
			holder.questionBt.setText(bean.getDetail());
			// The bean is put on both the button and the icon, so intent can get it back from
			// whichever view was tapped.
			holder.questionBt.setTag(bean);
			holder.questionIv.setTag(bean);
			holder.questionIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					intent(view);

				}
			});
			holder.questionBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intent(v);

				}
			});
			
			// The icon follows the row position, cycling through the three icons. For example,
			// rows 0 to 3 get icons 2, 3, 4, then 2 again.
			if(load){
				holder.questionIv.setBackgroundResource(iconList.get(position % iconList.size()));
			}
			return convertView;
		}

		private void intent(View view) {
			AdvImageBean bean = (AdvImageBean) view.getTag();
			// An entry with an empty type or empty image data opens nothing.
			if (TextUtils.isEmpty(bean.getType()) || TextUtils.isEmpty(bean.getImageData())) {
				return;
			}
			Intent mIntent = new Intent();
			mIntent.putExtra("from", "adv");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String type = bean.getType();
			String data = bean.getImageData();
			// Branching uses mType, which is "3", so data is opened in WebViewActivity. The bean's
			// own type only decides the early return above.
			String  mType = "3";
			if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(data)) {
				return;
			}
			if (mType.equals("1")) {
				// BBS
				BbsDetailActivity.lauchSelf(mContext, data);
			} else if (mType.equals("2")) {
				// user details
				UserDetailsActvity5.lauchSelf(mContext, data, true);
			} else if (mType.equals("3")) {
				// WAP
				WebViewActivity.lauchSelf(mContext, data);
			} else if (mType.equals("4")) {

			}
		}

		class ViewHolder {
			Button questionBt;
			ImageView questionIv;
		}
	}

	private void getAds() {
		// The request is built from posisiton, which initCustomData read from the intent.
		RequestService.Request request = RequestBuilderUtil.getAdvListByPositionReq(posisiton);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onCacheLoaded(String content) {
			}

			@Override
			public void onSuccess(String content) {
				// A successful response clears the empty view only when the list is non-null and
				// non-empty. A null or empty result clears the list, shows it and changes its type.
				load = true;
				hideList(ptr);
				CommonService mService = CommonService.getInstance();
				questionList = mService.getAdvListByPosFromServer(content);
				if (questionList != null && questionList.size() > 0) {
					empty.setVisibility(View.GONE);
					mAdapter.setList(questionList);
				} else {
					mAdapter.setList(new ArrayList<AdvImageBean>());
					empty.setVisibility(View.VISIBLE);
					mEmptyView.setEmptyType(3);
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// On failure the adapter keeps its previous rows and only the empty view's type
				// changes to the error type.
				hideList(ptr);
				mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

}
