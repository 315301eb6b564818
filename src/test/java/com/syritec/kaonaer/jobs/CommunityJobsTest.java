/*
 * Drives the community screens end to end under Robolectric and checks what the app shows and
 * starts in response. Each test either logs in a seeded account or clears the static user to act
 * as a guest, then builds MainActivity and reaches the tab fragments and their lists. It taps rows
 * and buttons, then checks the intents, toasts, dialogs and list contents that come back. The
 * helpers share the Application's queue of started activities: next() drains that queue up to the
 * first matching intent, and open() builds an activity from what next() returns. Lists and details
 * load asynchronously, so most checks wait through Ui.until instead of asserting at once.
 */
package com.syritec.kaonaer.jobs;

import static com.syritec.kaonaer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import cn.jpush.android.api.JPushInterface;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.AttentionQuestionActivity;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.activity.MPhoneLoginActivity;
import com.syritec.kaonaer.activity.MainActivity;
import com.syritec.kaonaer.activity.MessageListActivity;
import com.syritec.kaonaer.activity.MyAnswerActivity;
import com.syritec.kaonaer.activity.MyAskActivity;
import com.syritec.kaonaer.activity.SelectLoginTypeActivity;
import com.syritec.kaonaer.activity.TopicChoiceActivity;
import com.syritec.kaonaer.activity.WebViewActivity;
import com.syritec.kaonaer.bean.BbsModel;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.fragment.AllTopicFragment;
import com.syritec.kaonaer.fragment.AskFragment;
import com.syritec.kaonaer.fragment.HotTopicFragment;
import com.syritec.kaonaer.fragment.KaoQuanFragment;

/** Community: the community tab, asking a question, my question lists, push notifications. */
@RunWith(AppTestRunner.class)
public class CommunityJobsTest {
	/**
	 * The Robolectric application; its shadow holds the started-activity queue that next() reads
	 * and the broadcasts that broadcast() sends.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs in a seeded account through the phone login screen, then waits for the topic list the app loads at start. */
	static void login(String phone) throws Exception {
		// Clears the static user and topic group that an earlier test may have left, so every
		// login starts from the same guest state.
		KaowenAppLication.user = null;
		KaoQuanFragment.groupId = "";
		Ui.login(phone);
		Ui.until(() -> !SettingValue.bbsGroup.isEmpty());
	}

	/** The next started activity whose class (or action) is target; earlier ones (e.g. Main after login) are skipped. */
	static Intent next(String target) throws Exception {
		// A one-element array lets the lambda hand the match out, because a lambda may only
		// capture effectively final locals.
		final Intent[] found = new Intent[1];
		Ui.until(() -> {
			// Each getNextStartedActivity call removes the intent it returns, so intents that do
			// not match are dropped for good and no later next() can find them.
			for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;)
				if (target.equals(i.getAction()) || i.getComponent() != null && target.equals(i.getComponent().getClassName()))
					return (found[0] = i) != null;
			// The queue is empty and nothing matched, so the wait goes on; a match returns true
			// instead, because assigning a non-null intent is always non-null.
			return false;
		});
		return found[0];
	}

	/** Delivers a broadcast as the system does: to the receiver the manifest declares for it. */
	static void broadcast(Intent intent) throws Exception {
		app().sendBroadcast(intent);
		Ui.idle(0);
	}

	static <T extends Activity> T open(Class<T> cls) throws Exception {
		// Builds the activity from the intent the app really started, so extras such as the post
		// id reach it unchanged; it must follow the tap that starts that activity.
		return Robolectric.buildActivity(cls, next(cls.getName())).setup().get();
	}

	static <T> T fragment(MainActivity main, Class<T> cls) throws Exception {
		final Object[] f = new Object[1];
		Ui.until(() -> {
			// Searches the child fragments of each top-level tab, because the topic lists sit one
			// level down inside a tab; if several fragments match, the last one found is kept.
			for (Fragment tab : main.getSupportFragmentManager().getFragments())
				if (tab.getChildFragmentManager().getFragments() != null) // null while a tab holds none
					for (Fragment x : tab.getChildFragmentManager().getFragments())
						if (cls.isInstance(x))
							f[0] = x;
			return f[0] != null;
		});
		return cls.cast(f[0]);
	}

	static View row(ListView lv, int pos) {
		// Asks the adapter for a fresh row view instead of a laid-out child, so a row can be read
		// even when the ListView has not laid it out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	static void tapRow(ListView lv, int pos) {
		// Passes the adapter's own item id, so the list's item-click listener gets the same
		// arguments as a real tap.
		lv.performItemClick(row(lv, pos), pos, lv.getAdapter().getItemId(pos));
	}

	/** Position of the first post whose text is content, or -1. */
	static int post(ListView lv, String content) {
		ListAdapter a = lv.getAdapter();
		// Scans adapter items, not visible children, so banner and other non-post rows fail the
		// instanceof check and are skipped.
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof BbsModel && content.equals(((BbsModel) a.getItem(i)).postDetail))
				return i;
		return -1;
	}

	@Test
	public void browseByTopicBannerOpenFollowAndReplyToAPost() throws Exception {
		login("13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View kaoQuan = main.getSupportFragmentManager().findFragmentById(R.id.tab_homepage).getView();
		// The all-topics list lives in a child fragment of the home tab, which is why fragment()
		// is used rather than findFragmentById.
		ListView all = (ListView) fragment(main, AllTopicFragment.class).getView().findViewById(R.id.all_topic_listview);
		// The tests expect posts from position 2 on, after the leading rows such as the banner at
		// 0, so a position of 2 or more means the post list has loaded.
		Ui.until(() -> post(all, "理科612分，北京考生，能上哪些211？") >= 2);

		// Topic "校园生活" (4): only its posts are listed afterwards.
		kaoQuan.findViewById(R.id.left).performClick();
		// The topic picker is started for a result. The test builds it itself, picks the topic and
		// confirms, then hands the result code and intent back to MainActivity with receiveResult,
		// as the system would.
		Intent choose = next(TopicChoiceActivity.class.getName());
		TopicChoiceActivity choice = Robolectric.buildActivity(TopicChoiceActivity.class, choose).setup().get();
		AdapterView<?> grid = (AdapterView<?>) choice.findViewById(R.id.topic_gv);
		// Clicks every grid entry whose label matches, passing a null view; the position and the
		// id are both i.
		for (int i = 0; i < grid.getCount(); i++)
			if ("校园生活".equals(((DlgDataPicker) grid.getItemAtPosition(i)).menuStr))
				grid.performItemClick(null, i, i);
		choice.findViewById(R.id.confirm_tv).performClick();
		shadowOf(main).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		// Both parts are needed: the other topic's post must vanish and this topic's post must
		// show, which proves the list was filtered and reloaded.
		Ui.until(() -> post(all, "理科612分，北京考生，能上哪些211？") < 0 && post(all, "北大校园生活分享，欢迎提问。") >= 2);
		// Row 2 is the first post row, so its group label must be the chosen topic.
		assertEquals("校园生活", ((TextView) row(all, 2).findViewById(R.id.groupNameTv)).getText().toString());

		// The second rank button switches to HotTopicFragment, whose list must also show the
		// chosen topic's post.
		kaoQuan.findViewById(R.id.rank_rbo_two).performClick();
		ListView hot = (ListView) fragment(main, HotTopicFragment.class).getView().findViewById(R.id.lv_bbs);
		Ui.until(() -> post(hot, "北大校园生活分享，欢迎提问。") >= 0);

		// The banner's first page (a post) opens that post.
		ViewPager pages = (ViewPager) row(all, 0).findViewById(R.id.my_view_pager);
		// Waits for the banner adapter to report four pages before choosing page 1.
		Ui.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
		pages.setCurrentItem(1);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, form a tap rather than a swipe, so the
		// pager treats it as a click on the current page.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// The detail intent carries the post id as a string extra, here "3".
		assertEquals("3", next(BbsDetailActivity.class.getName()).getStringExtra("id"));

		kaoQuan.findViewById(R.id.message_iv).performClick();
		// Only checks that the message icon starts MessageListActivity; next() also takes that
		// intent off the queue, so later searches do not meet it.
		next(MessageListActivity.class.getName());

		// Open the seeded post from the list, follow it, reply, and like the reply.
		tapRow(all, post(all, "北大校园生活分享，欢迎提问。"));
		// The row tap starts the detail screen, and open() builds it from that exact intent.
		BbsDetailActivity detail = open(BbsDetailActivity.class);
		Ui.until(() -> text(detail, R.id.contentTv).equals("北大校园生活分享，欢迎提问。"));
		assertEquals("张学长", text(detail, R.id.nickNameTv));
		// The label and the count are both saved, so the wait below notices a change in each
		// whether the post started out followed or not.
		String follow = text(detail, R.id.like_tv), follows = text(detail, R.id.likeCountTv);
		detail.findViewById(R.id.like_tv).performClick();
		Ui.until(() -> !text(detail, R.id.like_tv).equals(follow) && !text(detail, R.id.likeCountTv).equals(follows));

		// nanoTime makes the reply unique, so a reply left by an earlier run cannot satisfy the
		// search.
		String reply = "宿舍有空调吗？" + System.nanoTime();
		((EditText) detail.findViewById(R.id.commentEt)).setText(reply);
		detail.findViewById(R.id.sendBtn).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.commentLv);
		final int[] at = { -1 };
		Ui.until(() -> {
			// Starts past the header views. When headers exist, the adapter counts them as
			// positions, and a header row has no comment text view to read.
			for (int i = comments.getHeaderViewsCount(); i < comments.getAdapter().getCount(); i++)
				if (((TextView) row(comments, i).findViewById(R.id.commentContentTv)).getText().toString().equals(reply))
					at[0] = i;
			// at[0] stays -1 until a row with the reply appears; if several rows match, the last
			// one is kept.
			return at[0] > 0;
		});
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// The like is tapped on a fresh row, and the wait reads yet another fresh row, so "赞 1"
		// must come from the adapter's data.
		row(comments, at[0]).findViewById(R.id.commentLikeTv).performClick();
		Ui.until(() -> ((TextView) row(comments, at[0]).findViewById(R.id.commentLikeTv)).getText().toString().equals("赞 1"));
	}

	@Test
	public void askWithTextTopicAndImageThenSeeItsDetail() throws Exception {
		login("13900000000");
		// The FRAG_WHICH extra carries the tab index MainActivity.AskandQuery, so MainActivity
		// opens with the ask fragment.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("FRAG_WHICH", MainActivity.AskandQuery)).setup().get();
		View ask = fragment(main, AskFragment.class).getView();
		// nanoTime makes the question unique, so the detail check cannot match a question from an
		// earlier run.
		String question = "550分能报哪些师范院校？" + System.nanoTime();
		((EditText) ask.findViewById(R.id.contentEt)).setText(question);
		ask.findViewById(R.id.spinnerb_sp).performClick();
		ListView topics = null;
		// The topic spinner shows its choices in a separate window, so every window the window
		// manager holds is searched for a view with R.id.list; the last window that has one wins.
		for (View w : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews())
			topics = w.findViewById(R.id.list) != null ? (ListView) w.findViewById(R.id.list) : topics;
		// The first topic is saved, so the spinner label and later the detail's group name can be
		// compared with it.
		DlgDataPicker topic = (DlgDataPicker) topics.getAdapter().getItem(0);
		tapRow(topics, 0);
		assertEquals(topic.menuStr, ((TextView) ask.findViewById(R.id.spinnerb_sp)).getText().toString());

		// Image: album, then the crop; the cropped bitmap is shown.
		ask.findViewById(R.id.imageIv).performClick();
		// The local-photo entry starts an ACTION_PICK intent. That is answered with a media
		// content URI, which leads the app to start a crop intent, answered in turn with a 300x300
		// bitmap in the "data" extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.head_local_photo_tv).performClick();
		Intent pick = next(Intent.ACTION_PICK);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = next("com.android.camera.action.CROP");
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.upload_iv).getVisibility());

		ask.findViewById(R.id.ask_tv).performClick();
		BbsDetailActivity detail = open(BbsDetailActivity.class);
		// Read right after the detail opens, before any later action can replace the latest toast.
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		Ui.until(() -> text(detail, R.id.contentTv).equals(question));
		assertEquals(topic.menuStr, text(detail, R.id.groupNameTv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bbsImgIv).getVisibility());
		// A successful post clears the ask box.
		assertEquals("", ((EditText) ask.findViewById(R.id.contentEt)).getText().toString());

		// Its asker deletes it; the post lists reload when shown again.
		detail.findViewById(R.id.deleteTv).performClick();
		// Ui.withText finds the confirm button by its label in the dialog's decor view.
		Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Ui.until(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The delete sets the static KaowenAppLication.isRefresh flag.
		assertTrue(KaowenAppLication.isRefresh);
	}

	@Test
	public void askRefusesEmptyTextAndMissingTopic() throws Exception {
		login("13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View ask = fragment(main, AskFragment.class).getView();
		((EditText) ask.findViewById(R.id.contentEt)).setText("   ");
		// Text of spaces only is refused with the enter-text toast.
		ask.findViewById(R.id.ask_tv).performClick();
		// Gives the click's work time to run before the latest toast is read; each check sees only
		// the most recent toast.
		Ui.idle(100);
		assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.contentEt)).setText("没有选话题的问题");
		// This time the text is valid, but no topic was picked in this test, so the choose-topic
		// toast follows.
		ask.findViewById(R.id.ask_tv).performClick();
		Ui.idle(100);
		assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myQuestionsAnswersAndFollowedQuestions() throws Exception {
		// A different seeded account, whose own asks, follows and answers lists hold the seeded
		// posts.
		login("13800000003");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View mine = main.getSupportFragmentManager().findFragmentById(R.id.tab_mine).getView();

		mine.findViewById(R.id.user_center_rl_my_ask).performClick();
		MyAskActivity asks = open(MyAskActivity.class);
		ListView askList = (ListView) asks.findViewById(R.id.my_ask_lv);
		Ui.until(() -> post(askList, "北大校园生活分享，欢迎提问。") >= 0);
		tapRow(askList, post(askList, "北大校园生活分享，欢迎提问。"));
		BbsDetailActivity detail = open(BbsDetailActivity.class);
		Ui.until(() -> text(detail, R.id.contentTv).equals("北大校园生活分享，欢迎提问。"));
		// Follows only if the post is not already followed, so the test ends in the followed state
		// whether or not an earlier run followed it.
		if (text(detail, R.id.like_tv).equals("+关注"))
			detail.findViewById(R.id.like_tv).performClick();
		Ui.until(() -> text(detail, R.id.like_tv).equals("已关注"));

		mine.findViewById(R.id.user_center_rl_attention_question).performClick();
		AttentionQuestionActivity followed = open(AttentionQuestionActivity.class);
		ListView followedList = (ListView) followed.findViewById(R.id.questionLv);
		Ui.until(() -> post(followedList, "北大校园生活分享，欢迎提问。") >= 0);

		mine.findViewById(R.id.user_center_rl_my_answer).performClick();
		MyAnswerActivity answers = open(MyAnswerActivity.class);
		ListView answerList = (ListView) answers.findViewById(R.id.my_answer_lv);
		Ui.until(() -> post(answerList, "大学宿舍一般是几人间？") >= 0);
		tapRow(answerList, post(answerList, "大学宿舍一般是几人间？"));
		// Tapping an answer row starts the detail of the post it answers, carrying id "2".
		assertEquals("2", next(BbsDetailActivity.class.getName()).getStringExtra("id"));
	}

	@Test
	public void guestGetsTheLoginPromptForPostsQuestionsAndMyLists() throws Exception {
		// No login here: the static user and group are cleared by hand, so the app acts as a
		// guest.
		KaowenAppLication.user = null;
		KaoQuanFragment.groupId = "";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = (ListView) fragment(main, AllTopicFragment.class).getView().findViewById(R.id.all_topic_listview);
		// Waits for more than two rows, so row 2, the first post, exists before it is tapped.
		Ui.until(() -> all.getAdapter().getCount() > 2);
		tapRow(all, 2);
		assertLoginPrompt();
		fragment(main, AskFragment.class).getView().findViewById(R.id.ask_tv).performClick();
		assertLoginPrompt();
		main.getSupportFragmentManager().findFragmentById(R.id.tab_mine).getView().findViewById(R.id.user_center_rl_my_ask).performClick();
		assertLoginPrompt();
		// After three prompts no activity has been started, so each guarded action stopped at the
		// dialog.
		assertNull(shadowOf(app()).peekNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button of the last prompt starts the login-type screen with fromAlert set
		// to true.
		assertTrue(next(SelectLoginTypeActivity.class.getName()).getBooleanExtra("fromAlert", false));
	}

	static void assertLoginPrompt() {
		// The dialog is dismissed at the end. If a later call finds no new prompt, it gets this
		// same dismissed dialog, and its isShowing check fails.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("您还没有登录，请先登录", shadowOf(prompt).getMessage().toString());
		prompt.dismiss();
	}

	@Test
	public void pushNotificationsOpenTheirPostOrPage() throws Exception {
		KaowenAppLication.user = null;
		// The push extra is JSON. In this test, pType 1 with a post id as pVal leads to that post,
		// and pType 3 with a URL leads to a web page.
		String extra = "{\"pType\":1,\"pVal\":\"1\"}";
		// Each push has the app's package name as its category, so it reaches the receiver
		// declared for the app; the received push also carries a title and alert text.
		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新回复").putExtra(JPushInterface.EXTRA_ALERT, "你的问题有了新回复")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		BbsDetailActivity detail = open(BbsDetailActivity.class);
		Ui.until(() -> text(detail, R.id.contentTv).equals("理科612分，北京考生，能上哪些211？"));

		// A web page push opens the page.
		String page = "http://127.0.0.1/files/news/1.html";
		// A second opened push, this time for a page URL, starts the web screen loading that URL.
		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pType\":3,\"pVal\":\"" + page + "\"}"));
		WebViewActivity web = open(WebViewActivity.class);
		assertEquals(page, shadowOf((android.webkit.WebView) web.findViewById(R.id.webWv)).getLastLoadedUrl());

		// The received push is listed in the messages and opens the same post.
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.messageLv);
		// Only the received broadcast is listed, so there is one entry even though two opened
		// broadcasts were sent.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新回复", ((TextView) row(list, 0).findViewById(R.id.titleTv)).getText().toString());
		tapRow(list, 0);
		// Tapping the stored message starts the post from its pVal, the same id "1".
		assertEquals("1", next(BbsDetailActivity.class.getName()).getStringExtra("id"));

		// A comment broadcast posts a notification that opens the detail screen.
		broadcast(new Intent("com.syritec.kaonaer.action_comment"));
		Ui.idle(100);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content PendingIntent is unwrapped to the intent it would start.
		Intent target = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(BbsDetailActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(target.getBooleanExtra("fromNotification", false));
	}
}
