/*
 * Searches schools by keyword, province, and college feature, and shows them in a paged list. The
 * filter choices are kept in fields, and the two popups and the search box update them. Every
 * change then triggers a header refresh. getData builds the request from the box text, those
 * fields and the current page. A refresh resets to page 1 and replaces the list, while a load-more
 * appends to it. The page number advances only when rows arrive. Tapping a row opens that school's
 * detail page.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.SchoolAnalysisAdapter;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 学校分析界面
 */

public class SearchSchoolAnalysisActivity extends ShowTitleAndBackActivity{

	/**
	 * Next page to request. Example: a refresh asks for page 1, and getting rows sets it to 2. A
	 * pull-up then asks for 2 and moves it to 3.
	 */
	private int page = 1;												//当前第几页.
	private String keyword = "";										//关键字.
	private String provinceId = "";										//省份级别ID
	/**
	 * sid of the first selected college feature, or empty when none is selected.
	 */
	private String collegeFeaturedId = "";
	private String collegeClazzId = "";									//学校级别ID.
	private String collegeFormId = "";									//学校隶属ID.
	private String eduLevelId = "";										//学历层次ID.
	private String collegeTypeId = "";									//学校类型ID
	private NormalEmptyView empty = null;			//空或网络错误界面
	private TextView tvAddress = null;								//所在地
	private ImageView ivAddress = null;								//所在地三角形图标
	private LinearLayout llAddress = null;							//所在地区域
	private TextView tvCate = null;								//院校种类
	private ImageView ivCate = null;								//院校种类三角形图标
	private LinearLayout llCate = null;							//院校种类
	private PullToRefreshView ptr = null;						//刷新加载控件
	private ListView lvList = null;							//学校数据列表
	/**
	 * The adapter is built on this same list, so appended rows land here too. A refresh swaps in a
	 * new list and hands it over with setModels.
	 */
	private ArrayList<SchoolAnalysisModel> models = new ArrayList<SchoolAnalysisModel>();				//数据模型
	private SchoolAnalysisAdapter adapter = null;				//数据适配器
	/**
	 * The picker state from the feature popup, passed back in so the popup reopens with the same
	 * choices.
	 */
	private ArrayList<DlgDataPicker> mores = new ArrayList<DlgDataPicker>();		//院校特色	
	private ImageView ivKeyword = null;									//搜索关键字删除按钮
	private EditText etKeyWord = null;						//搜索关键字输入框
	
	protected void settingInfo() {
		supportBackAlert = false;
		titleName = "学校分析";
	}
	
	/**
	 * 
	 * 描述：入口
	 * @param context
	 */
	public static void lauch(Context context){
		Intent intent = new Intent(context, SearchSchoolAnalysisActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_searchschoolanalysis);
		globalTitleView.setTitle(R.string.search_schoolanalysis);
		globalTitleView.setBackVisible(true);
		tvAddress = (TextView)findViewById(R.id.tv_tabs_xxfx_yxsd);
		ivAddress = (ImageView)findViewById(R.id.iv_tabs_xxfx_yxsd);
		tvCate = (TextView)findViewById(R.id.tv_tabs_xxfx_yxfl);
		ivCate = (ImageView)findViewById(R.id.iv_tabs_xxfx_yxfl);
		
		ivKeyword = (ImageView)findViewById(R.id.ivsearchEtdel);
		ivKeyword.setVisibility(View.GONE);
		ivKeyword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 清空EditText的内容
				etKeyWord.setText("");
				// getData reads the box text directly rather than this field.
				keyword = "";
			}
		});
		etKeyWord = (EditText)findViewById(R.id.searchEt);
		etKeyWord.addTextChangedListener(new MyTextWatcher(new DelIvListener() {
			
			@Override
			public void showDelIv(boolean show) {
				ivKeyword.setVisibility(show?View.VISIBLE:View.GONE);
			}
		}));
		findViewById(R.id.tvSerch).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ptr.headerRefreshing();
			}
		});
		llAddress = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_yxsd);
		llAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupWindowManager.showLocationPopupWindow(mContext, llAddress, ivAddress,
						provinceId,new PopupWindowManager.LocationSelectListenr() {
						@Override
						public void onSelected(String id, String menStr) {
							// An empty id means no province, so the label goes back to its default
							// text.
							if(TextUtils.isEmpty(id)){
								tvAddress.setText(R.string.search_school_yysd);
							}else {
								tvAddress.setText(menStr);
							}
							// provinceId is stored even when no refresh follows, so the next
							// search uses it.
							provinceId = id;
							if(!TextUtils.isEmpty(menStr)){
								ptr.headerRefreshing();
							}
						};
					});
			}
		});
		
		llCate = (LinearLayout)findViewById(R.id.ll_tabs_xxfx_yxfl);
		llCate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupWindowManager.showFeaturePopupWindow(mContext, 
						llCate, ivCate, MoreModel.type_college_features,
						mores, new PopupWindowManager.FeatureModelListner() {
							
							@Override
							public void onDone(ArrayList<DlgDataPicker> datas) {
								// The returned list is kept so that the next popup starts from
								// these selections.
								mores = datas;
								collegeFeaturedId = "";
								for (DlgDataPicker d : datas) {
									if(d.isSelected){
										// Only the first selected feature is sent. If none is
										// selected, no feature id is sent.
										collegeFeaturedId = d.sid;
										break;
									}
								}
								// Refreshes after every confirm, including one that clears all
								// features.
								ptr.headerRefreshing();
							}
						});
			}
		});
		
		empty = (NormalEmptyView)findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the list back in before retrying, so the retry runs as a first-page load.
				setHasData(empty,ptr);
				getData(true);
			}
		});
		ptr = (PullToRefreshView)findViewById(R.id.ptr_samescore);
		lvList = (ListView)findViewById(R.id.lv_samescore);
		adapter = new SchoolAnalysisAdapter(mContext, models);
		lvList.setAdapter(adapter);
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
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// getItem may return null, so the row is cast only after the check.
				Object obj = adapter.getItem(pos);
				if(obj != null){
					SchoolAnalysisModel sam = (SchoolAnalysisModel)obj;
					SchoolDetailActivity.lauch(sam,
							SearchSchoolAnalysisActivity.this);
				}
			}
		});
		// The first load is started here, at the end of view setup.
		ptr.headerRefreshing();
	}

	@Override
	protected void initCustomData() {
		// Default province from the saved settings. collegeClazzId is reset so the search starts
		// with no class filter.
		provinceId = SettingValue.getDfPriId();
		collegeClazzId = "";
	}

	/**
	 * 
	 * 描述：搜索学校 
	 * @param refresh
	 */
	private void getData(final boolean refresh){
		//若是刷新，加载第一页
		if(refresh)
			page = 1;
		// PAGE_COUNT is the page size. Together with page it selects which slice of results the
		// server returns.
		RequestService.Request request = RequestBuilderUtil.getSearchCollegesRequest(etKeyWord.getEditableText().toString().trim(),
				provinceId, collegeFeaturedId, collegeClazzId, collegeFormId,
				eduLevelId, collegeTypeId, page, ConstantUtil.PAGE_COUNT);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String content) {
				// The server's success flag is read before any parsing. A false flag goes to the
				// error branch below.
				boolean succ = CommonService.getInstance().getOperateResult(content);
				hideList(ptr);
				if (succ) {
					//刷新
					if(refresh) {
						ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel.parseList2(content);
						 if (temps != null && temps.size() > 0) {
							 	models = temps;
								adapter.setModels(models);
								setHasData(empty, ptr);
								// page advances only after rows arrive, so an empty pull-up leaves
								// it unchanged and the next pull-up asks for the same page.
								++page;
							} else {
								
								// A refresh that returns no rows shows the empty view. page stays
								// at 1.
								setEmpty(empty, ptr);
							}
					}
					//加载更多
					else {
						ArrayList<SchoolAnalysisModel> temps = SchoolAnalysisModel.parseList2(content);
						if (temps != null && temps.size() > 0) {
							// Load-more appends through the adapter, which shares models.
							adapter.addModels(temps);
							++page;
						} else {
							showToast("已经没有更多了");
						}
					}
				} else {
					//刷新的时候报错需要按异常处理
					if((models == null || models.size()==0) && refresh){
						setError(empty, ptr);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				hideList(ptr);
				// Same rule as the error flag above: an existing list survives a failed request.
				if((models == null || models.size()==0) && refresh){
					setError(empty, ptr);
				}
			}
			
			@Override
			public void onCacheLoaded(String content) {
				hideList(ptr);
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}
}
