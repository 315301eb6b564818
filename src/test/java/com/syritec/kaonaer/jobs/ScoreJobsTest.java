/*
 * Exercises the score tools under Robolectric: the admission chance for a score, by school or by
 * major, historical score lines, and same-score destinations that cost gold. Each test signs in a
 * seeded phone through login, then reaches its screens either from the tools fragment of a new
 * MainActivity or by building them directly, and checks lists, toasts and the backend's gold. The
 * tests share static state. Before each test, device clears the signed-in user and sets the
 * location province as a system property. After each, clear removes that property and puts
 * ConstantUtil.PAGE_COUNT back to 20, since one test lowers it to page through results.
 */
package com.syritec.kaonaer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.Backend;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.*;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.MoreModel;
import com.syritec.kaonaer.bean.SameScoreModel;
import com.syritec.kaonaer.bean.SchoolModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.fragment.AskAndQueryFragment;
import com.syritec.kaonaer.fragment.QueryScoreFragment;

/** Scores: the admission chance from a score, historical score lines, and same-score destinations (paid in gold). */
@RunWith(AppTestRunner.class)
public class ScoreJobsTest {

	@Before
	public void device() {
		// A test that starts as a guest relies on this, since the static user would otherwise
		// survive from an earlier test.
		KaowenAppLication.user = null;
		System.setProperty("kaonaer.location.province", "北京"); // the phone's location fix
	}

	@After
	public void clear() {
		System.clearProperty("kaonaer.location.province");
		ConstantUtil.PAGE_COUNT = 20;
	}

	static void login(String phone) throws Exception {
		// Each getNextStartedActivity call removes the intent it returns, so the loop drains every
		// screen the login started and ends on null; later checks then see only intents started
		// after it.
		MPhoneLoginActivity a = Ui.login(phone);
		while (shadowOf(a).getNextStartedActivity() != null) // the login goes on to the main tabs
			;
	}

	static <T extends Activity> T fromTools(int row, Class<T> expected) throws Exception {
		// A new MainActivity per call; the row is looked up in the fourth fragment the manager
		// lists, so this depends on that fragment order.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(row).performClick();
		return Ui.open(main, expected);
	}

	static AdapterView<?> loaded(final AdapterView<?> list) throws Exception {
		// Returns the same list once its adapter holds at least one item, so callers can read item
		// 0 straight away.
		Ui.until(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	static String toast() {
		Ui.idle(10); // the screens post their toasts
		return ShadowToast.getTextOfLatestToast();
	}

	/** The gold that the backend holds for the signed-in user. */
	static int gold() throws Exception {
		// Needs a signed-in user, since it reads the sid from the static user; the value is the
		// backend's, not what any screen shows.
		return Backend.api("getUserEGoldAmount", "uId", KaowenAppLication.user.sid).getInt("egoldAmount");
	}

	static void pick(int position) {
		// Reads the latest popup the app showed, so it must follow the tap that opens the filter;
		// the position is passed as the item id too, with no view.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> grid = (AdapterView<?>) pop.findViewById(R.id.gv_pop_yxsd);
		grid.performItemClick(null, position, position);
	}

	@Test
	public void admissionChanceBySchoolWithFilters() throws Exception {
		login("13900000000");
		FenshuTestActivity test = fromTools(R.id.admit_pro_rl, FenshuTestActivity.class);
		((EditText) test.findViewById(R.id.et_lg_cell_num)).setText("640");
		test.findViewById(R.id.like_rb).performClick();
		test.findViewById(R.id.fenshu_check_result).performClick();
		FscsResultNoZyActivity result = Ui.open(test, FscsResultNoZyActivity.class);
		AdapterView<?> list = loaded((AdapterView<?>) result.findViewById(R.id.lv_fs_nozy));
		// The total before filtering, so the filtered count can be shown to shrink.
		int all = list.getAdapter().getCount();
		result.findViewById(R.id.ll_tabs_fscs_lqgl).performClick();
		pick(1); // 很大
		Ui.until(() -> list.getAdapter().getCount() < all);
		assertEquals("很大", ((TextView) result.findViewById(R.id.tv_tabs_fscs_gl)).getText().toString());
		// Every row left has the GREAT chance, matching the label picked.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertEquals(SchoolModel.GREAT, ((SchoolModel) list.getAdapter().getItem(i)).getChance());

		// By a named school.
		test.findViewById(R.id.school_admit_tv).performClick();
		// The first form is still open behind the result, and its school link leads to the
		// by-school form.
		EnrollProAnalyseActivity bySchool = Ui.open(test, EnrollProAnalyseActivity.class);
		((EditText) bySchool.findViewById(R.id.et_lg_cell_num)).setText("640");
		((EditText) bySchool.findViewById(R.id.school_name_et)).setText("河北经贸大学"); // a college without tags
		bySchool.findViewById(R.id.fenshu_check_result).performClick();
		result = Ui.open(bySchool, FscsResultNoZyActivity.class);
		AdapterView<?> one = loaded((AdapterView<?>) result.findViewById(R.id.lv_fs_nozy));
		// getView with no recycled view builds row 0 afresh, so the name is read without depending
		// on the list's layout.
		assertEquals("河北经贸大学", Ui.text(one.getAdapter().getView(0, null, one), R.id.tv_sc_name));
	}

	@Test
	public void admissionChanceByMajorNarrowedToOneSubMajor() throws Exception {
		login("13900000000");
		// The form is built with type 1 and with neither a school nor a major chosen.
		EnrollProAnalyseActivity form = Robolectric.buildActivity(EnrollProAnalyseActivity.class,
				new Intent().putExtra("type", 1).putExtra("schoolName", "").putExtra("majorId", "")).setup().get();
		((EditText) form.findViewById(R.id.et_lg_cell_num)).setText("640");
		form.findViewById(R.id.like_rb).performClick();
		form.findViewById(R.id.fenshu_check_result).performClick();
		assertEquals("请选择专业", toast());
		form.findViewById(R.id.major_name_ll).performClick();
		Intent pickIntent = Ui.next(form);
		// The picker is built only once the static benke list has entries, so it is created with
		// that list already filled.
		Ui.until(() -> SettingValue.benke != null && !SettingValue.benke.isEmpty());
		FscsZyXxActivity picker = Robolectric.buildActivity(FscsZyXxActivity.class, pickIntent).setup().get();
		picker.findViewById(R.id.tv_zy_sub1).performClick(); // 工学 / 计算机类
		// One tap on a sub-category finishes the picker; its result is then handed to the form by
		// hand, as ProfileJobsTest.back does.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("计算机类", ((TextView) form.findViewById(R.id.major_name_tv)).getText().toString());
		form.findViewById(R.id.fenshu_check_result).performClick();
		FscsResultHasZyActivity result = Ui.open(form, FscsResultHasZyActivity.class);
		final ViewPager pager = (ViewPager) result.findViewById(R.id.fscs_tab_pager);
		// Two pages for the two sub-majors of the chosen category; the pager adds its child views
		// later, so both counts are checked in turn.
		Ui.until(() -> pager.getAdapter().getCount() == 2); // 计算机科学与技术, 软件工程
		Ui.until(() -> pager.getChildCount() > 0);
		loaded((ListView) pager.getChildAt(0).findViewById(R.id.lv_tab_sc));

		((ViewGroup) result.globalTitleView).getChildAt(3).performClick(); // 筛选
		// The fourth child of the title bar is the filter button, and the dialog it shows is then
		// the latest one.
		android.app.Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.zysx_sure).performClick();
		// Confirming the filter with nothing chosen is refused.
		assertEquals("请至少选择一项", toast());
		AdapterView<?> grid = (AdapterView<?>) dlg.findViewById(R.id.gv_ddl_data);
		// Cell 1 is the second sub-major, so after confirming one page remains and its tab reads
		// 软件工程.
		grid.performItemClick(null, 1, 1);
		dlg.findViewById(R.id.zysx_sure).performClick();
		assertEquals(1, pager.getAdapter().getCount());
		// The tab strip's first child holds the tab views themselves.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) result.findViewById(R.id.sliding_tabs_fscs)).getChildAt(0);
		assertEquals("软件工程", ((TextView) tabs.getChildAt(0)).getText().toString());
		// The remaining page's list loads again after the filter.
		Ui.until(() -> pager.getChildCount() == 1);
		loaded((ListView) pager.getChildAt(0).findViewById(R.id.lv_tab_sc));
	}

	@Test
	public void scoreQueriesNeedALoginAndAScore() throws Exception {
		// No one is signed in yet, so the query stops at the login prompt dialog.
		FenshuTestActivity test = Robolectric.buildActivity(FenshuTestActivity.class).setup().get();
		test.findViewById(R.id.fenshu_check_result).performClick();
		assertEquals("您还没有登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		login("13900000000");
		test.findViewById(R.id.fenshu_check_result).performClick();
		// Once signed in, the empty score field is the next thing refused.
		assertEquals("请填写分数", toast());
		EnrollProAnalyseActivity bySchool = Robolectric.buildActivity(EnrollProAnalyseActivity.class,
				new Intent().putExtra("type", 0).putExtra("schoolName", "").putExtra("majorId", "")).setup().get();
		((EditText) bySchool.findViewById(R.id.et_lg_cell_num)).setText("600");
		// With type 0 a score alone is not enough; the missing school is refused.
		bySchool.findViewById(R.id.fenshu_check_result).performClick();
		assertEquals("请填写学校", toast());
	}

	@Test
	public void historicalScoreLinesOfCollegesAndDistricts() throws Exception {
		login("13900000000");
		// Two lines per page, so a third line can only come from a second page.
		ConstantUtil.PAGE_COUNT = 2;
		SearchHistoryScoreActivity menu = fromTools(R.id.score_info_rl, SearchHistoryScoreActivity.class);
		menu.findViewById(R.id.iv_score_line).performClick();
		SchoolHisScoreActivity colleges = Ui.open(menu, SchoolHisScoreActivity.class);
		((EditText) colleges.findViewById(R.id.searchEt)).setText("清华");
		colleges.findViewById(R.id.tvSerch).performClick();
		AdapterView<?> lines = loaded((AdapterView<?>) colleges.findViewById(R.id.lv_samescore));
		// Reflection reaches footerRefreshing on the pull view; more than two items afterwards
		// shows that the next page was appended.
		ReflectionHelpers.callInstanceMethod(colleges.findViewById(R.id.ptr_samescore), "footerRefreshing"); // pulled up at the end
		Ui.until(() -> lines.getAdapter().getCount() > 2);
		Set<Object> shown = new HashSet<>();
		// Every line belongs to the searched college, and HashSet.add returning false would show
		// the same item listed twice, as from one page appended twice.
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			assertEquals("清华大学", ((HisScoreModel) lines.getAdapter().getItem(i)).collegeName);
			assertTrue("each line once", shown.add(lines.getAdapter().getItem(i)));
		}

		menu.findViewById(R.id.iv_area_search).performClick();
		SchoolHisScoreAreaActivity districts = Ui.open(menu, SchoolHisScoreAreaActivity.class);
		AdapterView<?> batches = loaded((AdapterView<?>) districts.findViewById(R.id.lv_samescore));
		HisScoreModel first = (HisScoreModel) batches.getAdapter().getItem(0);
		assertEquals("2", first.branchId); // the screen starts on 理科
		// The control score must parse as a positive whole number; a non-numeric value fails the
		// test with NumberFormatException.
		assertTrue(Integer.parseInt(first.pControllScore) > 0);

		// a choice in the filter popup stays in its own section and popup
		List<MoreModel> sections = MoreModel.getDfMoreModelsByTypes(MoreModel.type_stu_provinces | MoreModel.type_coll_provinces);
		// OR-ing the two type flags asks for both sections at once; selecting item 1 in the first
		// must not mark the same item in the second, nor in a list fetched again, so the sections
		// share no item objects.
		sections.get(0).datas.get(1).isSelected = true; // as a tap on a province marks it
		assertFalse(sections.get(1).datas.get(1).isSelected);
		assertFalse(MoreModel.getDfMoreModelsByTypes(MoreModel.type_stu_provinces).get(0).datas.get(1).isSelected);
	}

	@Test
	public void sameScoreDestinationsWhenTheGoldSuffices() throws Exception {
		// device set the property; clearing it here leaves the province unknown for this test.
		System.clearProperty("kaonaer.location.province"); // no location fix, and the login carries no province
		login("13900000000"); // seeded with 200 gold
		int before = gold();
		SearchHistoryScoreActivity menu = fromTools(R.id.score_info_rl, SearchHistoryScoreActivity.class);
		menu.findViewById(R.id.iv_same_score).performClick();
		SameScoreActivity form = Ui.open(menu, SameScoreActivity.class);
		form.findViewById(R.id.query_tv).performClick();
		// The empty score is refused first.
		assertEquals("请填写分数", toast());
		((EditText) form.findViewById(R.id.et_score_from_del)).setText("690");
		form.findViewById(R.id.like_rb).performClick();
		form.findViewById(R.id.query_tv).performClick();
		SameScoreResultActivity result = Ui.open(form, SameScoreResultActivity.class);
		AdapterView<?> list = loaded((AdapterView<?>) result.findViewById(R.id.lv_samescore));
		SameScoreModel first = (SameScoreModel) list.getAdapter().getItem(0);
		assertEquals("2013", first.enrollYear);
		// The first row is from 2013 with a score within 3 of 690, so scores from 687 to 693 pass.
		assertTrue(Math.abs(Integer.parseInt(first.score) - 690) <= 3);
		// One query costs 100 of the seeded gold: 200 before gives 100 after.
		assertEquals(before - 100, gold()); // "本次查询将扣除100金币"
	}

	@Test
	public void sameScoreQueryWithTooLittleGoldOffersTasks() throws Exception {
		login("13800000001"); // seeded with 120 gold
		int before = gold();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The ask-and-query tab is the fragment at index MainActivity.AskandQuery; its query
		// button brings up a QueryScoreFragment among the tab's child fragments.
		AskAndQueryFragment tab = (AskAndQueryFragment) main.getSupportFragmentManager().getFragments().get(MainActivity.AskandQuery);
		tab.getView().findViewById(R.id.query_score_rb).performClick();
		Ui.idle(100);
		View query = null;
		// query stays null if no child fragment is a QueryScoreFragment, and the next line then
		// throws.
		for (Fragment f : tab.getChildFragmentManager().getFragments())
			if (f instanceof QueryScoreFragment)
				query = f.getView();
		// After query_rb2, the empty field is refused with the 位次 message rather than the score
		// one.
		query.findViewById(R.id.query_rb2).performClick();
		query.findViewById(R.id.query_tv).performClick();
		assertEquals("请填写位次", toast());
		((EditText) query.findViewById(R.id.et_score_from_del)).setText("3000");
		query.findViewById(R.id.query_tv).performClick();
		// With 120 gold the query opens the gold-lack screen from the main activity instead of
		// running.
		GoldLackDialog lack = Ui.open(main, GoldLackDialog.class);
		lack.findViewById(R.id.get_gold_tv).performClick();
		assertEquals(MyTaskActivity.class.getName(), shadowOf(lack).getNextStartedActivity().getComponent().getClassName());
		// Gold is unchanged, so nothing was charged.
		assertEquals(before, gold()); // the query was not sent
	}
}
