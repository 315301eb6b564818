/*
 * Launches the app from LoadingActivity under Robolectric and follows each intent the splash or
 * guide starts, building the next activity from it. The first test wipes stored users and then
 * walks the guide pager to its start button and on to MainActivity's home tab. It then checks that
 * a second splash skips the guide. The second test logs in, blanks the cached nickname and marks
 * first launch done, then checks that the splash goes to the tabs with the user's data reloaded.
 */
package com.syritec.kaonaer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.GuideViewActivity;
import com.syritec.kaonaer.activity.LoadingActivity;
import com.syritec.kaonaer.activity.MainActivity;
import com.syritec.kaonaer.fragment.MineFragment;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.SharePreferenceUtil;

/** Launch: the splash, the intro on the first launch only, then the main tabs as a guest or signed in again. */
@RunWith(AppTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchShowsTheIntroOnceThenTheTabs() throws Exception {
		// Deletes stored users and clears the static user, so the splash finds nobody signed in.
		UserModelService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
		KaowenAppLication.user = null;
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The splash stores the display width in KaowenAppLication.screenWidth.
		assertEquals(splash.getResources().getDisplayMetrics().widthPixels, KaowenAppLication.screenWidth);
		Intent intent = Ui.next(splash);
		assertEquals(GuideViewActivity.class.getName(), intent.getComponent().getClassName());

		GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideVp);
		// Jumps to the last guide page. The pager also keeps neighbouring pages as children, so
		// the loop keeps the start button that is visible.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Ui.idle(500);
		View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.startBtn);
			if (b.getVisibility() == View.VISIBLE)
				start = b;
		}
		assertNotNull(start);
		start.performClick();
		intent = Ui.next(guide);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(MainActivity.HomePage, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
		// Top-level fragments are indexed by the MainActivity tab constants, so index Mine must
		// hold MineFragment.
		assertTrue(main.getSupportFragmentManager().getFragments().get(MainActivity.Mine) instanceof MineFragment);

		// A later launch goes straight on to the tabs.
		splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The guide run above marked the intro as seen, so this splash goes straight to
		// MainActivity.
		assertEquals(MainActivity.class.getName(), Ui.next(splash).getComponent().getClassName());
	}

	@Test
	public void aCachedUserIsSignedInAgainAtLaunch() throws Exception {
		// The login screen's next started intent goes to the tabs; taking it clears the queue
		// before the splash starts.
		Ui.next(Ui.login("13900000000")); // the login goes on to the tabs
		// The nickname is blanked so that only a fresh reload at launch can bring back the seeded
		// name.
		KaowenAppLication.user.nickName = "";
		// Marks the first launch as done, so the splash skips the guide.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).setisFirst(false);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent intent = Ui.next(splash);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("考生小明", KaowenAppLication.user.nickName);
	}
}
