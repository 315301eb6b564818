/*
 * Shows the major categories cached in SettingValue.zhuanke in a fixed list with pull gestures
 * off, plus a keyword box whose text is passed to a search-results screen. A row tap depends on
 * from. When from is "search", the category's sub-majors are requested from the server and listed
 * in a SubMajorSxDlg, and a pick there opens MajorDetailActivity with the category name and the
 * sub-major's own name. Otherwise the category's code and name go back to the calling activity,
 * which is then finished. With no cached categories, tapping the empty view re-runs SettingValue
 * initialization and reloads when the zhuanke list is done.
 */
package com.syritec.kaonaer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.FscsZyXxActivity;
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.activity.SearchCoursesResultActivity;
import com.syritec.kaonaer.adapter.MajorAdapter;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.SubMajorModel;
import com.syritec.kaonaer.dialog.SubMajorSxDlg;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.view.NormalEmptyView;
import com.syritec.kaonaer.view.PullToRefreshView;

import java.util.ArrayList;

public class FscszyZhuankeFragment extends BaseFragment {
	private PullToRefreshView ptr = null;
	private ListView lvZhuanye = null;
	private ArrayList<MajorModel> majors = new ArrayList<MajorModel>();
	private MajorAdapter adapter = null;
	private NormalEmptyView empty = null;

	private ImageView ivKeyword = null;
	private EditText etKeyWord = null;
	private String keywords = "";
	private ArrayList<SubMajorModel> menus = new ArrayList<SubMajorModel>();

	/**
	 * Read when a row is tapped, so set it before interaction; only "search" opens the sub-major
	 * dialog, and null or any other value returns the pick to the caller.
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	private String from;

	@Override
	protected View onCreateCustomerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_fs_zyzhuanke, container, true);

		ivKeyword = (ImageView) view.findViewById(R.id.ivsearchEtdel);
		ivKeyword.setVisibility(View.GONE);
		// 清空关键词
		ivKeyword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etKeyWord.setText("");
				keywords = "";
			}
		});

		etKeyWord = (EditText) view.findViewById(R.id.searchEt);
		// 根据输入内容显示或隐藏清除按钮
		etKeyWord.addTextChangedListener(new MyTextWatcher(
				new ShowTitleAndBackActivity.DelIvListener() {

					public void showDelIv(boolean show) {
						ivKeyword.setVisibility(show ? View.VISIBLE
								: View.GONE);

					}
				}));
		view.findViewById(R.id.tvSerch).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the box's current text, not keywords, and passes type argument "2".
						SearchCoursesResultActivity.lauch(getActivity(),
								etKeyWord.getEditableText().toString(), "2");
					}
				});
		ptr = (PullToRefreshView) view.findViewById(R.id.ptr_fs_zyzhuanke);
		lvZhuanye = (ListView) view.findViewById(R.id.lv_fs_zyzhuanke);
		adapter = new MajorAdapter(getActivity(), majors,
				new MajorAdapter.SelectMajorListener() {

					@Override
					public void onSelected(Object obj) {
						if (obj != null) {
							if (!TextUtils.isEmpty(from)
									&& from.equals("search")) {
								SubMajorModel sm = (SubMajorModel) obj;
								// Stored because the dialog title and the detail screen are built
								// later, in the asynchronous response.
								majorName = sm.getName();
								getSubMajors(sm.getCode());
							} else {
								SubMajorModel sm = (SubMajorModel) obj;
								Intent intent = new Intent();
								intent.putExtra("id", sm.getCode());
								intent.putExtra("name", sm.getName());
								// The result code is FscsZyXxActivity.requestCode with extras "id"
								// and "name", which the caller must read.
								getActivity().setResult(FscsZyXxActivity.requestCode, intent);
								getActivity().finish();
							}
						}
					}
				});
		lvZhuanye.setAdapter(adapter);
		// The list is filled from memory, not by paging, so both pull gestures are disabled.
		ptr.disableRefresh();
		ptr.disableLoadmore();

		empty = (NormalEmptyView) view.findViewById(R.id.fmobile_empty_view);
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only onDoneZhuanke reloads, so the list redraws once the zhuanke data is ready;
				// the other callbacks do nothing.
				SettingValue.initSettingValue(getActivity(), new SettingValue.InitListner() {

					@Override
					public void onDoneZhuanke() {
						getDatas() ;
					}

					@Override
					public void onDoneBenke() {
					}

					@Override
					public void onDone() {
					}
				});
			}
		});
		getDatas();
		return view;
	}

	private String majorName;

	/**
	 * majors is pointed at the shared SettingValue.zhuanke list itself, not a copy; a null or
	 * empty list switches to the empty view.
	 */
	private void getDatas() {
		if (SettingValue.zhuanke != null && SettingValue.zhuanke.size() > 0) {
			majors = SettingValue.zhuanke;
			adapter.setModels(majors);
			setHasData(empty, ptr);
		} else {
			setEmpty(empty, ptr);
		}
	}

	private void getSubMajors(String id) {
		// No cache is used, so every tap hits the server. A failed operation, an empty parse and a
		// transport error all give the same toast and no dialog.
		RequestService.Request request = RequestBuilderUtil.searchMajorsByCategoryRequest(id);
		RequestService.getInstance(getActivity()).requestData(request,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						boolean success = CommonService.getInstance()
								.getOperateResult(content);
						if (success) {
							ArrayList<SubMajorModel> temp = SubMajorModel
									.paser19(content);
							if (temp != null && temp.size() > 0) {
								menus = temp;
								showSubMajor();
							} else {
								showToast("未加载到数据");
							}
						} else {
							showToast("未加载到数据");
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						showToast("未加载到数据");
					}

					@Override
					public void onCacheLoaded(String content) {

					}

				}, RequestService.CACHE_TYPE_NOCACHE);
	}

	SubMajorSxDlg subMajorSxDlg;

	private void showSubMajor() {
		// Prevents a second dialog while one is showing; the field is not cleared after a pick, so
		// a new dialog is built only once the old one has stopped showing.
		if (subMajorSxDlg == null || !subMajorSxDlg.isShowing()) {
			subMajorSxDlg = new SubMajorSxDlg(getActivity(), menus,
					new SubMajorSxDlg.MajorSelectedesListener() {

						@Override
						public void onSelected(SubMajorModel selecteds) {
							// The detail screen gets the category name remembered at tap time plus
							// the chosen sub-major's name.
							MajorDetailActivity.lauch(selecteds.getCode(),
									majorName, selecteds.getName(),
									getActivity());
						}

					}, majorName);
			subMajorSxDlg.show();
			setDialogSize1(subMajorSxDlg);
		}
	}
}
