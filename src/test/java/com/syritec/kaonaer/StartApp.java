package com.syritec.kaonaer;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.syritec.kaonaer.activity.GuideViewActivity;

/**
 * The start: runs the app as its host would. Robolectric creates KaowenAppLication from the manifest; this launches
 * the manifest's launcher activity, lets the main looper run through the splash's delay as on a device, follows each
 * activity that is started, prints it (on the first launch its user pages through the intro), and saves a screenshot of the last one to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		for (int i = 0; intent != null && i < 10; i++) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + activity.getClass().getName());
			intent = null;
			for (int t = 0; t < 50 && intent == null; t++) {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			if (intent == null && activity instanceof GuideViewActivity) {
				// The first launch waits on the intro: its user pages to the end and taps the start button.
				ViewPager pager = (ViewPager) activity.findViewById(R.id.guideVp);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				for (int c = 0; c < pager.getChildCount(); c++) {
					View start = pager.getChildAt(c).findViewById(R.id.startBtn);
					if (start.getVisibility() == View.VISIBLE) {
						System.out.println("user: pages through the intro and taps " + ((Button) start).getText());
						start.performClick();
					}
				}
				for (int t = 0; t < 50 && intent == null; t++) {
					shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
					Thread.sleep(20);
					intent = shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/start.png");
	}
}
