/*
 * Shows a paged list of schools matching the filters passed to the constructor, with pull-down
 * refresh and pull-up load-more. Both gestures reach getStuff, which sends one shared search
 * request built from the filters and a page number. A refresh fetches page 1 and replaces the
 * list; a load-more fetches the stored page and appends. The empty view shows only when nothing
 * has loaded yet, and tapping it starts a new refresh. Tapping a row opens the details screen for
 * that school's code.
 */
package com.syritec.campuseek.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritec.campuseek.activity.SchoolDetails;
import com.syritec.campuseek.adapter.SchoolAdapter;
import com.syritec.campuseek.base.BaseView;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.bean.SchoolAnalysisModel;
import com.syritec.campuseek.bean.SchoolModel;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.NormalEmptyView;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.ArrayList;

public class SchoolListTab extends BaseView {

	private PullToRefreshView ptr = null;
	private ListView lvList = null;

	/**
	 * Next page that load-more asks for. A successful refresh sets it to 2, and each non-empty
	 * load-more adds one.
	 */
	private int page = 1;
	
	private String majorId;
	private String score;
	private String stuProvinceId;
	private String branchId;
	
	/**
	 * These three filters start as empty strings and are overwritten by the constructor arguments.
	 */
	private String yxshudi = "";
	private String luqugl = "";
	private String pici = "";

	/**
	 * Rows of the latest refresh. Row taps read this list by position.
	 */
	private ArrayList<SchoolModel> models = new ArrayList<SchoolModel>();

	private SchoolAdapter adapter = null;

	private NormalEmptyView empty = null;
	
	public SchoolListTab(Context pContext, String oyxshudi,String oluqugl,String opici,String oMajorId, String oScore, String oStuProvinceId, String oBranchId) {
		super(pContext);
		luqugl=oluqugl;
		yxshudi=oyxshudi;
		pici=opici;
		majorId=oMajorId;
		score=oScore;
		stuProvinceId=oStuProvinceId;
		branchId=oBranchId;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.tab_school_list, container, false);

		empty = (NormalEmptyView) messageLayout.findViewById(R.id.fmobile_empty_view);
		// Tapping the empty or error view starts the same refresh as pulling down, so the user can
		// retry.
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});

		initList(messageLayout);
		return messageLayout;
	}

	@Override
	protected void reloadData() {
		ptr.headerRefreshing();
	}

	private void initList(View view) {
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr_tab_sc);
		// Pull-down always restarts from page 1; pull-up continues from the stored page.
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						getStuff(true);
					}
				});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						getStuff(false);
					}
				});

		lvList = (ListView) view.findViewById(R.id.lv_tab_sc);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		    	SchoolAnalysisModel sam=new SchoolAnalysisModel();
		    	sam.id=models.get(position).getCode();
		    	SchoolDetails.lauch(sam,mContext);
			}
		});

		// The adapter gets the same list object that refreshNews later replaces and passes back
		// through setModels.
		adapter = new SchoolAdapter(getActivity(), models);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new ItemClick());
		// Starts the first load as soon as the list is built, so no pull gesture is needed.
		ptr.headerRefreshing();
	}

	private void getStuff(boolean refresh) {
		if (refresh) {
			refreshNews();
		} else {//加载更多
			loadMoreNews();
		}
	}

	/**
	 * Appends rows to the adapter. If the page comes back empty, page stays the same and the next
	 * pull-up asks for it again.
	 */
	private void loadMoreNews() {
		RequestService.Request request = RequestBuilderUtil.searchMajorProbabilitiesRequest(majorId
			, score
			, stuProvinceId
			, branchId
			, yxshudi
			, pici
			, luqugl
			, page
			, ConstantUtil.PAGE_COUNT);
		RequestService .getInstance(mContext)
				.requestData(request,
						new RequestService.XsCallBackListener() {
							@Override
							public void onCacheLoaded(String content) {
								// Cached content is not parsed. It only ends the refresh
								// animation, and rows come from onSuccess.
								hideList(ptr);
							}

							@Override
							public void onSuccess(String content) {
								hideList(ptr);
								boolean success = CommonService.getInstance().getOperateResult(content);
								if (success) {
									ArrayList<SchoolModel> temp = SchoolModel.parseList17(content);
									if (temp != null && temp.size() > 0) {
										adapter.addModels(temp);
										page++;
									}
								} else {
									showToast("没有更多了");
								}
							}

							@Override
							public void onFailure(Throwable error, String errMsg) {
								hideList(ptr);
								showToast(errMsg);
							}
						}, 502);
	}

	/**
	 * Always asks for page 1. On success it swaps in the new rows and resets paging, so page
	 * becomes 1 + 1 = 2.
	 */
	private void refreshNews() {
		final int refreshPage=1;
		RequestService.Request request = RequestBuilderUtil.searchMajorProbabilitiesRequest(majorId
			, score
			, stuProvinceId
			, branchId
			, yxshudi
			, pici
			, luqugl
			, refreshPage
			, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request,
						new RequestService.XsCallBackListener() {
							@Override
							public void onCacheLoaded(String content) {
								hideList(ptr);
							}

							@Override
							public void onSuccess(String content) {
								hideList(ptr);
								boolean success = CommonService.getInstance().getOperateResult(content);
								if (success) {
									ArrayList<SchoolModel> temp = SchoolModel.parseList17(content);
									if (temp != null && temp.size() > 0) {
										models=temp;
										adapter.setModels(models);
										page=refreshPage+1;
										setHasData(empty, ptr);
									} else {
										setEmpty();
									}
								} else {
									setEmpty();
								}
							}

							@Override
							public void onFailure(Throwable error, String errMsg) {
								hideList(ptr);
								showToast(errMsg);
								// Shows the error state only if no rows are loaded yet, so a
								// failed refresh keeps the old rows on screen.
								setError();
							}
						}, 502);
	}

	/**
	 * Used after a refresh that returns no rows. The empty view appears only if the list was
	 * already empty.
	 */
	private void setEmpty() {
		if (models == null || models.size() == 0) {
			setEmpty(empty, ptr);
		}
	}

	private void setError() {
		if (models == null || models.size() == 0) {
			setError(empty, ptr);
		}
	}

	class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Null rows are skipped. Otherwise only the school's code goes into the model passed
			// to the details screen.
			if (models.get(position) != null) {
				SchoolAnalysisModel sam=new SchoolAnalysisModel();
		    	sam.id=models.get(position).getCode();
		    	SchoolDetails.lauch(sam,mContext);
			}
		}

	}
}
