/*
 * Renders a school detail page from a SchoolAnalysisModel passed in the "sam" intent extra, then
 * requests the full college record by id without cache and renders again with the returned model.
 * initCustomView binds and blanks every view and wires the link rows. It must call setData before
 * getData, because setData is what copies sam.id into collegeId. setData fills the text fields,
 * the feature grid, a pie chart of student sources built by buildCategoryDataset and
 * buildCategoryRenderer, and the boy/girl ratio bar. A static instance field exposes the live
 * activity and is cleared on destroy.
 */
package com.syritec.kaonaer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.FtAdapter;
import com.syritec.kaonaer.base.HideTitleActivity;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.StuSourceModel;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NoScrollGridView;
import com.miteto.mba.imageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 学校详情页面
 */
public class SchoolDetails extends HideTitleActivity {

	/**
	 * Set in initCustomView and cleared in onDestroy only while it still refers to this object, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static SchoolDetails instance = null;

	private SchoolAnalysisModel sam = null;

	private ImageView ivBg = null;
	private TextView tvName = null;
	private TextView tvPaming = null;
	private TextView tvEngname = null;
	private TextView tvZhongdXk = null;
	private TextView tvStuCount = null;
	private TextView tvMastCount = null;
	private TextView tvDocCount = null;
	private TextView tvGaikuang = null;
	private TextView tvJiuye = null;
	private TextView tvCost = null;
	private TextView tvBoy = null;
	private TextView tvGirl = null;
	private ProgressBar pbBoyGirl = null;
	private RelativeLayout llBingtu = null;
	private NoScrollGridView gvTese = null;

	private FtAdapter adpater = null;

	/**
	 * Empty list handed to the adapter at creation; setData replaces it with sam.features when
	 * present.
	 */
	private ArrayList<String> models = new ArrayList<String>();

	/**
	 * Stays null until setData copies sam.id; getData and every link row use it.
	 */
	private String collegeId = null;

	private LinearLayout ll_sc_paiming;

	// 启动方式
	public static void lauch(SchoolAnalysisModel sam, Context context) {
		// The model travels as a Serializable extra under "sam", the key read in initCustomView.
		Intent intent = new Intent(context, SchoolDetails.class);
		intent.putExtra("sam", sam);
		context.startActivity(intent);
	}

	@Override
	protected void settingInfo() {
		// Options for the HideTitleActivity base class: full screen, no back confirmation and a
		// fixed title.
		this.supportFullScreen = true;
		this.supportBackAlert = false;
		this.titleName = "学校详情";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_school_details);
		instance = this;

		// sam stays null if the extra is missing. In that case setData draws nothing and collegeId
		// remains null when getData runs.
		Serializable ser = getIntent().getExtras().getSerializable("sam");
		if (ser != null) {
			sam = (SchoolAnalysisModel) ser;
		}
		ivBg = (ImageView) findViewById(R.id.iv_headbg);

		findViewById(R.id.global_title_back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvName = (TextView) findViewById(R.id.tv_sc_name);
		// Each text view is blanked first, so the fields start empty until setData fills them.
		tvName.setText("");

		tvPaming = (TextView) findViewById(R.id.tv_paming);
		tvPaming.setText("");

		tvEngname = (TextView) findViewById(R.id.tv_sc_engname);
		tvEngname.setText("");

		ll_sc_paiming = (LinearLayout) findViewById(R.id.ll_sc_paiming);

		gvTese = (NoScrollGridView) findViewById(R.id.gv_sch_analy);
		adpater = new FtAdapter(mContext, models);
		gvTese.setAdapter(adpater);
		// The feature grid is display only; disabling it turns off item presses.
		gvTese.setEnabled(false);

		// 设置专业
		findViewById(R.id.ll_setting_major).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any open SearchCourseOpenSchoolActivity is finished before the major screen
				// opens, and an empty name is passed when no model exists.
				if (SearchCourseOpenSchoolActivity.instance != null) {
					SearchCourseOpenSchoolActivity.instance.finish();
				}
				SettingMajorActivity.lauch((sam != null ? sam.name : ""), collegeId, SchoolDetails.this);
			}
		});

		// 历年分数线
		findViewById(R.id.ll_his_score).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HisScore4ScdtActivity.lauch(collegeId, "", "", "", SchoolDetails.this);
			}
		});

		// 更多学校介绍
		findViewById(R.id.tv_more_des).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsDetailActivity.lauchmSelf(mContext, collegeId, "1", "school");
			}
		});

		// 更多就业前景
		findViewById(R.id.tv_jiuye_more_des).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsDetailActivity.lauchmSelf(mContext, collegeId, "3", "school");
			}
		});

		// 更多费用
		findViewById(R.id.tv_cost_more_des).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsDetailActivity.lauchmSelf(mContext, collegeId, "2", "school");
			}
		});

		tvZhongdXk = (TextView) findViewById(R.id.tv_sc_zhongdiancount);
		tvZhongdXk.setText("");

		tvStuCount = (TextView) findViewById(R.id.tv_sc_stu_c);
		tvStuCount.setText("");

		tvMastCount = (TextView) findViewById(R.id.tv_sc_mast_c);
		tvMastCount.setText("");

		tvDocCount = (TextView) findViewById(R.id.tv_sc_doc_c);
		tvDocCount.setText("");

		tvGaikuang = (TextView) findViewById(R.id.tv_gaikuang_des);
		tvGaikuang.setText("");

		tvJiuye = (TextView) findViewById(R.id.tv_jiuye_des);
		tvJiuye.setText("");

		tvCost = (TextView) findViewById(R.id.tv_cost_des);
		tvCost.setText("");

		// 饼图
		llBingtu = (RelativeLayout) findViewById(R.id.ll_bingtu);

		tvBoy = (TextView) findViewById(R.id.ll_zhutu_nanshengbl);
		tvBoy.setText("");
		tvGirl = (TextView) findViewById(R.id.ll_zhutu_nvshengbl);

		tvGirl.setText("");

		pbBoyGirl = (ProgressBar) findViewById(R.id.progress_nannv);
		pbBoyGirl.setProgress(0);
		// setData must run before getData, since it sets the collegeId that the request uses.
		setData(); // 页面更新显示
		getData();
	}

	/**
	 * 设置显示数据
	 */
	private void setData() {
		if (sam != null) {
			collegeId = sam.id;
			ImageLoader.getInstance().displayImage(sam.image, ivBg);
			tvName.setText(sam.name);
			
			// A rank of "9999" hides the rank row; any other value is shown with a prefix, so rank
			// "12" gives "TOP 12".
			if (sam.rank.equals("9999")) {
				ll_sc_paiming.setVisibility(View.GONE);
			} else {
				ll_sc_paiming.setVisibility(View.VISIBLE);
				tvPaming.setText("TOP " + sam.rank);
			}
			
			tvEngname.setText(sam.engName);
			// When features are null the grid keeps its previous items.
			if (sam.features != null) {
				models = sam.features;
				adpater.setModels(sam.features);
			}
			tvZhongdXk.setText("" + sam.academicianCount);
			tvStuCount.setText("" + sam.stuCount);
			tvMastCount.setText("" + sam.masterCount);
			tvDocCount.setText("" + sam.doctorCount);
			tvGaikuang.setText(sam.summaryShort);
			tvJiuye.setText(sam.employmentDescShort);
			tvCost.setText(sam.tuitionDescShort);

			// 设置饼图的数据
			if (sam.stuSources != null && sam.stuSources.size() > 0) {

				// 饼图
				int[] colors = new int[sam.stuSources.size()];

				// Colours cycle through six palette entries by i % 6, so eight sources get colours
				// 1 to 6 and then 1 and 2. Since i is always below the array length, colors[i %
				// colors.length] is simply colors[i].
				for (int i = 0; i < sam.stuSources.size(); i++) {

					switch (i % 6) {
						case 0:
							colors[i % colors.length] = getResources().getColor(R.color.bingtu_color1);
							break;
						case 1:
							colors[i % colors.length] = getResources().getColor(R.color.bingtu_color2);
							break;
						case 2:
							colors[i % colors.length] = getResources().getColor(R.color.bingtu_color3);
							break;
						case 3:
							colors[i % colors.length] = getResources().getColor(R.color.bingtu_color4);
							break;
						case 4:
							colors[i % colors.length] = getResources().getColor(R.color.bingtu_color5);
							break;
						case 5:
							colors[i % colors.length] = getResources().getColor(R.color.bingtu_color6);
							break;
						default:
							break;
					}
				}

				// Slices and colours line up by index: the i-th source becomes the i-th slice and
				// is drawn with colors[i].
				CategorySeries dataset = buildCategoryDataset("生源", sam.stuSources);
				DefaultRenderer renderer = buildCategoryRenderer(colors);
				View graphicalView = ChartFactory.getPieChartView(this, dataset, renderer);
				// Old chart views are removed first, so the second setData call after the fetch
				// replaces the chart instead of adding another.
				llBingtu.removeAllViews();
				llBingtu.addView(graphicalView);

			}

			// 设置柱图数据
			tvBoy.setText(sam.boyRate + "%");

			// The pattern always gives two decimals and at least one integer digit. With boyRate
			// 56.25 the girl share is 100.0 - 56.25 = 43.75, shown as "43.75%", while the boy text
			// is built from boyRate directly.
			java.text.DecimalFormat df = new java.text.DecimalFormat("######0.00");
			String baifenbin = df.format(100.0 - sam.boyRate);
			baifenbin = baifenbin + "%";
			tvGirl.setText(baifenbin);

			// Progress is the boy rate times 100, truncated to int; 56.25 gives 5625.
			pbBoyGirl.setProgress((int) (sam.boyRate * 100.0));
		}
	}

	/**
	 * Builds a category renderer to use the provided colors.
	 * 
	 * @param colors
	 *            the colors
	 * @return the category renderer
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		// Pie renderer with zoom on, pan off and slice values shown. It adds one
		// SimpleSeriesRenderer per colour in array order, so slice i uses colors[i].
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLegendTextSize(20.0F);

		renderer.setZoomEnabled(true);
		renderer.setChartTitleTextSize(30.0F);
		renderer.setChartTitle("学生来源比例");
		renderer.setLabelsTextSize(20.0F); // 设置显示字体的大小

		renderer.setLabelsColor(Color.BLACK); // 设置颜色
		renderer.setPanEnabled(false);

		renderer.setDisplayValues(true); // 设置是否显示数字
		renderer.setClickEnabled(true);

		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * Builds a category series using the provided values.
	 * 
	 * @param title
	 *            the series title
	 * @param stus
	 *            the student sources
	 * @return the category series
	 */
	protected CategorySeries buildCategoryDataset(String title, ArrayList<StuSourceModel> stus) {
		// Adds one slice per source in list order, labelled by stuArea with stuRatio as its value;
		// an empty list gives a series with no slices.
		CategorySeries series = new CategorySeries(title);
		for (StuSourceModel s : stus) {
			series.add(s.stuArea, s.stuRatio);
		}
		return series;
	}

	/**
	 * Builds an XY multiple series renderer.
	 * 
	 * @param colors
	 *            the series rendering colors
	 * @return the XY multiple series renderers
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		// Applies fixed text sizes for axis titles, chart title, labels and legend, then adds one
		// series renderer per colour, in order.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16.0F);
		renderer.setChartTitleTextSize(20.0F);
		renderer.setLabelsTextSize(15.0F);
		renderer.setLegendTextSize(15.0F);
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 获取学校详情
	 */
	private void getData() {
		// collegeId comes from setData and is null here when no model was passed.
		RequestService.Request request = RequestBuilderUtil.getsearchCollegeRequest(collegeId);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

			@Override
			public void onCacheLoaded(String content) {
			}

			@Override
			public void onSuccess(String content) {
				boolean success = CommonService.getInstance().getOperateResult(content);
				if (success) {
					// newInstance4Dt combines the response with the current sam. A null result
					// shows the empty state, while a failed operate result or a network failure
					// shows the error state.
					SchoolAnalysisModel temp = SchoolAnalysisModel.newInstance4Dt(content, sam);
					if (temp != null) {
						setHasData();
						// sam is replaced before setData so the page redraws from the fetched
						// model.
						sam = temp;

						setData(); // 页面更新显示
					} else {
						setEmpty();
					}
				} else {
					setError();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				showToast(errMsg);
				setError();
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
