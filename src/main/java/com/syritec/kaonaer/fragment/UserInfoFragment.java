/*
 * Shows the profile of the user held in UserDetailsActvity5's static fields as a one-item list. It
 * uses UserInfoAdapter, configured with the user type read from that activity. It reuses the
 * comment layout with the compose bar hidden and pulling disabled, and makes no network request.
 */
package com.syritec.kaonaer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.adapter.UserInfoAdapter;
import com.syritec.kaonaer.bean.ExperBean;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseFragment implements Loadable {

	private ExperBean experBean;// 专家的信息
	private String userTyep;
	private PullToRefreshView ptr = null;
	private ListView listView = null;
	private UserInfoAdapter adapter;
	private LinearLayout mCommentLl;
	private List<ExperBean> experBeans;
	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		experBean=UserDetailsActvity5.experBean;
		userTyep=UserDetailsActvity5.userType;
		experBeans=new ArrayList<ExperBean>();
		// The list always holds exactly one entry, the bean as read from the activity.
		experBeans.add(experBean);
		View view = inflater.inflate(R.layout.comment_fragment_layout, null);
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr);
		listView = (ListView) view
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		mCommentLl=(LinearLayout) view.findViewById(R.id.comment_ll);
		// The layout is shared with the comment list, so its compose bar is hidden here.
		mCommentLl.setVisibility(View.GONE);
		ptr.disableRefresh();
		ptr.disableLoadmore();
		adapter=new UserInfoAdapter(getActivity(),userTyep);
		listView.setAdapter(adapter);
		adapter.setDatas(experBeans);
		return view;
	}
	@Override
	public <T> void onLoad(T t, int ytpe) {
		
	}
}
