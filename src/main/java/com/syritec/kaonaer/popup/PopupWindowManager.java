/*
 * Builds and shows dropdown pickers anchored below a view, each a PopupWindow filled from a list
 * of DlgDataPicker or MoreModel items. Each public show method either builds its window itself or
 * delegates to a private builder. The builder inflates a layout, copies the data list, marks the
 * entry whose sid equals selectId, installs an adapter and shows the window under the anchor. The
 * adapter and window for each group of pickers sit in static fields shared by that group, and the
 * click handlers read those fields when they fire, so they act on the group's most recently built
 * window. A tap on an item, or on the confirm button in the multi-select pickers, reports to the
 * listener and dismisses the window; every dismissal turns the optional arrow image back down.
 */
package com.syritec.kaonaer.popup;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.adapter.FeatureAdapter;
import com.syritec.kaonaer.adapter.MoreAdapter;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.bean.SettingValue;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowManager {

	// province
	public static interface LocationSelectListenr {

		/**
		 * Called once per item tap with the tapped entry's sid and label, before the window is
		 * dismissed; the prepended 不限 entry arrives with an empty sid.
		 */
		public void onSelected(String sid, String menuStr);

	}

	/**
	 * Shared by the three location pickers; the item handlers read it when a tap arrives rather
	 * than capturing it, so it refers to the adapter of the location window built last.
	 */
	private static PopLocationAdapter adpaterLocation = null;

	/**
	 * Reassigned by every location show call; the item handlers dismiss whatever window it holds
	 * at tap time.
	 */
	private static PopupWindow popLocation = null;

	/**
	 * Province picker over SettingValue.provinces with a 不限 entry inserted first, laid out by the
	 * grid in pop_location.
	 */
	public static void showLocationPopupWindow(final Activity context,
			View anchor, final ImageView arrow, final String selectId,
			final LocationSelectListenr ls) {

		View view = context.getLayoutInflater().inflate(R.layout.pop_location,
				null);

		// Every grid builder looks up the same gv_pop_yxsd id, in both pop_location and pop_list.
		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);

		// clone copies the list but not its elements, so inserting the 不限 entry leaves
		// SettingValue.provinces unchanged, while setting isSelected below writes to the province
		// objects that list shares.
		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) SettingValue.provinces
				.clone();
		DlgDataPicker ddp = new DlgDataPicker();
		ddp.sid = "";
		ddp.menuStr = "不限";

		// Inserted at index 0 so grid position 0 is the catch-all entry; with selectId "" the loop
		// below stops on it.
		temp.add(0, ddp);
		// Marks only the first entry whose sid equals selectId, then stops; a null selectId
		// matches nothing because equals(null) is false. Example: with sids "", "11", "12" and
		// selectId "12", index 2 is marked.
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		adpaterLocation = new PopLocationAdapter(context, temp, selectId);
		gvOptions.setAdapter(adpaterLocation);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the adapter's list, which includes the 不限 entry, so position 0
				// yields sid "".
				DlgDataPicker sm = (DlgDataPicker) adpaterLocation
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				// Dismissing fires the dismiss listener below, which turns the arrow back down.
				popLocation.dismiss();
			}
		});
		popLocation = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Focusable with outside touches enabled lets a touch outside the window close it, through
		// the same dismiss listener as an item tap.
		popLocation.setFocusable(true);
		popLocation.setOutsideTouchable(true);
		popLocation.update();
		popLocation.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		// Runs on every dismissal, whatever caused it, so the arrow returns to its down image
		// whenever arrow is non-null.
		popLocation.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		// The arrow is turned up only after the window is shown.
		popLocation.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}

	/**
	 * Same as the province picker above but with no 不限 entry, so positions map straight onto
	 * SettingValue.provinces and a selectId of "" marks nothing.
	 */
	public static void showLocationPopupWindowNoUnlimit(
			final Activity context, View anchor, final ImageView arrow,
			final String selectId, final LocationSelectListenr ls) {

		View view = context.getLayoutInflater().inflate(R.layout.pop_location,
				null);

		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);

		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) SettingValue.provinces
				.clone();
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		adpaterLocation = new PopLocationAdapter(context, temp, selectId);
		gvOptions.setAdapter(adpaterLocation);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DlgDataPicker sm = (DlgDataPicker) adpaterLocation
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				popLocation.dismiss();
			}
		});
		popLocation = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popLocation.setFocusable(true);
		popLocation.setOutsideTouchable(true);
		popLocation.update();
		popLocation.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popLocation.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		popLocation.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}

	/**
	 * Overload taking its own data list in place of SettingValue.provinces; it shows nothing when
	 * datas is null, and otherwise inserts the 不限 entry like the first variant.
	 */
	public static void showLocationPopupWindow(final Activity context,
			View anchor, final ImageView arrow, final String selectId,
			final LocationSelectListenr ls, ArrayList<DlgDataPicker> datas) {

		if (datas == null) {
			return;
		}
		View view = context.getLayoutInflater().inflate(R.layout.pop_location,
				null);

		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);

		// Only the copy receives the 不限 entry; the caller's list keeps its size, though its
		// elements' isSelected flags may be set below.
		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) datas.clone();
		DlgDataPicker ddp = new DlgDataPicker();
		ddp.sid = "";
		ddp.menuStr = "不限";

		temp.add(0, ddp);
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		adpaterLocation = new PopLocationAdapter(context, temp, selectId);
		gvOptions.setAdapter(adpaterLocation);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DlgDataPicker sm = (DlgDataPicker) adpaterLocation
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				popLocation.dismiss();
			}
		});
		popLocation = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popLocation.setFocusable(true);
		popLocation.setOutsideTouchable(true);
		popLocation.update();
		popLocation.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popLocation.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		popLocation.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}

	// city
	public static interface CitySelectListenr {

		/**
		 * Same callback shape as the location listener; the mentor-type picker reports through it
		 * too.
		 */
		public void onSelected(String sid, String menuStr);

	}

	/**
	 * Shared by the city and mentor-type pickers and used by updateCity, so it refers to whichever
	 * of the two was built last.
	 */
	private static PopLocationAdapter adpaterCity = null;

	private static PopupWindow popCity = null;

	/**
	 * City picker over a caller-supplied list; null citys returns at once. It builds the same grid
	 * as the location picker with a 不限 entry at 0, but keeps its state in the city fields, so a
	 * location window and a city window are tracked separately.
	 */
	public static void showCityPopupWindow(final Activity context, View anchor,
			final ImageView arrow, final String selectId,
			final CitySelectListenr ls, ArrayList<DlgDataPicker> citys) {

		if (citys == null) {
			return;
		}
		View view = context.getLayoutInflater().inflate(R.layout.pop_location,
				null);

		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);

		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) citys
				.clone();
		DlgDataPicker ddp = new DlgDataPicker();
		ddp.sid = "";
		ddp.menuStr = "不限";

		temp.add(0, ddp);
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		// Assigned before the click listener can fire; the listener reads adpaterCity at tap time.
		adpaterCity = new PopLocationAdapter(context, temp, selectId);
		gvOptions.setAdapter(adpaterCity);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DlgDataPicker sm = (DlgDataPicker) adpaterCity
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				popCity.dismiss();
			}
		});

		popCity = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popCity.setFocusable(true);
		popCity.setOutsideTouchable(true);
		popCity.update();
		popCity.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popCity.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		popCity.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}

	}

	
	/**
	 * Identical to showCityPopupWindow apart from its data; it reuses adpaterCity and popCity, so
	 * opening it replaces the city picker's stored state.
	 */
	public static void showMenterTypePopupWindow(final Activity context,
			View anchor, final ImageView arrow, final String selectId,
			final CitySelectListenr ls, ArrayList<DlgDataPicker> menterTypes) {

		if (menterTypes == null) {
			return;
		}
		View view = context.getLayoutInflater().inflate(R.layout.pop_location,
				null);

		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);

		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) menterTypes
				.clone();
		DlgDataPicker ddp = new DlgDataPicker();
		ddp.sid = "";
		ddp.menuStr = "不限";

		temp.add(0, ddp);
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		adpaterCity = new PopLocationAdapter(context, temp, selectId);
		gvOptions.setAdapter(adpaterCity);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DlgDataPicker sm = (DlgDataPicker) adpaterCity
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				popCity.dismiss();
			}
		});

		popCity = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popCity.setFocusable(true);
		popCity.setOutsideTouchable(true);
		popCity.update();
		popCity.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popCity.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		popCity.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}

	}
	
	/**
	 * Instance method acting on the static city adapter; adpaterCity is assigned only by
	 * showCityPopupWindow or showMenterTypePopupWindow, so one of them must have run first. The
	 * models are handed over as given, with no 不限 entry inserted, unlike in the show methods.
	 */
	public void updateCity(ArrayList<DlgDataPicker> models) {
		adpaterCity.setModels(models);
	}

	// 录取批次
	public static interface SingleListSelectListenr {

		public void onSelected(String sid, String menuStr);

	}

	/**
	 * Shared by showListData and showCommonData, so the single-column lists and the three-column
	 * question-group grid both dismiss through popLuqupc.
	 */
	private static PopListAdapter adpaterLuqupc = null;

	private static PopupWindow popLuqupc = null;

	/**
	 * Single-column builder behind the batch, chance, enrollment-year, college-class and subject
	 * pickers; it inserts the 不限 entry for every list except SettingValue.enroll_years.
	 */
	private static void showListData(final Activity context, View anchor,
			final ImageView arrow, String selectId,
			ArrayList<DlgDataPicker> datas, final SingleListSelectListenr ls) {
		View view = context.getLayoutInflater().inflate(R.layout.pop_list, null);

		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);
		// pop_list's grid is forced to one column, so it reads as a vertical list.
		gvOptions.setNumColumns(1);

		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) datas
				.clone();
		DlgDataPicker ddp = new DlgDataPicker();
		// Reference comparison, not equals: only the SettingValue.enroll_years list object itself
		// skips the 不限 entry, and a copy of it would still get one. Example: for a two-entry year
		// list, positions 0 and 1 are its own two entries.
		if (datas != SettingValue.enroll_years) {
			ddp.sid = "";
			ddp.menuStr = "不限";

			temp.add(0, ddp);
		}
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		adpaterLuqupc = new PopListAdapter(context, temp, selectId);
		gvOptions.setAdapter(adpaterLuqupc);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter read here is whichever single-column list was built last.
				DlgDataPicker sm = (DlgDataPicker) adpaterLuqupc
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				popLuqupc.dismiss();
			}
		});
		popLuqupc = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popLuqupc.setFocusable(true);
		popLuqupc.setOutsideTouchable(true);
		popLuqupc.update();
		popLuqupc.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popLuqupc.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		popLuqupc.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}

	/**
	 * Adapter of the question-group grid; its window is held in popLuqupc, which is shared with
	 * the list builder.
	 */
	private static PopQuestionGroupAdapter groupAdapter = null;

	// question group
	private static void showCommonData(final Activity context, View anchor,
			final ImageView arrow, String selectId,
			ArrayList<DlgDataPicker> datas, final SingleListSelectListenr ls) {
		// Question-group builder: three columns and no 不限 entry, so positions map directly onto
		// the given list.
		View view = context.getLayoutInflater().inflate(R.layout.pop_list, null);

		GridView gvOptions = (GridView) view.findViewById(R.id.gv_pop_yxsd);
		gvOptions.setNumColumns(3);

		ArrayList<DlgDataPicker> temp = (ArrayList<DlgDataPicker>) datas
				.clone();
		DlgDataPicker ddp = new DlgDataPicker();
		// Same first-match marking as the other builders; with no catch-all entry, a selectId of
		// "" marks nothing unless some entry has an empty sid.
		for (DlgDataPicker d : temp) {
			if (d.sid.equals(selectId)) {
				d.isSelected = true;
				break;
			}
		}

		groupAdapter = new PopQuestionGroupAdapter(context, temp, selectId);
		gvOptions.setAdapter(groupAdapter);
		gvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DlgDataPicker sm = (DlgDataPicker) groupAdapter
						.getItem(position);
				if (ls != null) {
					ls.onSelected(sm.sid, sm.menuStr);
				}
				// Dismisses through popLuqupc, which this builder assigns below and shares with
				// showListData.
				popLuqupc.dismiss();
			}
		});
		popLuqupc = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popLuqupc.setFocusable(true);
		popLuqupc.setOutsideTouchable(true);
		popLuqupc.update();
		popLuqupc.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popLuqupc.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
			}
		});
		popLuqupc.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}

	/**
	 * Admission-batch picker: single-column list of SettingValue.admit_batches with 不限 first.
	 */
	public static void showLqPiciPopupWindow(Activity context, View anchor,
			ImageView arrow, String selectId, SingleListSelectListenr ls) {
		showListData(context, anchor, arrow, selectId,
				SettingValue.admit_batches, ls);

	}

	/**
	 * Admission-chance picker: single-column list of SettingValue.admit_chances with 不限 first.
	 */
	public static void showLqGailvPopupWindow(Activity context, View anchor,
			ImageView arrow, String selectId, SingleListSelectListenr ls) {
		showListData(context, anchor, arrow, selectId,
				SettingValue.admit_chances, ls);

	}

	public static void showQuestionGroupPopupWindow(Activity context,
			View anchor, ImageView arrow, String selectId,
			SingleListSelectListenr ls) {
		// Uses the three-column builder, so the bbsGroup entries get no 不限 entry.
		showCommonData(context, anchor, arrow, selectId,
				SettingValue.bbsGroup, ls);

	}

	// 招生年份
	public static void showEntrollYearPopupWindow(Activity context,
			View anchor, ImageView arrow, String selectId,
			SingleListSelectListenr ls) {
		// Passing SettingValue.enroll_years itself is what makes showListData skip the 不限 entry.
		showListData(context, anchor, arrow, selectId,
				SettingValue.enroll_years, ls);

	}

	// more
	public static interface MoreModelListner {

		/**
		 * Receives the whole MoreModel list held by the adapter when confirm is tapped, not only
		 * the entries that changed.
		 */
		public void onDone(ArrayList<MoreModel> features);

	}

	/**
	 * Read by the confirm and reset handlers at tap time.
	 */
	private static MoreAdapter adpaterMore = null;

	/**
	 * Cleared by its own dismiss listener, so it is non-null only from a show until that window's
	 * dismissal.
	 */
	private static PopupWindow popMore = null;

	/**
	 * Multi-group filter popup: a list of MoreModel groups, each holding its own DlgDataPicker
	 * options, with confirm and reset buttons below the list.
	 */
	private static void showMorePopup(final Activity context, View anchor,
			final ImageView arrow, ArrayList<MoreModel> datas,
			final MoreModelListner ls) {
		View view = context.getLayoutInflater().inflate(R.layout.pop_more, null);

		ListView lvOptions = (ListView) view.findViewById(R.id.lv_pop_yxsd);

		// Taps on the list rows themselves are ignored here.
		lvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

			}
		});

		view.findViewById(R.id.rll_more_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener runs before dismissal, while popMore still refers to this
						// window.
						ArrayList<MoreModel> mores = adpaterMore.getModels();
						if (ls != null) {
							ls.onDone(mores);
						}
						popMore.dismiss();

					}
				});
		view.findViewById(R.id.rll_more_reset).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reset selects the first option of every group and clears the rest, then
						// redraws; groups whose option list is null or empty are left alone.
						// Example: a group with options A, B, C where C was selected ends with A
						// selected and B and C cleared.
						ArrayList<MoreModel> mores = adpaterMore.getModels();
						if (mores != null) {
							for (MoreModel m : mores) {
								ArrayList<DlgDataPicker> dts = m.datas;
								if (dts != null && dts.size() > 0) {
									dts.get(0).isSelected = true;
									for (int i = 1; i < dts.size(); i++) {
										dts.get(i).isSelected = false;
									}

								}
							}
							adpaterMore.notifyDataSetChanged();
						}

					}
				});

		// Assigned after the button listeners are attached, which works because they read
		// adpaterMore only when tapped.
		adpaterMore = new MoreAdapter(context, datas);
		lvOptions.setAdapter(adpaterMore);

		popMore = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popMore.setFocusable(true);
		popMore.setOutsideTouchable(true);
		popMore.update();
		popMore.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popMore.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
				// Cleared on every dismissal, so a later confirm tap cannot reach a window that
				// has already closed.
				popMore = null;
			}
		});
		popMore.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}

	/**
	 * Falls back to the default groups for types when currentDatas is null or empty; otherwise
	 * reshows the caller's models as they are, keeping their earlier selections.
	 */
	public static void showMorePopupAsTypes(Activity context, View anchor,
			ImageView arrow, int types, ArrayList<MoreModel> currentDatas,
			MoreModelListner ls) {
		if (currentDatas == null || currentDatas.size() == 0) {
			showMorePopup(context, anchor, arrow,
					MoreModel.getDfMoreModelsByTypes(types), ls);
		} else {
			showMorePopup(context, anchor, arrow, currentDatas, ls);
		}
	}

	// 院校分类
	public static void showYxflPopupWindow(Activity context, View anchor,
			ImageView arrow, String selectId, SingleListSelectListenr ls) {
		showListData(context, anchor, arrow, selectId,
				SettingValue.college_clazzes, ls);

	}

	// feature
	public static interface FeatureModelListner {

		/**
		 * Receives the adapter's whole option list when confirm is tapped.
		 */
		public void onDone(ArrayList<DlgDataPicker> features);

	}

	private static FeatureAdapter adpaterFeature = null;

	private static PopupWindow popFeature = null;

	/**
	 * With no current data, the defaults are the option list of the first group returned by
	 * getDfMoreModelsByTypes(types); otherwise the caller's list is shown again with its
	 * selections.
	 */
	public static void showFeaturePopupWindow(Activity context, View anchor,
			ImageView arrow, int types,
			ArrayList<DlgDataPicker> currentDatas, FeatureModelListner ls) {
		if (currentDatas == null || currentDatas.size() == 0) {
			showFeaturePopup(context, anchor, arrow,
					MoreModel.getDfMoreModelsByTypes(types).get(0).datas, ls);
		} else {
			showFeaturePopup(context, anchor, arrow, currentDatas, ls);
		}
	}

	/**
	 * Single-group counterpart of showMorePopup: a flat DlgDataPicker list in a FeatureAdapter,
	 * with the same confirm and reset buttons.
	 */
	private static void showFeaturePopup(final Activity context, View anchor,
			final ImageView arrow, ArrayList<DlgDataPicker> datas,
			final FeatureModelListner ls) {
		View view = context.getLayoutInflater().inflate(R.layout.pop_feature,
				null);

		ListView lvOptions = (ListView) view.findViewById(R.id.lv_pop_yxsd);

		lvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

			}
		});

		view.findViewById(R.id.rll_more_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<DlgDataPicker> mores = adpaterFeature
								.getModels();
						if (ls != null) {
							ls.onDone(mores);
						}
						popFeature.dismiss();

					}
				});
		view.findViewById(R.id.rll_more_reset).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reset selects index 0 and clears every later entry; an empty list is
						// only redrawn. Example: four options with the third selected end with
						// only the first selected.
						List<DlgDataPicker> mores = adpaterFeature.getModels();
						if (mores != null) {
							if (mores.size() > 0) {
								mores.get(0).isSelected = true;
								for (int i = 1; i < mores.size(); i++) {
									mores.get(i).isSelected = false;
								}

							}
							adpaterFeature.notifyDataSetChanged();
						}

					}
				});

		// The adapter receives its data through setMajors rather than its constructor.
		adpaterFeature = new FeatureAdapter(context);
		adpaterFeature.setMajors(datas);
		
		lvOptions.setAdapter(adpaterFeature);

		popFeature = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popFeature.setFocusable(true);
		popFeature.setOutsideTouchable(true);
		popFeature.update();
		popFeature.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.ic_edit_bg));

		popFeature.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrawdown);
				}
				// Cleared on dismissal, like popMore, so it is non-null only while a feature
				// window is open.
				popFeature = null;
			}
		});
		popFeature.showAsDropDown(anchor);
		if (arrow != null) {
			arrow.setImageResource(R.drawable.arrawup);
		}
	}
	
	/**
	 * 选择专业科目类型pop
	 */
	public static void showKemuPopupWindow(Activity context, View anchor,
			ImageView arrow, String selectId, SingleListSelectListenr ls) {
		// Subject-branch picker: single-column SettingValue.branches list with 不限 first.
		showListData(context, anchor, arrow, selectId, SettingValue.branches, ls);
	}

}
