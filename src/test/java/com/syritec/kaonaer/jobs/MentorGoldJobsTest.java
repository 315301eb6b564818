/*
 * Covers the mentor and gold screens under Robolectric by tapping through MainActivity's tab
 * fragments and the activities they start. Each activity is built from the intent taken with
 * Ui.next, or from a for-result intent whose result the test returns by hand. A @Before method
 * sets the static user to null, so every test starts as a guest and logs in only when it needs a
 * seeded account. Helpers read row text from fresh adapter views, pick entries in the latest grid
 * popup and tap Mine-tab rows by id; lists load asynchronously, so checks wait on Ui.until.
 * Several tests change server-side seed data, such as follows and the daily sign-in.
 */
package com.syritec.kaonaer.jobs;

import static com.syritec.kaonaer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.ChatHistoryListActivity;
import com.syritec.kaonaer.activity.ExpertCommentActivity;
import com.syritec.kaonaer.activity.FavoriteListActivity;
import com.syritec.kaonaer.activity.GoldDrawWebActivity;
import com.syritec.kaonaer.activity.GoldRecordActivity;
import com.syritec.kaonaer.activity.MPhoneLoginActivity;
import com.syritec.kaonaer.activity.MainActivity;
import com.syritec.kaonaer.activity.MyPurseActivity;
import com.syritec.kaonaer.activity.MyTaskActivity;
import com.syritec.kaonaer.activity.UserDetailsActvity5;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.fragment.BaseFragment;
import com.syritec.kaonaer.fragment.UserCommentFragment;
import com.syritec.kaonaer.view.CounterView;
import com.syritec.kaonaer.view.NormalEmptyView;

/** Mentors and gold: find and consult a mentor, the experts I follow, gold, inviting friends. */
@RunWith(AppTestRunner.class)
public class MentorGoldJobsTest {

	@Before
	public void guest() {
		// Resets the static user before every test, so no login carries over.
		KaowenAppLication.user = null;
	}

	static void login(String phone) throws Exception {
		// Unlike the community test's login, this neither clears the topic group nor waits for
		// topics.
		Ui.login(phone);
	}


	static String rowText(ListView list, int row, int id) {
		// Builds a fresh row view from the adapter, so rows that are not laid out can still be
		// read.
		return text(list.getAdapter().getView(row, null, list), id);
	}

	static java.util.List<String> names(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		// Collects the name text of every row; used to see which mentors a filter leaves.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(rowText(list, i, R.id.exper_name_tv));
		return names;
	}

	static void until(View v, int id, String shown) throws Exception {
		// Calls shown.equals rather than text(...).equals, so a null text just keeps the wait
		// going instead of throwing.
		Ui.until(() -> shown.equals(text(v, id)));
	}

	static void until(Activity a, int id, String shown) throws Exception {
		// Searches the whole window through its decor view.
		until(a.getWindow().getDecorView(), id, shown);
	}

	/** Picks the entry with this label in the grid popup last shown (mentor type, province). */
	static void pick(String label) {
		// Reads the popup most recently recorded by the Application shadow, so pick must follow
		// the tap that opens the popup.
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_pop_yxsd);
		Adapter items = grid.getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (label.equals(((DlgDataPicker) items.getItem(i)).menuStr)) {
				// Clicks the first entry with this label, passing a null view with position and id
				// both i.
				grid.performItemClick(null, i, i);
				return;
			}
		// Fails with the missing label in the message when no entry has it.
		throw new AssertionError("no " + label);
	}

	static void mine(MainActivity main, int row) {
		// MainActivity.Mine indexes the Mine tab among the top-level fragments.
		main.getSupportFragmentManager().getFragments().get(MainActivity.Mine).getView().findViewById(row).performClick();
	}

	@Test
	public void findAMentorByTypeAndPlaceFollowCommentAndChat() throws Exception {
		login("13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Fragment 1 is the mentor tab.
		View menters = main.getSupportFragmentManager().getFragments().get(1).getView();
		ListView list = (ListView) menters.findViewById(R.id.expertLv);
		// Also waits for SettingValue.expertProvince, so the province popup has entries to pick
		// from.
		Ui.until(() -> list.getAdapter().getCount() > 0 && SettingValue.expertProvince.size() > 0);
		menters.findViewById(R.id.menter_type_layout).performClick();
		pick("高考专家");
		Ui.until(() -> list.getAdapter().getCount() > 0);
		menters.findViewById(R.id.provinceLl).performClick();
		pick("河北");
		until(menters, R.id.provinceTv, "河北");
		// Of the seeded mentors only 王老师 is a college-entrance expert in Hebei (李老师 is one in Beijing); other
		// tests of the same run may add experts of their own.
		Ui.until(() -> names(list).contains("王老师") && !names(list).contains("李老师"));
		int wang = names(list).indexOf("王老师");

		list.performItemClick(null, wang, wang);
		UserDetailsActvity5 page = Ui.open(UserDetailsActvity5.class, Ui.next(main));
		until(page, R.id.nameTv, "王老师");
		TextView follow = (TextView) page.findViewById(R.id.attention_tv);
		// The label before the tap is saved, so the wait notices the change whether the page
		// started followed or not.
		String before = follow.getText().toString();
		follow.performClick();
		Ui.until(() -> !before.equals(follow.getText().toString()));

		// Takes the comment fragment among the page's fragments; the last match is used.
		Fragment comments = null;
		for (Fragment f : page.getSupportFragmentManager().getFragments())
			if (f instanceof UserCommentFragment)
				comments = f;
		View box = comments.getView().findViewById(R.id.comment_ll);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		// The comment editor is started for a result. The test takes it from the for-result queue
		// and, once the editor finishes, returns RESULT_OK to the page itself.
		Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
		ExpertCommentActivity write = Ui.open(ExpertCommentActivity.class, ask);
		// firstEditText accepts either an EditText or a group that holds one.
		firstEditText(write.findViewById(R.id.contentEt)).setText("请问冲稳保怎么分");
		write.findViewById(R.id.submitBt).performClick();
		Ui.until(write::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		shadowOf(page).receiveResult(ask, Activity.RESULT_OK, null);
		ListView commentList = (ListView) comments.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
		// The new comment is expected as row 0 of the reloaded list.
		Ui.until(() -> "请问冲稳保怎么分".equals(rowText(commentList, 0, R.id.comment_content_tv)));

		page.findViewById(R.id.user_info_quiz_tv).performClick();
		Intent chat = Ui.next(page);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the mentor's id ("20002") and display name.
		assertEquals("20002", chat.getStringExtra("userId"));
		assertEquals("王老师", chat.getStringExtra("toUserName"));

		mine(main, R.id.user_center_rl_question);
		ChatHistoryListActivity history = Ui.open(ChatHistoryListActivity.class, Ui.next(main));
		// This account has no chat history, so the empty view shows.
		assertEquals(View.VISIBLE, history.findViewById(R.id.fmobile_empty_view).getVisibility());
	}

	@Test
	public void theExpertsIFollowAreListedAndCanBeDropped() throws Exception {
		login("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Follow 李老师 on his page, opened as the mentor list opens it.
		UserDetailsActvity5 page = Ui.open(UserDetailsActvity5.class,
				new Intent(main, UserDetailsActvity5.class).putExtra("userType", "1").putExtra("expertId", "20001"));
		// Opens the page with the extras the mentor list uses, then waits for the unfollowed
		// label, so the tap below is a follow, not an unfollow.
		until(page, R.id.attention_tv, "关注");
		page.findViewById(R.id.attention_tv).performClick();
		until(page, R.id.attention_tv, "已关注");

		mine(main, R.id.user_center_rl_attention);
		FavoriteListActivity follows = Ui.open(FavoriteListActivity.class, Ui.next(main));
		ListView list = (ListView) follows.findViewById(R.id.favoriteLv);
		// Exactly one followed expert is expected: the one just followed.
		Ui.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("李老师", rowText(list, 0, R.id.exper_name_tv));
		list.performItemClick(null, 0, 0);
		page = Ui.open(UserDetailsActvity5.class, Ui.next(follows));
		// A tap on a favourite starts the mentor page with that expert's id.
		assertEquals("20001", page.getIntent().getStringExtra("expertId"));
		until(page, R.id.attention_tv, "已关注");
		page.findViewById(R.id.attention_tv).performClick();
		// Tapping again drops the follow, so the reopened list below must be empty.
		until(page, R.id.attention_tv, "关注");

		mine(main, R.id.user_center_rl_attention);
		follows = Ui.open(FavoriteListActivity.class, Ui.next(main));
		NormalEmptyView empty = (NormalEmptyView) follows.findViewById(R.id.fmobile_empty_view);
		Ui.until(() -> "暂无内容".equals(empty.tv_empty_text.getText().toString()));
		assertEquals(0, ((ListView) follows.findViewById(R.id.favoriteLv)).getAdapter().getCount());
	}

	@Test
	public void goldWalletDailySignInHistoryAndTasks() throws Exception {
		login("13800000005");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mine(main, R.id.user_center_rl_purse);
		Intent toPurse = Ui.next(main);
		assertEquals(MyPurseActivity.class.getName(), toPurse.getComponent().getClassName());
		// The controller is kept, so the wallet can be paused and resumed later to show the new
		// balance.
		ActivityController<MyPurseActivity> purseScreen = Robolectric.buildActivity(MyPurseActivity.class, toPurse).setup();
		MyPurseActivity purse = purseScreen.get();
		until(purse, R.id.gold_num_tv, "90");

		purse.findViewById(R.id.earn_gold_rl).performClick();
		MyTaskActivity tasks = Ui.open(MyTaskActivity.class, Ui.next(purse));
		// The task list has one row for each entry of R.array.expert_task_title.
		assertEquals(main.getResources().getStringArray(R.array.expert_task_title).length,
				((ListView) tasks.findViewById(R.id.task_lv)).getAdapter().getCount());
		TextView signIn = (TextView) tasks.findViewById(R.id.get_gold_iv);
		until(tasks, R.id.get_gold_iv, "签到领金币");
		signIn.performClick();
		until(tasks, R.id.get_gold_iv, "今日已签到");
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已连续1天", text(tasks.getWindow().getDecorView(), R.id.sign_day_tv));
		// After the sign-in the button is no longer clickable.
		assertFalse(signIn.isClickable());
		// Once a day: the task screen opened again offers no second sign-in.
		tasks = Ui.open(MyTaskActivity.class, new Intent(purse, MyTaskActivity.class));
		// A new task screen shows the same signed-in state, because the sign-in is kept per day.
		until(tasks, R.id.get_gold_iv, "今日已签到");
		assertFalse(tasks.findViewById(R.id.get_gold_iv).isClickable());

		purseScreen.pause().resume();
		// Pausing and resuming the wallet makes it show 95: the 90 before plus the 5 from the
		// sign-in.
		until(purse, R.id.gold_num_tv, "95");
		purse.findViewById(R.id.gold_rl).performClick();
		GoldRecordActivity record = Ui.open(GoldRecordActivity.class, Ui.next(purse));
		assertEquals("95", ((CounterView) record.findViewById(R.id.amount_cv)).getStore());
		ListView flow = (ListView) record.findViewById(R.id.gold_listview);
		Ui.until(() -> flow.getAdapter() != null);
		// The newest record, the sign-in, is row 0.
		assertEquals("每日签到", rowText(flow, 0, R.id.content_tv));
		assertEquals("+5", rowText(flow, 0, R.id.gold_num_tv)); // as the task list shows

		purse.findViewById(R.id.gold_record_rl).performClick();
		GoldDrawWebActivity draw = Ui.open(GoldDrawWebActivity.class, Ui.next(purse));
		// The draw page URL ends with the logged-in account's id as uId.
		assertTrue(shadowOf((WebView) draw.findViewById(R.id.webWv)).getLastLoadedUrl().endsWith("h5/goldDraw.html?uId=20005"));
	}

	@Test
	public void inviteFriendsThroughTheSharePopup() throws Exception {
		login("13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mine(main, R.id.user_center_rl_invitat);
		// The invite row shows the share popup, read as the latest popup window.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.wechat_tv).performClick();
		// Picking a target closes the popup and shows a loading toast; with no client installed, a
		// not-installed toast follows.
		assertFalse(share.isShowing());
		assertEquals("加载微信中", ShadowToast.getTextOfLatestToast());
		Ui.until(() -> "未安装微信客户端，无法分享".equals(ShadowToast.getTextOfLatestToast()));

		mine(main, R.id.user_center_rl_invitat);
		// The popup reference from the first tap is used again for the second target.
		share.getContentView().findViewById(R.id.qq_tv).performClick();
		Ui.until(() -> "未安装QQ客户端，无法分享".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aGuestIsAskedToLogInBeforeAMentorPageTheWalletOrInviting() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.expertLv);
		Ui.until(() -> list.getAdapter().getCount() > 0);
		// last holds the previous prompt, so each tap must raise a new dialog; each dialog is
		// dismissed before the next tap.
		Dialog last = null;
		for (Runnable tap : new Runnable[] { () -> list.performItemClick(null, 0, 0),
				() -> mine(main, R.id.user_center_rl_purse), () -> mine(main, R.id.user_center_rl_task),
				() -> mine(main, R.id.user_center_rl_invitat) }) {
			tap.run();
			Ui.idle(100);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(last, ask);
			// All four guarded actions give the same please-log-in message.
			assertEquals("您还没有登录，请先登录", shadowOf(ask).getMessage().toString());
			ask.dismiss();
			last = ask;
		}
		// None of the four taps started an activity, and the share popup in BaseFragment.sharePop
		// is not showing.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(BaseFragment.sharePop.isShowing());
	}

	@Test
	public void anEmptyCommentIsRefusedAndAStudentsPageTakesNone() throws Exception {
		// Opened directly as a guest with only the expertId extra. Submitting empty text shows a
		// toast and keeps the screen open.
		ExpertCommentActivity write = Ui.open(ExpertCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExpertCommentActivity.class).putExtra("expertId", "20003"));
		write.findViewById(R.id.submitBt).performClick();
		assertEquals("说一句话吧", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());

		login("13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Mine tab's homepage row opens the account's own user page.
		mine(main, R.id.user_center_rl_homepage);
		UserDetailsActvity5 own = Ui.open(UserDetailsActvity5.class, Ui.next(main));
		until(own, R.id.nameTv, "考生小明");
		// On the account's own page, the follow and ask buttons are gone.
		assertEquals(View.GONE, own.findViewById(R.id.attention_tv).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.user_info_quiz_tv).getVisibility());
		// Every comment fragment on the own page hides its comment box.
		for (Fragment f : own.getSupportFragmentManager().getFragments())
			if (f instanceof UserCommentFragment)
				assertEquals(View.GONE, f.getView().findViewById(R.id.comment_ll).getVisibility());
	}

	/**
	 * Depth-first search that returns v itself if it is an EditText, otherwise the first EditText
	 * among its descendants, or null if there is none. A child that holds a match is searched a
	 * second time to return it.
	 */
	static EditText firstEditText(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (firstEditText(((ViewGroup) v).getChildAt(i)) != null)
				return firstEditText(((ViewGroup) v).getChildAt(i));
		return null;
	}
}
