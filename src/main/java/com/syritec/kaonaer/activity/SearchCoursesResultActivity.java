/*
 * Shows the majors that match a keyword and an education level passed in through lauch. The two
 * extras fill the search box and the level field. Every load goes through getMajors: the first
 * load, the search button, a pull-down and a pull-up. getMajors reads the trimmed text of the box
 * and sends one uncached request. A non-empty result replaces the adapter's list, and tapping a
 * row opens that major's detail page from the list last shown. Empty or failed refreshes switch
 * the screen to the empty view instead of the list.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.FourMajorAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.SubMajorModel;
import com.syritec.kaonaer.service.MajorService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.List;

/**
 * 专业查询结果页面
 */

public class SearchCoursesResultActivity extends ShowTitleAndBackActivity{
	
	private PullToRefreshView ptr = null;						//刷新加载控件
	private ListView lvMajor = null;							//专业数据列表
	/**
	 * Null until the first successful non-empty result, which is why the item click and onFailure
	 * both check it for null.
	 */
	private List<SubMajorModel> models = null;					//数据模型
	private FourMajorAdapter mAdapter = null;					//数据适配器
	private ImageView ivKeyword = null;									//搜索关键字删除按钮
	private EditText etKeyWord = null;						//搜索关键字输入框
	private String keywords = "";										//搜索关键字
	private String eduLevel = "";							//学历层次编号
	//设置标题
	protected void settingInfo() {
		super.settingInfo();
		titleName = "专业分析";
	}
	
	/**
	 * 
	 * 描述：入口
	 * @param context
	 * @param keywords
	 * @param eduLevel
	 */
	public static void lauch(Context context,String keywords,String eduLevel){
		Intent intent = new Intent(context, SearchCoursesResultActivity.class);
		intent.putExtra("keywords", keywords);
		intent.putExtra("eduLevel", eduLevel);
		context.startActivity(intent);
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_searchcourseresult);
		globalTitleView.setTitle("专业查询");
		// May be null if the activity was started without this extra; getMajors later replaces
		// it with the trimmed text of the input box.
		keywords = getIntent().getStringExtra("keywords");
		eduLevel = getIntent().getStringExtra("eduLevel");
		ivKeyword = (ImageView)contentLayout.findViewById(R.id.ivsearchEtdel);
		// Hidden at start; the text watcher attached below toggles it through showDelIv.
		setControlVisible(ivKeyword, false);
		ivKeyword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 清空EditText的内容
				etKeyWord.setText("");
				keywords = "";
			}
		});
		etKeyWord = (EditText)contentLayout.findViewById(R.id.searchEt);
		// The text is set before the watcher is attached, so filling in the passed keyword does
		// not call showDelIv.
		etKeyWord.setText(keywords);
		etKeyWord.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			
			@Override
			public void showDelIv(boolean show) {
				setControlVisible(ivKeyword, show);
			}
		}));
		contentLayout.findViewById(R.id.tvSerch).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searching goes through the header refresh, so it runs getMajors(true) and uses
				// the same empty-view handling as a pull-down.
				ptr.headerRefreshing();
			}
		});
		ptr = (PullToRefreshView)contentLayout.findViewById(R.id.majorPtr);
		lvMajor = (ListView)contentLayout.findViewById(R.id.majorLv);
		lvMajor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(models!=null){
					// position indexes models, which always holds the list last given to the
					// adapter.
					String majorId = models.get(position).sid;
					MajorDetailActivity.lauch(majorId,models.get(position).getParentName(),
							models.get(position).getParentName(), mContext);
				}
			}
		});
		mAdapter = new FourMajorAdapter(mContext);
		lvMajor.setAdapter(mAdapter);
		ptr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				getMajors(true);
			}
		});
		ptr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getMajors(false);
			}
		});
		
	}

	@Override
	protected void initCustomData() {
		// The first load is started as a header refresh so that it takes the refresh path in
		// getMajors.
		ptr.headerRefreshing();
	}
	
	/**
	 * 
	 * 描述：按关键字获取专业数据
	 * @param refresh
	 */
	private void getMajors(final boolean refresh){
		//以输入框中的内容作为搜索关键字
		keywords = etKeyWord.getText().toString().trim();
		// The request carries only the keyword and the education level, so a pull-up sends the
		// same query as a pull-down.
		RequestService.Request request = RequestBuilderUtil.getSearchCourseByKeywordsRequest(keywords,eduLevel);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String content) {
				List<SubMajorModel> result = MajorService.getInstance().getCourseByKeywordsFromSever(content);
				// Called before any branch, so it also runs on the early return below.
				hideList(ptr);
				// Error path. With refresh true and a null or empty result, the empty view of type
				// 3 replaces the list. A failed pull-up returns with no visible change.
				if(result == null || !MajorService.getInstance().isSucc()){
					//刷新操作报错的处理方式与异常时一致
					if((result == null || result.size()==0) && refresh){
						mEmptyView.setEmptyType(3);
						setControlVisible(mEmptyView, true);
						setControlVisible(ptr, false);
					}
					return;
				}
				if(result!=null && result.size()>0){
					setControlVisible(mEmptyView, false);
					setControlVisible(ptr, true);
					// The whole list is replaced, never appended, for both pull-down and pull-up.
					models = result;
					mAdapter.setList(models);
				}else {
					//只加载更多的时候才提示没有更多的数据
					if(refresh == false){
						showToast("没有更多了");
					}
				}
				// Example: a pull-down returning [] shows the empty view and hides the list, while
				// a pull-up returning [] only shows the toast above.
				if(( result==null || result.size()==0) && refresh){
					mEmptyView.setEmptyType(3);
					setControlVisible(mEmptyView, true);
					setControlVisible(ptr, false);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				// The error view appears only on a refresh with nothing loaded yet. Otherwise the
				// old list stays visible and only the message is shown.
				if((models == null || models.size()==0) && refresh){
					mEmptyView.setEmptyType(NormalEmptyView.TYPE_ERROR);
					setControlVisible(mEmptyView, true);
					setControlVisible(ptr, false);
				}
				hideList(ptr);
				showToast(errMsg);
			}
			
			@Override
			public void onCacheLoaded(String content) {
				// Only stops the list's loading state, since the request asks for no cache.
				hideList(ptr);
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}
	
}
