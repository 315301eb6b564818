/*
 * Dialog that lists a college's per-major admission scores for one branch, batch, province and
 * year, loaded page by page through RequestService. Pulling the header reloads page 1 and replaces
 * the rows; pulling the footer asks for the next page and appends it. The dialog keeps its own
 * models list while the adapter holds a separate copy, so both are updated on each load. The first
 * load starts from onCreate, and tapping the empty view starts it again.
 */
package com.syritec.kaonaer.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

/**
 *录取分数线
 */
public class MajorLqScoreLine extends com.syritec.kaonaer.base.BaseDialog{
	private PullToRefreshView ptr = null;
	private ListView lvList = null;
	private String collegeId = "";
	private String branchId = "";
	private String admitBatchId = "";
	private String provinceId = "";
	private String year = "";
	private ArrayList<HisScoreModel> models = new ArrayList<HisScoreModel>();
	private HisZyScoreAdapter adapter = null;
	private NormalEmptyView empty = null;
	/**
	 * Next page to request; starts at 1 and only moves forward after a page that returned rows.
	 */
	private int page = 1;
	public MajorLqScoreLine(Context context,String collegeId, String branchId,String admitBatchId,String provinceId,String year){
		super(context);
		this.collegeId = collegeId;
		this.branchId = branchId;
		this.admitBatchId = admitBatchId;
		this.provinceId = provinceId;
		this.year = year;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_major_lqfenshuxian);
		empty = (NormalEmptyView)findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		findViewById(R.id.dlg_major_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ptr = (PullToRefreshView)findViewById(R.id.ptr_ddl_zylqfsx);
		lvList = (ListView)findViewById(R.id.lv_ddl_zylqfsx);
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getData(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getData(false);
			}
		});
		// The adapter starts out with its own copy of this list.
		adapter = new HisZyScoreAdapter(context,new ArrayList<HisScoreModel>(models));
		lvList.setAdapter(adapter);
		// 第一次进行刷新请求
		ptr.headerRefreshing();
	}

	/** 获取数据 **/
	private void getData(final boolean refresh) {
    	// Example: the first refresh asks for page 1; if rows come back page becomes 2, the footer
    	// then asks for page 2, and an empty page 2 leaves page at 2 and shows the no-more toast.
    	if (refresh) {
			page = 1;
		}
		RequestService.Request request = RequestBuilderUtil.searchCollegeMajorScoresRequest(collegeId,branchId,admitBatchId,
				provinceId,year,page,ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(context).requestData(request, new RequestService.XsCallBackListener() {
			@Override
			public void onCacheLoaded(String content) {
				hideList(ptr);
			}

			@Override
			public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(
						content);
				hideList(ptr);
				if (success) {
					ArrayList<HisScoreModel> temp = HisScoreModel.parse16(content);
					if (temp != null && temp.size() > 0) {
						page++;
						if (refresh) {
							// A refresh replaces all rows, and a copy of the new list goes to the adapter.
							models = temp;
							adapter.setModels(new ArrayList<HisScoreModel>(models));
						} else {
							models.addAll(temp);
							// The adapter's list is a separate copy, so the new page is added to
							// both lists; adding only to models would leave the screen unchanged.
							adapter.addModels(temp);
						}
						setHasData(empty, ptr);
					} else {
						if (!refresh) {
							showToast("没有更多了");
						}
					}
					// Runs after every successful refresh reply; setEmpty shows the empty view
					// only when models holds no rows.
					if (refresh) {
						setEmpty();
					}
				} else {
					// A failed operation here or a failed request in onFailure shows the error
					// state only on a refresh, and only when no rows are held.
					if (refresh) {
						setError();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				if (refresh) {
					setError();
				}
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}
    
	/** 加载加载空数据 **/
	private void setEmpty() {
		if (models == null || models.size() == 0) {
			setEmpty(empty,ptr);
		}
	}

	/** 错误 **/
	private void setError() {
		if (models == null || models.size() == 0) {
			setError(empty,ptr);
		}
	}
}
