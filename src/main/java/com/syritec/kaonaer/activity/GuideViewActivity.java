/*
 * Shows first-launch guide pages in a ViewPager. On the last page, a button clears the
 * first-launch flag and starts AutoLogin with the time this screen was built. The pages are built
 * once in initCustomView and reused by the pager adapter set in initCustomData.
 */
package com.syritec.kaonaer.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.task.AutoLogin;

import java.util.ArrayList;
import java.util.List;

/***
 * 首次启动的引导页，最后一页点“立即体验”后记下已不是首次启动，再像以后的启动一样自动登录
 * */
public class GuideViewActivity extends BaseActivity {

	private static final String[] PAGE_TEXTS = { "查分数线 测录取概率", "问学长 找专家", "考哪儿 帮你选大学" };
	/**
	 * PAGE_COLORS[i] pairs with PAGE_TEXTS[i], and the loop is bounded by PAGE_TEXTS, so this
	 * array must be at least as long. Each value is ARGB with a full 0xff alpha.
	 */
	private static final int[] PAGE_COLORS = { 0xff1e88e5, 0xff43a047, 0xfffb8c00 };

	private ViewPager mGuideVp;
	private List<View> pages = new ArrayList<View>();
	private long starttime;

	@Override
	protected void settingInfo() {
		supportFullScreen = true;
		supportBackAlert = true;
		titleName = "引导页";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_guide_view);
		// Taken when the views are built and passed to AutoLogin in start().
		starttime = System.currentTimeMillis();
		mGuideVp = (ViewPager) contentLayout.findViewById(R.id.guideVp);
		for (int i = 0; i < PAGE_TEXTS.length; i++) {
			// Each page view is created once and kept in pages, so paging back shows the same view
			// with its state.
			View page = mInflater.inflate(R.layout.item_guide_page, null);
			page.setBackgroundColor(PAGE_COLORS[i]);
			((TextView) page.findViewById(R.id.guideTv)).setText(PAGE_TEXTS[i]);
			Button startBtn = (Button) page.findViewById(R.id.startBtn);
			// Only the last page has the start button.
			if (i == PAGE_TEXTS.length - 1) {
				startBtn.setVisibility(View.VISIBLE);
				startBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						start();
					}
				});
			} else {
				startBtn.setVisibility(View.GONE);
			}
			pages.add(page);
		}
	}

	@Override
	protected void initCustomData() {
		mGuideVp.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page view itself is returned as the item key, which is why isViewFromObject
				// only compares identity.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The view is detached when paged out so it can be added again later, since a view
				// can have only one parent.
				container.removeView((View) object);
			}
		});
	}

	/**
	 * The flag LoadingActivity reads, so the guide is shown only once; then the same path as a
	 * later launch.
	 */
	private void start() {
		// The flag is cleared before getToken, so it is already stored when AutoLogin takes over.
		spUtil.setisFirst(false);
		AutoLogin autoLogin = new AutoLogin(GuideViewActivity.this, starttime);
		autoLogin.getToken();
	}
}
