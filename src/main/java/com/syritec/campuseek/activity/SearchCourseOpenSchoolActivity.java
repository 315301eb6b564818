/*
 * Shows a paged list of the schools that offer one major, picked by the majorId extra that lauch
 * puts on the intent. initCustomView wires the pull-to-refresh header to a reload of page one and
 * the footer to loading the next page. getSchools builds the request from majorId and the page
 * counter. Its callback advances page, replaces or extends the shared models list and pushes it to
 * the adapter, or swaps the list for the empty view when a refresh leaves no rows.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syritec.campuseek.adapter.SchoolCourseAdapter;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.SchoolCourseModel;
import com.syritec.campuseek.service.MajorService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.List;

/**
 * 开设院校
 * 
 */
public class SearchCourseOpenSchoolActivity extends ShowTitleAndBackActivity
{
	private PullToRefreshView ptr = null;
	private ListView lvSchool = null;
	private SchoolCourseAdapter adapter = null;
	private String majorId = "";
	/**
	 * Number of the next page a footer load will request; it is reset to 1 on a refresh and
	 * advanced only after a non-empty page arrives.
	 */
	private int page = 1;
	/**
	 * Rows the adapter shows; a refresh replaces this list with the fetched one, and a footer load
	 * appends to it.
	 */
	private List<SchoolCourseModel> models = null;

	public static void lauch(String majorId, Context context)
	{
		Intent intent = new Intent(context, SearchCourseOpenSchoolActivity.class);
		intent.putExtra("majorId", majorId);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo()
	{
		super.settingInfo();
		titleName = "查询-专业-开设院校";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState)
	{
		setXsContentView(R.layout.act_searchcourseopenschool);
		globalTitleView.setTitle("开设院校");

		majorId = getIntent().getStringExtra("majorId");

		ptr = (PullToRefreshView) findViewById(R.id.schoolListPrv);
		lvSchool = (ListView) findViewById(R.id.schoolListLv);
		adapter = new SchoolCourseAdapter(mContext);
		lvSchool.setAdapter(adapter);

		// 刷新监听事件
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				getSchools(true);
			}
		});

		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{

			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{

				getSchools(false);
			}
		});

		ptr.headerRefreshing();

	}

	@Override
	protected void initCustomData()
	{

	}

	/**
	 * 分页获取开设该专业的院校列表
	 * 
	 */
	private void getSchools(final boolean refresh)
	{
		// A refresh always asks for page 1, while a footer load asks for the current counter; page
		// itself changes only after a successful non-empty response, so a failed request does not
		// skip a page.
		int reqPage = page;
		if (refresh)
		{
			reqPage = 1;
		}
		RequestService.Request request = RequestBuilderUtil.getSearchSchoolContainsCoursesRequest(majorId, reqPage, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener()
		{
			@Override
			public void onCacheLoaded(String content)
			{
				// Cached content is not rendered here; only the refresh indicator is stopped.
				hideList(ptr);
			}

			@Override
			public void onSuccess(String content)
			{
				final List<SchoolCourseModel> temp = MajorService.getInstance().getSchoolCourseFromSever(content);
				
				hideList(ptr);
				if (MajorService.getInstance().isSucc() && temp != null)
				{
					if (temp != null && temp.size() > 0)
					{
						// 有数据
						setControlVisible(mEmptyView, false);
						setControlVisible(ptr, true);
						// Example: a refresh sets page to 1 and then 2, so the next footer load
						// requests page 2, and each further non-empty footer load adds one.
						if (refresh)
						{
							page = 1;
						}
						page++;
						if (refresh)
						{
							// 刷新记录
							models = temp;
							adapter.setList(models);
						}
						else
						{
							// 加载更多记录
							models.addAll(temp);
							adapter.setList(models);
						}
					}
					else
					{
						// 无数据
						if (!refresh)
						{
							showToast("没有更多了");
						}

					}
					// Empty type 3 is shown only when a refresh leaves no rows; an empty footer
					// load keeps the current list and only shows a toast.
					if ((models == null || models.size() == 0) && refresh)
					{
						// 整个无数据
						mEmptyView.setEmptyType(3);
						setControlVisible(mEmptyView, true);
						setControlVisible(ptr, false);

					}
				}
				else
				{
					// A failed result or a null parse replaces the list with empty type 2 only on
					// a refresh with no rows loaded; otherwise the existing rows stay visible.
					if ((models == null || models.size() == 0) && refresh)
					{
						mEmptyView.setEmptyType(2);
						setControlVisible(mEmptyView, true);
						setControlVisible(ptr, false);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg)
			{
				// Network failure follows the same rule as a failed result, and errMsg is shown as
				// a toast in every case.
				if ((models == null || models.size() == 0) && refresh)
				{
					mEmptyView.setEmptyType(2);
					setControlVisible(mEmptyView, true);
					setControlVisible(ptr, false);
				}
				hideList(ptr);
				showToast(errMsg);
			}
		}, 502);
	}

	@Override
	public void retryData()
	{
		super.retryData();
		// A retry always reloads from the first page.
		getSchools(true);
	}

}
