/*
 * Hosts a two-tab question-and-answer screen: a ViewPager shows a NewQuizFragment and a
 * HighAttentionFragment, and two tab labels with underlines reflect the selected page. Tapping a
 * label moves the pager, and the page-change listener then restyles the labels and underlines, so
 * the tab look is set in one place. The title bar's right button leads to the publish screen. The
 * filter label opens a group picker whose choice is pushed to both child fragment classes through
 * their static refresh methods.
 */
package com.syritec.kaonaer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsPublishActivity;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.view.GlobalTitleView;

import java.util.ArrayList;

import xutils.ViewUtils;
import xutils.view.annotation.ViewInject;

public class BBSFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.vPager)
	private ViewPager mPager;

	// 最新提问
	@ViewInject(R.id.new_quiz_tv)
	private TextView newQuizTv;
	@ViewInject(R.id.new_quiz_line)
	private View newQuizLine;
	// 高关注
	@ViewInject(R.id.high_attention_tv)
	private TextView highAttentionTv;
	@ViewInject(R.id.high_attention_line)
	private View highAttentionLine;

	// Tab 下标
	public static final int TYPE_NEW_QUIZ = 0;
	public static final int TYPE_HIGH_ATTENTION = 1;
	// Tab选中状态
	private int currentIndex = 0;

	private static final String TAG = "HomeWorkFrag";
	// 筛选弹窗的锚点布局
	@ViewInject(R.id.top_line_layout)
	private LinearLayout top_line_layout;

	// 筛选
	@ViewInject(R.id.filtrate_tv)
	private TextView filtrateTv;
	// 修改小箭头图标
	@ViewInject(R.id.arrow_iv)
	private ImageView arrowIv;

	/**
	 * Backs MyViewPagerAdapter: index 0 is the new-quiz page and index 1 the high-attention page.
	 */
	private ArrayList<Fragment> fragmentList;
	private Dialog menu;
	private NewQuizFragment newQuizFragment;
	private HighAttentionFragment highAttentionFragment;
	private GlobalTitleView titleView;
	private ImageButton cancelBtn;
	private ImageButton doBtn;
	/**
	 * Id of the chosen filter group, where empty means no filter; it is also handed back to the
	 * popup as the current choice.
	 */
	private String luqugl = "";

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bbs_viewpager_frag, container,
				false);
		ViewUtils.inject(this, view);

		titleView = (GlobalTitleView) view.findViewById(R.id.globalTitleView);
		// On first creation both child pages are made fresh. After recreation the existing
		// instances are read back from the child FragmentManager under the class-name keys written
		// in onSaveInstanceState, so the pager gets the restored fragments rather than new ones.
		if (savedInstanceState == null) {
			newQuizFragment = (NewQuizFragment) NewQuizFragment.instantiate(
					getActivity(), NewQuizFragment.class.getName());
			highAttentionFragment = (HighAttentionFragment) HighAttentionFragment
					.instantiate(getActivity(),
							HighAttentionFragment.class.getName());
		} else {
			newQuizFragment = (NewQuizFragment) getChildFragmentManager()
					.getFragment(savedInstanceState,
							NewQuizFragment.class.getName());
			highAttentionFragment = (HighAttentionFragment) getChildFragmentManager()
					.getFragment(savedInstanceState,
							HighAttentionFragment.class.getName());
		}
		// initViews needs the injected views and both child fragments, so it runs last.
		initViews();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// Stores both child fragments under their class names, the same keys onCreateView
			// reads back; any exception thrown here is ignored.
			getChildFragmentManager().putFragment(outState,
					NewQuizFragment.class.getName(), newQuizFragment);
			getChildFragmentManager().putFragment(outState,
					HighAttentionFragment.class.getName(),
					highAttentionFragment);
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * view初始化
	 */
	private void initViews() {
		fragmentList = new ArrayList<Fragment>();
		newQuizTv.setOnClickListener(new MyOnClickListener(TYPE_NEW_QUIZ));
		highAttentionTv.setOnClickListener(new MyOnClickListener(TYPE_HIGH_ATTENTION));
		fragmentList.add(newQuizFragment);
		fragmentList.add(highAttentionFragment);

		// Pages come from the child FragmentManager because they are nested inside this fragment.
		mPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 2 with only two pages keeps both pages alive, so switching tabs does not
		// rebuild either list.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(currentIndex);
		titleView.setTitle("问答");
		titleView.setRightDiyBtnVisible(true);
		titleView.setRightDiyBtnText("提问");
		titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asking a question needs a signed-in user; without one the login dialog is shown
				// instead.
				if (KaowenAppLication.user == null) {
					CommonUtil.showLoginddl(getActivity());
				} else {
					BbsPublishActivity.lauchSelft(getActivity());
				}
			}
		});
		// 筛选按钮
		filtrateTv.setOnClickListener(this);
	}

	/**
	 * 重置颜色
	 */
	private void resetBottomColor() {
		newQuizTv.setSelected(false);
		highAttentionTv.setSelected(false);
		newQuizTv.setTextColor(getResources().getColor(R.color.c999999));
		highAttentionTv.setTextColor(getResources().getColor(R.color.c999999));
	}

	/**
	 * 重置下标
	 */
	private void resetBottomLine() {
		newQuizLine.setVisibility(View.INVISIBLE);
		highAttentionLine.setVisibility(View.INVISIBLE);
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * 构造函数
		 * 
		 * @param fm
		 */
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances, so restored fragments are the ones shown.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Clears both tabs first, then highlights only the selected one; a position outside the
		 * two indices leaves both cleared.
		 */
		public void onPageSelected(int position) {
			currentIndex = position;
			resetBottomColor();
			resetBottomLine();
			switch (position) {
			case TYPE_NEW_QUIZ:
				newQuizLine.setVisibility(View.VISIBLE);
				newQuizTv.setSelected(true);
				newQuizTv.setTextColor(getResources().getColor(R.color.c007aff));
				break;
			case TYPE_HIGH_ATTENTION:
				highAttentionLine.setVisibility(View.VISIBLE);
				highAttentionTv.setSelected(true);
				highAttentionTv.setTextColor(getResources().getColor(
						R.color.c007aff));
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Passing false skips the scroll animation, and the page-change listener still
			// restyles the tabs.
			mPager.setCurrentItem(index, false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (menu != null)
			menu.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filtrate_tv:
			// The popup is anchored to top_line_layout and receives arrowIv and the current group
			// id.
			PopupWindowManager.showQuestionGroupPopupWindow(getActivity(),
					top_line_layout, arrowIv, luqugl,
					new PopupWindowManager.SingleListSelectListenr() {
						@Override
						public void onSelected(String id, String menStr) {
							luqugl = id;
							// An empty id restores the default label; otherwise the label shows
							// the chosen menu text.
							if (TextUtils.isEmpty(luqugl)) {
								filtrateTv.setText("筛选");
							} else {
								filtrateTv.setText(menStr);
							}
							// HighAttentionFragment stores the id statically and reloads its list
							// if a view of it exists.
							NewQuizFragment.refresh(luqugl);
							HighAttentionFragment.refresh(luqugl);
						}
					});
			break;
		}
	}
}
