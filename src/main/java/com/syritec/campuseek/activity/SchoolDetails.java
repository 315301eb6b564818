/*
 * Shows one college's details. It first renders a SchoolAnalysisModel passed in the launching
 * intent, then requests fresh data for that college and renders again. setData fills the text
 * fields, the feature grid, a pie chart of student-source ratios and the boy/girl split. It also
 * sets collegeId, which the request and the buttons that open other screens rely on. Because
 * setData runs before getData, the request carries the passed model's id.
 */
package com.syritec.campuseek.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.campuseek.adapter.FtAdapter;
import com.syritec.campuseek.base.HideTitleActivity;
import com.syritec.campuseek.bean.SchoolAnalysisModel;
import com.syritec.campuseek.bean.StuSourceModel;
import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.view.NoScrollGridView;
import com.syritec.kaonaer.R;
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
 * Description:学校详细信息
 *
 */
public class SchoolDetails extends HideTitleActivity{
	/**
	 * Stays null if the extra is missing. In that case setData does nothing and collegeId stays
	 * null.
	 */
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
	private ArrayList<String> models = new ArrayList<String>();
	
	/**
	 * Set only by setData, from sam.id.
	 */
	private String collegeId = null;
	
	/**
	 * 跳转至外部
	 */
	public static void lauch(SchoolAnalysisModel sam,Context context){
		Intent intent = new Intent(context,SchoolDetails.class);
		// The model travels as a Serializable under the key "sam", which initCustomView reads
		// back.
		intent.putExtra("sam", sam);
		context.startActivity(intent);
	}
	@Override
	protected void settingInfo(){
		supportFullScreen = true;
		supportBackAlert = false;
		titleName = "学校详情";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		setXsContentView(R.layout.act_school_details);
		
		Bundle b = getIntent().getExtras();
		Serializable ser = b.getSerializable("sam");
		// A missing extra leaves sam null instead of failing the cast.
		if(ser != null){
			sam = (SchoolAnalysisModel)ser;
		}

		ivBg = (ImageView) findViewById(R.id.iv_headbg);

		findViewById(R.id.global_title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvName = (TextView) findViewById(R.id.tv_sc_name);
		tvName.setText("");
		
		tvPaming = (TextView) findViewById(R.id.tv_paming);
		tvPaming.setText("");
		
		tvEngname = (TextView) findViewById(R.id.tv_sc_engname);
		tvEngname.setText("");

		gvTese = (NoScrollGridView) findViewById(R.id.gv_sch_analy);
		adpater = new FtAdapter(mContext, models);
		gvTese.setAdapter(adpater);
		// The grid is disabled, so the feature items cannot be clicked.
		gvTese.setEnabled(false);
		
		findViewById(R.id.ll_setting_major).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes an empty name when no model was supplied.
				SettingMajorActivity.lauch(sam!=null?sam.name:"", collegeId, SchoolDetails.this);
			}
		});
		
		findViewById(R.id.ll_his_score).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HisScore4ScdtActivity.lauch(collegeId, "", "", SchoolDetails.this);
			}
		});
		
		//学校概况
		findViewById(R.id.tv_more_des).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsDetailActivity.lauchmSelf(mContext, collegeId, "1","school");
			}
		});
		//就业去向
		findViewById(R.id.tv_jiuye_more_des).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsDetailActivity.lauchmSelf(mContext, collegeId, "3","school");
			}
		});
		//收费资助
		findViewById(R.id.tv_cost_more_des).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				NewsDetailActivity.lauchmSelf(mContext, collegeId, "2","school");
			}
		});
	
		
		//院士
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

		llBingtu = (RelativeLayout) findViewById(R.id.ll_bingtu);

		tvBoy = (TextView) findViewById(R.id.ll_zhutu_nanshengbl);
		tvBoy.setText("");

		tvGirl = (TextView) findViewById(R.id.ll_zhutu_nvshengbl);
		tvGirl.setText("");

		pbBoyGirl = (ProgressBar) findViewById(R.id.progress_nannv);
		pbBoyGirl.setProgress(0);
		
		// setData must run first so that getData's request uses the collegeId it sets.
		setData();
		//刷新学校数据
		getData();
	}

	private void setData(){
		if(sam != null){
			collegeId = sam.id;
			ImageLoader.getInstance().displayImage(sam.backGroundImg, ivBg);
			tvName.setText(sam.name);
			tvPaming.setText("TOP "+sam.rank);
			tvEngname.setText(sam.engName);
			if(sam.features != null){
				models = sam.features;
				adpater.setModels(sam.features);
			}
			tvZhongdXk.setText(sam.academicianCount+"");
			tvStuCount.setText(sam.stuCount+"");
			tvMastCount.setText(sam.masterCount+"");
			tvDocCount.setText(sam.doctorCount+"");
			tvGaikuang.setText(sam.summaryShort);
			tvJiuye.setText(sam.employmentDescShort);
			tvCost.setText(sam.tuitionDescShort);

			if (sam.stuSources != null && sam.stuSources.size() > 0) {
				// There is one color per source, cycling through six palette colors. With 8
				// sources, indexes 6 and 7 reuse colors 1 and 2. Because i is always less than
				// colors.length, i%colors.length is just i.
				int[] colors = new int[sam.stuSources.size()];
				for(int i = 0;i<sam.stuSources.size();i++){
					
					switch (i%6) {
					case 0:
						colors[i%colors.length] = getResources().getColor(R.color.bingtu_color1);
						break;
					case 1:
						colors[i%colors.length] = getResources().getColor(R.color.bingtu_color2);
						break;
					case 2:
						colors[i%colors.length] = getResources().getColor(R.color.bingtu_color3);
						break;
					case 3:
						colors[i%colors.length] = getResources().getColor(R.color.bingtu_color4);
						break;
					case 4:
						colors[i%colors.length] = getResources().getColor(R.color.bingtu_color5);
						break;
					case 5:
						colors[i%colors.length] = getResources().getColor(R.color.bingtu_color6);
						break;

					default:
						break;
					}
				}

				// Slices and series renderers are matched by index, so slice i is drawn in
				// colors[i].
				CategorySeries dataset = buildCategoryDataset("生源", sam.stuSources);
				DefaultRenderer renderer = buildCategoryRenderer(colors);
				View graphicalView = ChartFactory.getPieChartView(this,dataset, renderer);
				
				// The old chart is cleared first, so the second setData call after the network
				// response replaces the chart instead of adding another.
				llBingtu.removeAllViews();
				llBingtu.addView(graphicalView);
			}

			String baifenbi = sam.boyRate+"%";
			tvBoy.setText(baifenbi);

			DecimalFormat df = new DecimalFormat("######0.00");
			// The girl share is 100 minus boyRate, formatted with two decimals. For example, a
			// boyRate of 56 gives "44.00%".
			String baifenbin = df.format(100.00 - sam.boyRate);
			baifenbin = baifenbin+"%";
			tvGirl.setText(baifenbin);
			// boyRate is scaled by 100, so 56 becomes 5600. How full the bar looks depends on the
			// bar's maximum.
			pbBoyGirl.setProgress((int)(sam.boyRate*100));
		}
	}
	
	/**
	 * Builds the pie renderer. It adds one SimpleSeriesRenderer per color, in array order, to
	 * match the dataset's slice order.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLegendTextSize(20);
		renderer.setZoomEnabled(true);
		renderer.setChartTitleTextSize(30);
		renderer.setChartTitle("学生来源比例");

		renderer.setLabelsTextSize(20);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setPanEnabled(false);//设置图表是否允许拖动
		renderer.setDisplayValues(true);//设置是否在图表上显示值
		renderer.setClickEnabled(true);//设置图表是否允许点击 

		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
	
	/**
	 * Adds one slice per source, labelled with its area and sized by its ratio.
	 */
	protected CategorySeries buildCategoryDataset(String title, ArrayList<StuSourceModel> stus) {
		CategorySeries series = new CategorySeries(title);
		for (StuSourceModel ssm : stus) {
			series.add(ssm.stuArea, ssm.stuRatio);
		}
		
		return series;
	}
	
	/**
	 * Builds a bar-chart renderer with one series renderer per color, in the given order.
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		RequestService.Request request = RequestBuilderUtil.getsearchCollegeRequest(collegeId);
		RequestService.getInstance(mContext).requestData(request,new RequestService.XsCallBackListener() {
							@Override
							public void onSuccess(String content) {
								boolean success = CommonService.getInstance().getOperateResult(content);
								if (success) {
									// The parser receives the current sam as well as the response
									// body.
									SchoolAnalysisModel temp = SchoolAnalysisModel.newInstance4Dt(content,sam);
									if (temp != null) {
										// setHasData runs before sam is replaced and the screen is
										// filled again.
										setHasData();
										sam = temp;
										setData();
									} else {
										setEmpty();
									}
								} else {
									// A failed result switches to the error view, even when the
									// passed model is already on screen.
									setError();
								}
							}
		
							@Override
							public void onFailure(Throwable error, String errMsg) {
								showToast(errMsg);
								setError();
							}
		
							// Cached content is ignored, so only the network response updates the
							// screen.
							@Override
							public void onCacheLoaded(String content) {
								
							}
						}, 502);
	}
}
