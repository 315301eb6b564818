/*
 * Searches courses by the keyword and education level handed in through lauch and shows the
 * results in a pull-to-refresh list whose rows open SearchCoursesDetailActivity. Every search goes
 * through getMajors, whether it comes from initCustomData, the search button, or a header or
 * footer pull. getMajors rereads the search box, sends the request, and in its callback either
 * fills the adapter or swaps the list for the empty view. models keeps the last list so that item
 * taps can find the id by position. initCustomData starts the first refresh through ptr, so it
 * relies on initCustomView having created ptr.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.syritec.campuseek.adapter.FourMajorAdapter;
import com.syritec.campuseek.base.ShowTitleAndBackActivity;
import com.syritec.campuseek.bean.SubMajorModel;
import com.syritec.campuseek.service.MajorService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.PullToRefreshView;
import com.syritec.kaonaer.R;

import java.util.List;

public class SearchCoursesResultActivity extends ShowTitleAndBackActivity {

	private PullToRefreshView ptr = null;
	private ListView lvMajor = null;
	private List<SubMajorModel> models = null;
	private FourMajorAdapter mAdapter = null;
	private ImageView ivKeyword = null;
	private EditText etKeyWord = null;
	private String keywords = "";
	private String eduLevel = "";

	protected void settingInfo() {
		super.settingInfo();
		titleName= "专业分析";
	}

	/**
	 * Stores both values as extras under the keys that initCustomView reads back, so the keys must
	 * match in both places.
	 */
	public static void lauch(Context context, String keywords, String eduLevel) {
		Intent intent = new Intent(context,SearchCoursesResultActivity.class);
		intent.putExtra("keywords", keywords);
		intent.putExtra("eduLevel", eduLevel);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_searchcourseresult);
		this.globalTitleView.setTitle("专业查询");
		
		// If the activity is started without these extras, getStringExtra returns null and
		// replaces the empty-string defaults.
		keywords = getIntent().getStringExtra("keywords");
		eduLevel = getIntent().getStringExtra("eduLevel");
		
		ivKeyword = (ImageView) contentLayout.findViewById(R.id.ivsearchEtdel);
		// The clear icon starts hidden and is then shown or hidden by the text watcher callback
		// below.
		setControlVisible(ivKeyword, false);
    	ivKeyword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getMajors reads the search term from the box again, so clearing the box is
				// what changes the next search.
				etKeyWord.setText("");
				keywords="";
			}
		});
    	etKeyWord = (EditText) contentLayout.findViewById(R.id.searchEt);
    	etKeyWord.setText(keywords);
    	etKeyWord.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			@Override
			public void showDelIv(boolean isShow) {
				setControlVisible(ivKeyword, isShow);
			}
		}));
    	
        contentLayout.findViewById(R.id.tvSerch).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The button only calls headerRefreshing, so the search relies on the
		    	// header-refresh listener to run getMajors(true).
		    	ptr.headerRefreshing();
		    }
		});
        
        ptr = (PullToRefreshView) contentLayout.findViewById(R.id.majorPtr);
        lvMajor = (ListView) contentLayout.findViewById(R.id.majorLv);
        lvMajor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This guards taps that come before any result; position indexes models because
				// the adapter was given this same list.
				if (models != null) {
					String majorId = models.get(position).sid;
					SearchCoursesDetailActivity.lauch(mContext, majorId);
				}
			}
		});
        mAdapter = new FourMajorAdapter(mContext);
        lvMajor.setAdapter(mAdapter);
        
        ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				getMajors(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				 getMajors(false);
			}
		});
	}
	
	@Override
	protected void initCustomData() {
		 ptr.headerRefreshing();
	}
	
	/**
	 * refresh is true for header pulls and false for footer pulls. The request carries only the
	 * keyword and eduLevel, so refresh changes just how an empty result is reported.
	 */
	private void getMajors(final boolean refresh) {
		// search with whatever is currently in the search box
		keywords = etKeyWord.getText().toString().trim();
		RequestService.Request request = RequestBuilderUtil.getSearchCourseByKeywordsRequest(keywords, eduLevel);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			@Override
			public void onSuccess(String content) {
				final List<SubMajorModel> list = MajorService.getInstance().getCourseByKeywordsFromSever(content);
				// hideList(ptr) runs on every callback outcome: success, failure and cache load.
				hideList(ptr);
				// isSucc is read from the same MajorService singleton right after the response is
				// parsed.
				if (list != null && MajorService.getInstance().isSucc()) {
					if (list != null && list.size() > 0) {
						setControlVisible(mEmptyView, false);
						setControlVisible(ptr, true);
						models = list;
						mAdapter.setList(models);
					} else if (!refresh) {
						showToast("没有更多了");
					}
					// An empty result from a header pull clears models and shows the empty view
					// with type 3. The else branch does the same when the service reports no
					// success.
					if ((list == null || list.size() == 0) && refresh) {
						models = list;
						mEmptyView.setEmptyType(3);
						setControlVisible(mEmptyView, true);
						setControlVisible(ptr, false);
					}
				} else {
					if ((list == null || list.size() == 0) && refresh) {
						models = list;
						mEmptyView.setEmptyType(3);
						setControlVisible(mEmptyView, true);
						setControlVisible(ptr, false);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String errMsg) {
				// The empty view with type 2 replaces the list only for a header pull with nothing
				// shown yet. Otherwise the old rows stay and only the error message is toasted.
				if ((models == null || models.size() == 0) && refresh) {
					mEmptyView.setEmptyType(2);
					setControlVisible(mEmptyView, true);
					setControlVisible(ptr, false);
				}
				hideList(ptr);
				showToast(errMsg);
			}
			
			@Override
			public void onCacheLoaded(String str) {
				// The cached string is not parsed, so nothing in the list changes.
				hideList(ptr);
			}
		}, 502);
	}
}
