package com.syritec.kaonaer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.GuideViewActivity;
import com.syritec.kaonaer.activity.LoadingActivity;
import com.syritec.kaonaer.activity.MainActivity;

/** Job 1: the splash, the intro on the first launch only, then the main tabs as a guest. */
@RunWith(AppTestRunner.class)
public class LaunchTest {

	static Intent next(Activity from) throws Exception {
		final Activity a = from;
		final Intent[] found = new Intent[1];
		Ui.until(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
		return found[0];
	}

	static void dump(android.view.View v, String ind) { System.out.println("DBG3 " + ind + v); if (v instanceof android.view.ViewGroup && ind.length() < 16) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  "); }

	@Test
	public void firstLaunchShowsTheIntroOnceThenTheTabs() throws Exception {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent intent = next(splash);
		assertEquals(GuideViewActivity.class.getName(), intent.getComponent().getClassName());

		GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideVp);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		Ui.idle(500);
		pager.findViewWithTag(null);
		android.view.View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View b = pager.getChildAt(i).findViewById(R.id.startBtn);
			if (b.getVisibility() == android.view.View.VISIBLE)
				start = b;
		}
		assertNotNull(start);
		start.performClick();
		intent = next(guide);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TabHost th = (TabHost) main.findViewById(android.R.id.tabhost); System.out.println("DBG " + th + " " + th.getTabWidget() + " " + th.getTabWidget().getChildCount()+" cur="+th.getCurrentTab()+" "+th.getTabContentView().getChildCount());
		dump(main.getWindow().getDecorView(), "");
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField("btnHomePage"); f.setAccessible(true); android.view.View v = (android.view.View) f.get(main); while (v != null) { System.out.println("DBG2 " + v); v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null; }
		assertEquals(5, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());

		// A later launch goes straight on to the tabs.
		splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
	}
}
