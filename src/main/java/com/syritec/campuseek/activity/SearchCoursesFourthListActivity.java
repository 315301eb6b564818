/*
 * Lists the majors in one category, using the category code and display name that lauch passes as
 * extras. initCustomView sets up the list and its item click. initCustomData sets the title to the
 * category name and calls loadData, which requests the majors by category code. On success with
 * rows it replaces models and hides the empty view. Tapping a row opens the detail screen with
 * that row's code as the major id.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.campuseek.adapter.FourMajorAdapter;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.SubMajorModel;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

/**
 * 某专业类别下的专业列表
 * 
 */
public class SearchCoursesFourthListActivity extends ShowTitleAndBackActivity
{
	/**
	 * Replaced as a whole by each non-empty response; item clicks index into it, so it must stay
	 * the same list the adapter shows.
	 */
	private ArrayList<SubMajorModel> models = new ArrayList<SubMajorModel>();
	private FourMajorAdapter mAdapter = null;
	private String pMajorCode = "";
	private ListView dataLv = null;

	public static void lauch(Context context, String pMajorName, String pMajorCode)
	{
		Intent intent = new Intent(context, SearchCoursesFourthListActivity.class);
		intent.putExtra("pMajorName", pMajorName);
		intent.putExtra("pMajorCode", pMajorCode);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState)
	{

		setXsContentView(R.layout.act_searchcoursesfourth);
		dataLv = (ListView) contentLayout.findViewById(R.id.dataLv);

		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position maps straight into models, which matches the adapter because
				// onSuccess gives both the same list.
				SubMajorModel bean = models.get(position);
				SearchCoursesDetailActivity.lauch(mContext, bean.getCode());
			}
		});
		mAdapter = new FourMajorAdapter(mContext);
		dataLv.setAdapter(mAdapter);

	}

	@Override
	protected void initCustomData()
	{
		super.initCustomData();
		pMajorCode = getIntent().getStringExtra("pMajorCode");
		String pMajorName = getIntent().getStringExtra("pMajorName");
		globalTitleView.setTitle(pMajorName);
		loadData();

	}

	/**
	 * 获取全部子专业集合
	 */
	public void loadData()
	{
		// Empty type 1 is shown while the request runs, and it is hidden only when rows arrive;
		// setEmpty or setError take over in the other cases.
		mEmptyView.setEmptyType(1);
		mEmptyView.setVisibility(View.VISIBLE);
		RequestService.Request request = RequestBuilderUtil.searchMajorsByCategoryRequest(pMajorCode);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener()
		{
			@Override
			public void onCacheLoaded(String content)
			{

			}

			@Override
			public void onSuccess(String content)
			{
				// The operate result is checked before any parsing; a failed result goes straight
				// to the empty state.
				boolean success = CommonService.getInstance().getOperateResult(content);
				if (success)
				{
					final ArrayList<SubMajorModel> temp = SubMajorModel.paser19(content);
					if (temp != null && temp.size() > 0)
					{
						// 有数据
						models = temp;
						mAdapter.setList(models);
						mEmptyView.setVisibility(View.GONE);
					}
					else
					{
						setEmpty();
					}
				}
				else
				{
					setEmpty();
				}

			}

			@Override
			public void onFailure(Throwable error, String errMsg)
			{
				showToast(errMsg);
				setError();
			}
		}, 502);
	}

	@Override
	public void retryData()
	{
		super.retryData();
		// A retry repeats the whole category request.
		loadData();
	}

}
