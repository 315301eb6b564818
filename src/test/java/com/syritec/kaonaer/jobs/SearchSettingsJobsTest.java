/*
 * Exercises college and major search, hot articles, the no-network state, settings and updating
 * under Robolectric; each test builds its entry screen directly, then follows the screens its taps
 * start. login clears the static user, signs a seeded phone in and builds the profile screen.
 * Tests that need a province or the benke majors list check that this static state is filled
 * before going on. Assertions compare fixed values the seeded backend serves, such as 北京大学 with
 * 21000 students, a five-year salary of 9400 and college id 477. The guest test clears both the
 * static and the stored user itself.
 */
package com.syritec.kaonaer.jobs;

import static com.syritec.kaonaer.Ui.text;
import static com.syritec.kaonaer.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.Backend;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.AboutActivity;
import com.syritec.kaonaer.activity.FeedbackActivity;
import com.syritec.kaonaer.activity.HisMajorScoreActivity;
import com.syritec.kaonaer.activity.HisScore4ScdtActivity;
import com.syritec.kaonaer.activity.HottestActivity;
import com.syritec.kaonaer.activity.JobRatioActivity;
import com.syritec.kaonaer.activity.MPhoneLoginActivity;
import com.syritec.kaonaer.activity.MajorDetailActivity;
import com.syritec.kaonaer.activity.NewsDetailActivity;
import com.syritec.kaonaer.activity.ReviseUserInfoActivity;
import com.syritec.kaonaer.activity.SchoolDetailActivity;
import com.syritec.kaonaer.activity.SchoolDetails;
import com.syritec.kaonaer.activity.SearchCourseHisSchoolResultActivity;
import com.syritec.kaonaer.activity.SearchCourseHisScoreActivity;
import com.syritec.kaonaer.activity.SearchCourseOpenSchoolActivity;
import com.syritec.kaonaer.activity.SearchCoursesAnalysisActivity;
import com.syritec.kaonaer.activity.SearchCoursesDetailActivity;
import com.syritec.kaonaer.activity.SearchCoursesResultActivity;
import com.syritec.kaonaer.activity.SearchSchoolAnalysisActivity;
import com.syritec.kaonaer.activity.SelectLoginTypeActivity;
import com.syritec.kaonaer.activity.SettingActivity;
import com.syritec.kaonaer.activity.SettingMajorActivity;
import com.syritec.kaonaer.activity.WebViewActivity;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.bean.CacheBean;
import com.syritec.kaonaer.bean.HisScoreModel;
import com.syritec.kaonaer.bean.SchoolAnalysisModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.SubMajorModel;
import com.syritec.kaonaer.dialog.SubMajorSxDlg;
import com.syritec.kaonaer.service.AppUpgradeService;
import com.syritec.kaonaer.service.CacheService;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UpdaterUI;
import com.syritec.kaonaer.service.UserModelService;

/** Colleges, majors, hot articles and settings. */
@RunWith(AppTestRunner.class)
public class SearchSettingsJobsTest {


	/** Logs in a seeded student through the phone login screen; the profile page then loads the province and subject. */
	static void login(String phone) throws Exception {
		// Cleared first so the provinceId check below cannot pass on a user left by an earlier
		// test.
		KaowenAppLication.user = null;
		Ui.login(phone);
		// The built screen is not kept; only what it writes into the static user matters, and the
		// check below reads provinceId from that user.
		Robolectric.buildActivity(ReviseUserInfoActivity.class).setup();
		Ui.until(() -> !KaowenAppLication.user.provinceId.isEmpty());
	}

	/** Search colleges by keyword, open one and read its overview, score lines, majors, jobs and introduction. */
	@Test
	public void searchACollegeAndOpenIt() throws Exception {
		login("13900000000");
		SearchSchoolAnalysisActivity search = Robolectric.buildActivity(SearchSchoolAnalysisActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lv_samescore);
		// The full list first holds more than five colleges, so exactly five after the search
		// shows the keyword narrowed it.
		Ui.until(() -> list.getAdapter().getCount() > 5);
		((EditText) search.findViewById(R.id.searchEt)).setText("北京");
		search.findViewById(R.id.tvSerch).performClick();
		Ui.until(() -> list.getAdapter().getCount() == 5);
		// Row 0 of the filtered list is the college the detail then names.
		shadowOf(list).performItemClick(0);

		SchoolDetailActivity detail = Ui.open(search, SchoolDetailActivity.class);
		assertEquals("北京大学", text(detail.getWindow().getDecorView(), R.id.school_name_tv));
		// Fragment 0 is the overview page; its student count and employment index are filled from
		// the backend after the screen opens.
		Fragment survey = detail.getSupportFragmentManager().getFragments().get(0);
		Ui.until(() -> "21000".equals(text(survey.getView(), R.id.student_count_tv)));
		assertEquals("优", text(survey.getView(), R.id.employment_index_tv));

		// Score lines: the batch grid, the per-major lines, then a batch's yearly lines.
		ViewPager pager = (ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager);
		// Pager page 1 is read as fragment 1 of the manager's list, so the two orders must match.
		pager.setCurrentItem(1);
		View scores = detail.getSupportFragmentManager().getFragments().get(1).getView();
		ViewGroup majorLines = (ViewGroup) scores.findViewById(R.id.his_major_enroll_score_layout);
		Ui.until(() -> majorLines.getChildCount() > 0);
		GridView batches = (GridView) scores.findViewById(R.id.batch_gd);
		// The batch row is built by the adapter's getView rather than taken from the laid-out
		// grid; its tap fills the yearly lines below.
		batches.getAdapter().getView(0, null, batches).findViewById(R.id.batch_ll).performClick();
		ViewGroup yearLines = (ViewGroup) scores.findViewById(R.id.his_score_layout);
		Ui.until(() -> yearLines.getChildCount() > 0);
		scores.findViewById(R.id.look_all_tv).performClick();
		// look_all_tv opens the full list of the batch's lines, which must hold more than one.
		Activity all = Ui.open(detail, HisScore4ScdtActivity.class);
		ListView allList = (ListView) all.findViewById(R.id.lv_samescore);
		Ui.until(() -> allList.getAdapter().getCount() > 1);

		// Majors the college offers.
		pager.setCurrentItem(2);
		ExpandableListView majors = (ExpandableListView) detail.getSupportFragmentManager().getFragments().get(2)
				.getView().findViewById(R.id.set_up_major_lv);
		// The adapter is null until the majors arrive, so it is checked before the groups are
		// counted.
		Ui.until(() -> majors.getExpandableListAdapter() != null && majors.getExpandableListAdapter().getGroupCount() > 0);

		// Employment and the full introduction, from the overview.
		survey.getView().findViewById(R.id.jiuyezhishu_ll).performClick();
		Activity jobs = Ui.open(detail, JobRatioActivity.class);
		// The employment screen opened from the overview shows the seeded five-year salary.
		Ui.until(() -> "9400".equals(text(jobs.getWindow().getDecorView(), R.id.fiveYearSalary_tv)));
		survey.getView().findViewById(R.id.look_all_tv).performClick();
		Activity news = Ui.open(detail, NewsDetailActivity.class);
		WebView web = (WebView) news.findViewById(R.id.contentWv);
		// The shadow keeps the last loadDataWithBaseURL call, null until the page sets its
		// content, which must name the college.
		Ui.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("北京大学"));
	}

	/** Search majors by keyword, browse a category, pick a major and read its survey, score lines, jobs and colleges. */
	@Test
	public void searchAndBrowseMajorsAndOpenOne() throws Exception {
		login("13900000000");
		// The majors screen is built only after the static benke list has entries, so its first
		// category row exists when read below.
		Ui.until(() -> SettingValue.benke.size() > 0);
		SearchCoursesAnalysisActivity majorsScreen = Robolectric.buildActivity(SearchCoursesAnalysisActivity.class).setup().get();
		View benke = majorsScreen.getSupportFragmentManager().getFragments().get(0).getView();
		((EditText) benke.findViewById(R.id.searchEt)).setText("工程");
		benke.findViewById(R.id.tvSerch).performClick();
		Activity found = Ui.open(majorsScreen, SearchCoursesResultActivity.class);
		ListView foundList = (ListView) found.findViewById(R.id.majorLv);
		// The keyword 工程 yields three majors; the first one's tap starts a major detail, read here
		// as an intent and not opened.
		Ui.until(() -> foundList.getAdapter().getCount() == 3);
		shadowOf(foundList).performItemClick(0);
		assertEquals(MajorDetailActivity.class.getName(), Ui.next(found).getComponent().getClassName());

		// Browse: a category row's sub-category opens the picker of its majors.
		ListView categories = (ListView) benke.findViewById(R.id.lv_fs_zybenke);
		// A row built by getView, whose sub-category cell opens the SubMajorSxDlg; both its type
		// and its showing state are checked, since an earlier dialog may still be the latest.
		categories.getAdapter().getView(0, null, categories).findViewById(R.id.tv_zy_sub1).performClick();
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof SubMajorSxDlg && ShadowDialog.getLatestDialog().isShowing());
		GridView picker = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_ddl_data);
		assertEquals("计算机科学与技术", ((SubMajorModel) picker.getAdapter().getItem(0)).getName());
		// Picking the first sub-major opens its detail from the majors screen itself.
		shadowOf(picker).performItemClick(0);
		MajorDetailActivity detail = Ui.open(majorsScreen, MajorDetailActivity.class);
		Ui.until(() -> "计算机科学与技术".equals(text(detail.getWindow().getDecorView(), R.id.submajor_name_tv)));
		View survey = detail.getSupportFragmentManager().getFragments().get(0).getView();
		// The short summary counts as loaded at more than two characters.
		Ui.until(() -> text(survey, R.id.majorSummaryShortTv).length() > 2);
		ListView colleges = (ListView) survey.findViewById(R.id.set_up_lv);
		Ui.until(() -> colleges.getAdapter().getCount() > 0);

		ViewPager pager = (ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager);
		// As on the college page, pager page 1 is read as fragment 1 and page 2 as fragment 2.
		pager.setCurrentItem(1);
		View scores = detail.getSupportFragmentManager().getFragments().get(1).getView();
		ViewGroup lines = (ViewGroup) scores.findViewById(R.id.his_major_enroll_score_layout);
		Ui.until(() -> lines.getChildCount() > 0);
		scores.findViewById(R.id.look_all_tv).performClick();
		Activity all = Ui.open(detail, HisMajorScoreActivity.class);
		ListView allList = (ListView) all.findViewById(R.id.lv_samescore);
		Ui.until(() -> allList.getAdapter().getCount() > 1);
		pager.setCurrentItem(2);
		ViewGroup cities = (ViewGroup) detail.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.job_city_ll);
		Ui.until(() -> cities.getChildCount() > 0);

		// The colleges that offer it: the full list, and one of them opened from the survey.
		survey.findViewById(R.id.set_up_school_look_tv).performClick();
		Activity offering = Ui.open(detail, SearchCourseOpenSchoolActivity.class);
		ListView offeringList = (ListView) offering.findViewById(R.id.schoolListLv);
		// The full list of offering colleges is longer than the survey's list, which shows only
		// some of them.
		Ui.until(() -> offeringList.getAdapter().getCount() > colleges.getAdapter().getCount());
		// Tapping the survey's first college starts the older college page with the serialized
		// model carrying id 477, the id the next test opens.
		shadowOf(colleges).performItemClick(0);
		Intent school = Ui.next(detail);
		assertEquals(SchoolDetails.class.getName(), school.getComponent().getClassName());
		assertEquals("477", ((SchoolAnalysisModel) school.getSerializableExtra("sam")).id);
	}

	/** The older college page (opened from a major's colleges): student sources chart, boy/girl ratio, majors. */
	@Test
	public void olderCollegePageShowsSourcesAndOpensItsMajors() throws Exception {
		login("13900000000");
		SchoolAnalysisModel sam = new SchoolAnalysisModel(); // as MajorSurveyFragment's college row builds it
		sam.id = "477";
		// The model goes in under the sam extra, the same key the survey's intent carries above.
		SchoolDetails page = Robolectric.buildActivity(SchoolDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolDetails.class).putExtra("sam", sam)).setup().get();
		Ui.until(() -> "北京大学".equals(text(page.getWindow().getDecorView(), R.id.tv_sc_name)));
		// The girl ratio shows as 47.70%, with two decimals and a percent sign.
		assertEquals("47.70%", text(page.getWindow().getDecorView(), R.id.ll_zhutu_nvshengbl));
		// ll_bingtu holds exactly one child, the sources chart.
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_bingtu)).getChildCount());

		page.findViewById(R.id.ll_setting_major).performClick();
		SettingMajorActivity majors = Ui.open(page, SettingMajorActivity.class);
		ListView groups = (ListView) majors.findViewById(R.id.lv_smajor);
		Ui.until(() -> groups.getAdapter().getCount() > 0);
		// The first group's row is built by getView, and cell 0 of its sub-major grid is tapped.
		GridView subs = (GridView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.gv_sch_analy);
		shadowOf(subs).performItemClick(0);
		SearchCoursesDetailActivity course = Ui.open(majors, SearchCoursesDetailActivity.class);
		Ui.until(() -> text(course.getWindow().getDecorView(), R.id.nameTv).length() > 0);
		course.findViewById(R.id.historyscoreLl).performClick();
		Activity lines = Ui.open(course, SearchCourseHisScoreActivity.class);
		ListView lineList = (ListView) lines.findViewById(R.id.lv_samescore);
		Ui.until(() -> lineList.getAdapter().getCount() > 1);
		HisScoreModel line = (HisScoreModel) lineList.getAdapter().getItem(0);
		// The batch column shows the name SettingValue.getAdmitbatchesName gives for the line's
		// batchId, not the id itself.
		assertEquals(SettingValue.getAdmitbatchesName(line.batchId), text(lineList.getAdapter().getView(0, null, lineList), R.id.tv_fs_batch)); // the batch by name
		((EditText) lines.findViewById(R.id.searchEt)).setText("无此校"); // a search that matches no college
		lines.findViewById(R.id.tvSerch).performClick();
		// A keyword that matches no college empties the list and shows the empty view.
		Ui.until(() -> lineList.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, lines.findViewById(R.id.fmobile_empty_view).getVisibility());
		// The by-keyword result screen, built with the same keyword in the keywords extra, ends on
		// the empty view too.
		Activity byKeyword = Robolectric.buildActivity(SearchCourseHisSchoolResultActivity.class,
				new Intent().putExtra("keywords", "无此校")).setup().get();
		Ui.until(() -> byKeyword.findViewById(R.id.fmobile_empty_view).getVisibility() == View.VISIBLE);
	}

	/** The hot articles from the tools tab, one opened in the web page screen. */
	@Test
	public void hotArticleOpensInTheWebPage() throws Exception {
		// The hot list is built with position 2 and serves three articles.
		HottestActivity hot = Robolectric.buildActivity(HottestActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HottestActivity.class).putExtra("position", 2)).setup().get();
		ListView list = (ListView) hot.findViewById(R.id.questionLv);
		Ui.until(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("志愿填报三步走", text(row, R.id.questionBt));
		row.findViewById(R.id.questionBt).performClick();
		WebViewActivity page = Ui.open(hot, WebViewActivity.class);
		// The article is loaded as a URL on the backend's base, the path files/news/1.html, not as
		// inline data.
		assertEquals(Backend.start() + "files/news/1.html", shadowOf((WebView) page.findViewById(R.id.webWv)).getLastLoadedUrl());
	}

	/** RequestService's rule for every list: with no network nothing is sent and the list shows its no-network state. */
	@Test
	public void withoutANetworkTheListShowsItsNoNetworkState() throws Exception {
		// With no active network info the app finds no network, and this holds for the screen
		// built next.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HottestActivity hot = Robolectric.buildActivity(HottestActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HottestActivity.class).putExtra("position", 2)).setup().get();
		Ui.until(() -> "网络不给力，点击重试".equals(hot.mEmptyView.tv_empty_text.getText().toString()));
		// The list holds no items while its empty view offers a retry.
		assertEquals(0, ((ListView) hot.findViewById(R.id.questionLv)).getAdapter().getCount());
	}

	/** Settings: clear the cache, send feedback, ask for an update (none announced), then log out. */
	@Test
	public void settingsClearFeedbackAboutAndLogOut() throws Exception {
		login("13900000000");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A cache row keyed k gives the clear action something to remove, so the empty table
		// afterwards proves the clear.
		CacheBean cached = new CacheBean();
		cached.setKey("k");
		CacheService.getInstance(settings).insertOrUpdateToLocalDB(cached);
		settings.findViewById(R.id.clearRl).performClick();
		// The confirm dialog is answered by the 确定 button text, found in the dialog's window.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Ui.until(() -> "清除数据完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(CacheService.getInstance(settings).getmDb().findAll(CacheBean.class).isEmpty());

		settings.findViewById(R.id.feedbackRl).performClick();
		FeedbackActivity feedback = Ui.open(settings, FeedbackActivity.class);
		((EditText) ((ViewGroup) feedback.findViewById(R.id.contentEt)).getChildAt(0)).setText("希望增加更多省份的数据");
		// contentEt is a group whose first child, the EditText, took the text above; a sent
		// feedback closes the screen and thanks the user by toast.
		feedback.findViewById(R.id.submitBt).performClick();
		Ui.until(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.aboutMeTv).performClick();
		AboutActivity about = Ui.open(settings, AboutActivity.class);
		about.findViewById(R.id.updateRl).performClick();
		// The reply (androidVersion 0) has been parsed once the service holds its message; no update dialog follows.
		Ui.until(() -> "操作成功".equals(CommonService.getInstance().getMsg()));
		// The latest dialog is not an UpdaterUI, so no update was offered.
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdaterUI));

		// A signed-in user sees 退出 on this row; a guest sees 登录, as the last test checks.
		assertEquals("退出", text(settings.getWindow().getDecorView(), R.id.exitTv));
		settings.findViewById(R.id.exitTv).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		// Logging out starts the login type screen and clears both the static user and the stored
		// user cache.
		assertEquals(SelectLoginTypeActivity.class.getName(), Ui.next(settings).getComponent().getClassName());
		assertEquals(null, KaowenAppLication.user);
		assertEquals(null, UserModelService.getInstance(settings).getCache());
	}

	/** Settings, update: the dialog for an announced version downloads the file the server serves and hands it to the installer. */
	@Test
	public void updateDialogDownloadsTheAnnouncedFile() throws Exception {
		// No login is needed: the dialog is shown directly with a version built by hand.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		AppVersionBean version = new AppVersionBean();
		version.setAndroidVersion(99);
		version.setAndroidDesc("修复已知问题");
		// The download URL points at a PNG the backend serves, so the header of the downloaded
		// file can be checked.
		version.setAndroidUrl(Backend.start() + "files/gen/update.png");
		UpdaterUI dialog = new UpdaterUI(about, R.layout.update_dialog);
		dialog.show(version);
		assertEquals("修复已知问题", text(dialog.getWindow().getDecorView(), android.R.id.text1));
		// button1 starts the upgrade service; its intent is taken from the activity's started
		// services and run with flags 0 and start id 1.
		dialog.findViewById(android.R.id.button1).performClick();
		Intent start = shadowOf(about).getNextStartedService();
		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1).get();
		// When the download ends, the service starts an installer intent that views the file as an
		// Android package.
		Intent install = Ui.next(service);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A PNG file begins with byte 0x89 followed by the ASCII letters PNG, so the four bytes
		// read must hold PNG at offsets 1 to 3.
		byte[] head = new byte[4];
		try (java.io.InputStream in = new java.io.FileInputStream(install.getData().getPath())) {
			assertEquals(4, in.read(head));
		}
		assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
		// The service posts its finished notification under id 2016.
		Notification done = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2016);
		assertEquals("下载完成", shadowOf(done).getContentText().toString());
	}

	/** Rules: a guest's settings offer logging in, and empty feedback is refused with the app's message. */
	@Test
	public void guestSettingsOfferLoginAndEmptyFeedbackIsRefused() throws Exception {
		// Both the static and the stored user are cleared so the settings screen is built for a
		// guest.
		KaowenAppLication.user = null;
		UserModelService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("登录", text(settings.getWindow().getDecorView(), R.id.exitTv));
		settings.findViewById(R.id.exitTv).performClick();
		// For a guest the same row starts the login type screen directly.
		assertEquals(SelectLoginTypeActivity.class.getName(), Ui.next(settings).getComponent().getClassName());

		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) ((ViewGroup) feedback.findViewById(R.id.contentEt)).getChildAt(0)).setText("   ");
		// Spaces alone are refused like empty feedback, and the screen stays open.
		feedback.findViewById(R.id.submitBt).performClick();
		assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
		assertTrue(!feedback.isFinishing());
	}
}
