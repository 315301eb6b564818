/*
 * Hosts five bottom tabs in a TabHost, highlights the chosen tab's icon and label, and tells the
 * fragment at that tab's index that it is now displayed. On creation it inflates the layout,
 * starts the Umeng update check, builds the tabs, then asks the server for the app version and may
 * show an update dialog depending on stored preferences. While in the foreground it sets up JPush,
 * listens for chat message events, and stores each sender's nick and avatar before notifying.
 * Intents flagged "conflict" or "account_removed" log the user out and show a non-cancelable
 * dialog that leads to the login type screen.
 */
package com.syritec.kaonaer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.fragment.BaseFragment;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.service.UpdaterUI;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.CommonUtil;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.SharePreUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.RobotUser;
import com.easemob.exceptions.EaseMobException;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own tab change listener and click listener; the chat event listener role is
 * registered in onResume and dropped in onStop.
 */
public class MainActivity extends ShowTitleAndBackActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener, EMEventListener {
	// 底栏标签序号
	public static final int HomePage = 0;
	public static final int Tool = 1;
	public static final int AskandQuery = 2;
	public static final int Bbs = 3;
	public static final int Mine = 4;

	private TabHost tabHost;
	/**
	 * Tab tags; onTabChanged compares the tag it receives against these to pick the tab index, so
	 * they must match the specs added in initTabHost.
	 */
	private final String TabHomePage = "TabHomePage";
	private final String TabTool = "TabTool";
	private final String TabAskQuery = "AskandQuery";
	private final String TabBbs = "TabBbs";
	private final String TabMine = "TabMine";
	/**
	 * Static, so the start tab read from the FRAG_WHICH extra is shared by every instance of this
	 * activity.
	 */
	private static int currentIndex = HomePage;

	private ImageView btnHomePage = null;
	private ImageView btnTool = null;
	private ImageView btnAskQuery;
	private ImageView btnBbs = null;
	private ImageView btnMine = null;
	private TextView homePageTv;
	private TextView askQueryTv;
	private TextView toolTv;
	private TextView bbsTv;
	private TextView mineTv;
	/**
	 * Filled from preferences in initCustomData and read inside the version callback to decide
	 * whether the update dialog may appear.
	 */
	private int mCurrentVersionCode;
	private int mNoUpdateVc;
	private int mIsUpdate;
	private AlertDialog.Builder conflictBuilder;
	private AlertDialog.Builder accountRemovedBuilder;
	/**
	 * Set once a conflict or removal dialog has been shown; onResume then skips activityResumed,
	 * and nothing in this class resets them.
	 */
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;
	/**
	 * Set before the dialog is built so a repeated intent in onNewIntent does not stack a second
	 * dialog.
	 */
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;
	/**
	 * Shared by the onClick branches, which overwrite it before every start.
	 */
	private Intent intent;
	/**
	 * Starts without a FRAG_WHICH extra, so the activity opens on the home tab.
	 */
	public static void lauchSelf(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState) {
		// The layout must be in place before initTabHost, which looks up android.R.id.tabhost
		// through the findViewById override below.
		setXsContentView(R.layout.activity_main);

		UmengUpdateAgent.update(this);

		initTabHost();

	}

	private void initTabHost() {
		// FRAG_WHICH picks the starting tab, 0 to 4, defaulting to HomePage.
		currentIndex = getIntent().getIntExtra(
				"FRAG_WHICH",
				HomePage);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// setup() is required before addTab when the TabHost is found by id instead of coming from
		// a TabActivity.
		tabHost.setup();

		// Tabs are added in the order of the index constants, so each tab's position equals its
		// constant and the fragment index used in onTabChanged.
		tabHost.addTab(tabHost.newTabSpec(TabHomePage)
				.setIndicator(getTabView(HomePage))
				.setContent(R.id.tab_homepage));

		tabHost.addTab(tabHost.newTabSpec(TabTool)
				.setIndicator(getTabView(Tool))
				.setContent(R.id.tab_tool));

		tabHost.addTab(tabHost.newTabSpec(TabAskQuery)
				.setIndicator(getTabView(AskandQuery))
				.setContent(R.id.ask_query));

		tabHost.addTab(tabHost.newTabSpec(TabBbs)
				.setIndicator(getTabView(Bbs))
				.setContent(R.id.tab_bbs));

		tabHost.addTab(tabHost.newTabSpec(TabMine)
				.setIndicator(getTabView(Mine))
				.setContent(R.id.tab_mine));
		// The listener is attached only after all tabs exist, so adding the first tab, which makes
		// it current, fires no callback.
		tabHost.setOnTabChangedListener(this);

		// Tab 0 is already current, so this call fires no callback; the two lines below highlight
		// the home tab by hand for that reason.
		setTabIndex(HomePage);
		btnHomePage.setImageResource(R.drawable.tab_home_page_p);
		homePageTv.setTextColor(getResources().getColor(R.color.c007aff));
		// Fires onTabChanged only when the index differs from 0. For example, FRAG_WHICH 4 moves
		// to "TabMine", which clears the home highlight and lights the mine tab; an index outside
		// 0 to 4 is ignored and home stays current.
		tabHost.setCurrentTab(currentIndex);

	}

	/**
	 * Called on every onResume; the user's sid becomes the push alias with no tags, and any
	 * exception from that call is swallowed.
	 */
	private void initJpush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		JPushInterface.resumePush(this);
		try {
			if (KaowenAppLication.user != null) {
				JPushInterface.setAliasAndTags(this, KaowenAppLication.user.sid,null);
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The conflict flag is checked first, so an intent carrying both flags shows only the
		// conflict dialog.
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow){
			showConflictDialog();
		}else if(intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow){
			showAccountRemovedDialog();
		}
	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		// Set even when the activity is finishing and no dialog appears, so later conflict intents
		// are ignored either way.
		isConflictDialogShow = true;
		KaowenAppLication.getInstance().logout(null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				// The builder is reused while it exists; the OK handler nulls it so the next
				// dialog gets a fresh one.
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(MainActivity.this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								conflictBuilder = null;
								finish();
								startActivity(new Intent(MainActivity.this, SelectLoginTypeActivity.class));
							}
						});
				// Not cancelable, so OK is the only way out: it finishes this activity and opens
				// the login type screen.
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
			}

		}

	}

	/**
	 * 帐号被移除的dialog
	 */
	private void showAccountRemovedDialog() {
		// Mirrors showConflictDialog for a removed account, with its own flags and builder.
		isAccountRemovedDialogShow = true;
		KaowenAppLication.getInstance().logout(null);
		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new AlertDialog.Builder(MainActivity.this);
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								accountRemovedBuilder = null;
								finish();
								startActivity(new Intent(MainActivity.this, SelectLoginTypeActivity.class));
							}
						});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;
			} catch (Exception e) {

			}

		}

	}

	/*
	 * 获取底栏各按钮
	 * 
	 * @param index按钮序号
	 * 
	 * @return 按钮对象
	 */
	private View getTabView(int index) {
		// Every tab inflates the same item layout; the switch stores that item's image and label
		// in the per-tab fields that onTabChanged later restyles, so this must run for each index
		// before any tab change.
		View tabView = LayoutInflater.from(this).inflate(
				R.layout.tab_host_item, null);
		ImageView img = null;
		TextView text = null;
		switch (index) {
		case HomePage:
			btnHomePage = (ImageView) tabView.findViewById(R.id.iv_tab_item);
			homePageTv=(TextView)tabView.findViewById(R.id.tv_tab_item);
			img = btnHomePage;
			img.setImageResource(R.drawable.tab_home_page);
			homePageTv.setText("考圈");
			homePageTv.setTextColor(getResources().getColor(R.color.c646464));
			break;
		case Tool:
			btnTool = (ImageView) tabView.findViewById(R.id.iv_tab_item);
			toolTv=(TextView)tabView.findViewById(R.id.tv_tab_item);
			img = btnTool;
			img.setImageResource(R.drawable.tab_tool);
			toolTv.setText("寻师");
			toolTv.setTextColor(getResources().getColor(R.color.c646464));

			break;
		case AskandQuery:
			btnAskQuery = (ImageView) tabView.findViewById(R.id.iv_tab_item);
			askQueryTv=(TextView)tabView.findViewById(R.id.tv_tab_item);
			img = btnAskQuery;
			img.setImageResource(R.drawable.tab_ask);
			// The ask tab hides its label and shows only the image.
			askQueryTv.setVisibility(View.GONE);
			break;
		case Bbs:
			btnBbs = (ImageView) tabView.findViewById(R.id.iv_tab_item);
			bbsTv=(TextView)tabView.findViewById(R.id.tv_tab_item);
			img = btnBbs;
			img.setImageResource(R.drawable.tab_bbs);
			bbsTv.setText("工具");
			bbsTv.setTextColor(getResources().getColor(R.color.c646464));
			break;
		case Mine:
			btnMine = (ImageView) tabView.findViewById(R.id.iv_tab_item);
			mineTv=(TextView)tabView.findViewById(R.id.tv_tab_item);
			img = btnMine;
			img.setImageResource(R.drawable.tab_mine);
			mineTv.setText("我");
			mineTv.setTextColor(getResources().getColor(R.color.c646464));
			break;
		}
		return tabView;
	}

	public void setTabIndex(int index) {
		tabHost.setCurrentTab(index);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Stays 0 when the tag matches none of the five, which selects the home fragment.
		int i = 0;
		// Resets four tabs to their normal icon and grey label; the ask tab is left alone because
		// it uses the same image whether selected or not.
		btnHomePage.setImageResource(R.drawable.tab_home_page);
		btnTool.setImageResource(R.drawable.tab_tool);
		btnMine.setImageResource(R.drawable.tab_mine);
		btnBbs.setImageResource(R.drawable.tab_bbs);

		homePageTv.setTextColor(getResources().getColor(R.color.c646464));
		toolTv.setTextColor(getResources().getColor(R.color.c646464));
		mineTv.setTextColor(getResources().getColor(R.color.c646464));
		bbsTv.setTextColor(getResources().getColor(R.color.c646464));
		if (TabHomePage.equals(tabId)) {
			i = HomePage;
			btnHomePage.setImageResource(R.drawable.tab_home_page_p);
			homePageTv.setTextColor(getResources().getColor(R.color.c007aff));
			refreshUI();
		} else if (TabTool.equals(tabId)) {
			i = Tool;
			btnTool.setImageResource(R.drawable.tab_tool_p);
			toolTv.setTextColor(getResources().getColor(R.color.c007aff));
		} else if (TabAskQuery.equals(tabId)) {
			i = AskandQuery;
			btnAskQuery.setImageResource(R.drawable.tab_ask);
		} else if (TabMine.equals(tabId)) {
			i = Mine;
			btnMine.setImageResource(R.drawable.tab_mine_p);
			mineTv.setTextColor(getResources().getColor(R.color.c007aff));
		} else if (TabBbs.equals(tabId)) {
			i = Bbs;
			btnBbs.setImageResource(R.drawable.tab_bbs_p);
			bbsTv.setTextColor(getResources().getColor(R.color.c007aff));
		}
		// Depends on the fragment manager's list holding the tab fragments in tab order, each a
		// BaseFragment, at the index just chosen.
		BaseFragment bfg = (BaseFragment) getSupportFragmentManager().getFragments().get(i);
		bfg.onDisPlay();

	}

	@Override
	protected void settingInfo() {
		// Runs the base activity in full screen with the back alert on, and hides the shared title
		// bar.
		supportFullScreen = true;
		supportBackAlert = true;
		globalTitleView.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void initCustomData() {
		SharePreUtil mPreUtil = new SharePreUtil(mContext);
		// Defaults: current version code 1, the no-update version equal to the current one, and
		// is_update 0.
		mCurrentVersionCode = mPreUtil.getValue("current_version_code", 1);
		mNoUpdateVc = mPreUtil.getValue("no_update_version_code", mCurrentVersionCode);
		mIsUpdate = mPreUtil.getValue("is_update", 0);
		RequestService.Request req = RequestBuilderUtil
				.getCheckVersionRequest(KaowenAppLication.CHANNEL_STR);
		// Uses no cache, so onCacheLoaded receives nothing and only onSuccess or onFailure matter.
		RequestService.getInstance(mContext).requestData(req,
				new RequestService.XsCallBackListener() {

					@Override
					public void onSuccess(String content) {
						CommonService mService = CommonService.getInstance();
						AppVersionBean appVersionBean = mService
								.getAppVersionBeanFromSever(content);
						// The dialog path needs a parsed bean, a server version different from
						// mNoUpdateVc, and mIsUpdate 0. With a server version of 12: if
						// mNoUpdateVc is 12 nothing happens; if it is 11 and mIsUpdate is 0,
						// CommonUtil.isUpdate makes the final call.
						if (appVersionBean != null
								&& appVersionBean.getAndroidVersion() != MainActivity.this.mNoUpdateVc
								&& MainActivity.this.mIsUpdate == 0) {

							boolean isUpdate = CommonUtil.isUpdate(
									MainActivity.this.mContext,
									appVersionBean.getAndroidVersion(),
									appVersionBean.getVerName());
							if (isUpdate) {
								UpdaterUI mUpdaterUI = new UpdaterUI(
										MainActivity.this.mContext,
										R.layout.update_dialog);
								mUpdaterUI
										.setOnCancelListener(new DialogInterface.OnCancelListener() {

											@Override
											public void onCancel(
													DialogInterface dialog) {
												dialog.dismiss();
											}
										});
								// Touches outside the dialog do not close it; a back-press cancel
								// just dismisses it.
								mUpdaterUI.setCanceledOnTouchOutside(false);
								mUpdaterUI.show(appVersionBean);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// Failures are only logged, and no dialog appears.
						Log.v("maintab", errMsg);
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestService.CACHE_TYPE_NOCACHE);

	
	}


	@Override
	public View findViewById(int id) {
		// Searches the base activity's content layout when it exists, so lookups stay inside the
		// inflated content rather than the whole window.
		if (contentLayout != null) {
			return contentLayout.findViewById(id);
		} else {
			return super.findViewById(id);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// 我的用户信息
			case R.id.homeRl:
				// Every branch except settings shows the login dialog and stops when no user is
				// logged in.
				if (KaowenAppLication.user == null){
					CommonUtil.showLoginddl(mContext);
					break;
				}else{
					String userTypeId="";
					String uId="";
					if (KaowenAppLication.user != null) {
						userTypeId = KaowenAppLication.user.userTypeId;
						uId = KaowenAppLication.user.sid;
					}
					// The details screen opens only when userTypeId is non-empty, passing the
					// user's sid as "expertId"; otherwise the tap does nothing.
					if(!StringUtil.isNullOrEmpty(userTypeId)){
						Intent intent = new Intent(this,UserDetailsActvity5.class);
						intent.putExtra("expertId", uId);
						startActivity(intent);
					}

					break;
				}
			// 修改信息
			case R.id.reviseRl:
				if (KaowenAppLication.user == null){
					CommonUtil.showLoginddl(mContext);
					break;
				}

				intent = new Intent(mContext, ReviseUserInfoActivity.class);
				startActivity(intent);
				break;
			// 认证
			case R.id.vip_rl:
				if (KaowenAppLication.user == null){
					CommonUtil.showLoginddl(mContext);
					break;
				}
				// isAuthorized 0 opens the privilege screen, 1 opens the result screen, and any
				// other value opens the result screen with "isRequest" set to true.
				if (KaowenAppLication.user != null &&  KaowenAppLication.user.isAuthorized==0) {
					intent = new Intent(mContext,ExpertPrivilegeActivity.class);

				}  else if (KaowenAppLication.user != null &&  KaowenAppLication.user.isAuthorized==1) {
					intent = new Intent(mContext,IdentityAuthenticationResultActivity.class);

				} else {
					intent = new Intent(mContext,IdentityAuthenticationResultActivity.class);
					intent.putExtra("isRequest", true);

				}
				startActivity(intent);

				break;
			// 收藏
			case R.id.favoriteRl:
				if (KaowenAppLication.user == null){
					CommonUtil.showLoginddl(mContext);
					break;
				}
				intent = new Intent(mContext, FavoriteListActivity.class);
				startActivity(intent);

				break;
			// 问答记录
			case R.id.questionRl:
				if (KaowenAppLication.user == null){
					CommonUtil.showLoginddl(mContext);
					break;
				}
				intent = new Intent(mContext, ChatHistoryListActivity.class);
				startActivity(intent);
				break;

			// 设置
			case R.id.settingRl:
				SettingActivity.lauchSelf(mContext);
				break;

		}

	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {

			// Missing sender attributes are printed, and the name and avatar then stay empty
			// strings.
			EMMessage message = (EMMessage) event.getData();
			String fromUserName = "";
			String fromHeadUrl = "";
			try {
				fromUserName = message.getStringAttribute("fromUserName");
				fromHeadUrl = message.getStringAttribute("fromHeadUrl");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			String userName = message.getFrom();
			UserDao dao = new UserDao(this);
			Map<String, RobotUser> userlist;
			// Loads the stored robot users, falling back to an empty map, then adds or replaces
			// the entry for this sender id and saves the whole list back. A sender already stored
			// has their nick and avatar overwritten.
			userlist = dao.getRobotUser();
			if (userlist == null) {
				userlist = new HashMap<String, RobotUser>();
			}

			RobotUser robotUser = new RobotUser();

			robotUser.setUsername(userName);
			robotUser.setNick(fromUserName);
			robotUser.setAvatar(fromHeadUrl);
			userlist.put(userName, robotUser);

			List<RobotUser> users = new ArrayList<RobotUser>(userlist.values());
			dao.saveRobotUser(users);
			// The notifier runs only after the sender details are saved.
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

			refreshUI();
			break;
		}
		case EventOfflineMessage: {
			refreshUI();
			break;
		}
		case EventConversationListChanged: {
			refreshUI();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 刷新主界面ui方法
	 */
	private void refreshUI() {

	}

	/**
	 * 获取未读消息总数（不含聊天室）
	 */
	public int getUnreadMsgCountTotal() {
		// Subtracts chat-room unread counts from the global unread total. For example, 10 unread
		// overall with 3 in chat rooms returns 7.
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMChatManager.getInstance()
				.getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// finishPhone UNFI (phone not verified) drops the current user and deletes all stored user
		// records before push and chat are set up below.
		if(KaowenAppLication.user != null && KaowenAppLication.user.finishPhone == UserModel.UNFI ){
			KaowenAppLication.user = null;
			UserModelService service = UserModelService.getInstance(mContext);
			service.deleteAll();
		}


        initJpush();
		// After a conflict or removal dialog the chat manager is not told that the activity
		// resumed.
		if (!isConflict && !isCurrentAccountRemoved) {
			EMChatManager.getInstance().activityResumed();
		}
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper)DemoHXSDKHelper.getInstance();
		// Paired with popActivity in onStop, so the helper's activity stack tracks this screen
		// only while it is visible.
		sdkHelper.pushActivity(this);
		// Only new-message, offline-message and conversation-list events are delivered to onEvent;
		// onStop removes the listener.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
		refreshUI();
	}

	@Override
	protected void onStop() {
		// Unregistering here stops chat events from reaching the activity while it is not visible.
		EMChatManager.getInstance().unregisterEventListener(this);
		DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
		super.onStop();
	}

}
