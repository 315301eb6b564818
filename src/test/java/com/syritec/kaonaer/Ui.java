package com.syritec.kaonaer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritec.kaonaer.activity.MPhoneLoginActivity;

/**
 * What a person does with the app under test: waits while the main looper runs (and time passes) until the screen
 * shows what is expected, follows the screen it opens next, and signs in.
 */
public final class Ui {
	/** Runs the main looper, with the clock moving, until the condition holds; fails after about 15 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("the screen never reached the expected state");
	}

	/** Lets the main looper run what is posted, with the clock moved by the given delay. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Waits for the next activity that the screen (or service) starts. */
	public static Intent next(ContextWrapper from) throws Exception {
		final Intent[] found = new Intent[1];
		until(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Signs in a seeded account (password 123456) on the phone login screen as its user would; returns that screen. */
	public static MPhoneLoginActivity login(String phone) throws Exception {
		MPhoneLoginActivity login = Robolectric.buildActivity(MPhoneLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_lg_cell_num)).setText(phone);
		((TextView) login.findViewById(R.id.et_lg_psw)).setText("123456");
		login.findViewById(R.id.login_tv).performClick();
		until(() -> KaowenAppLication.user != null);
		return login;
	}

	/** The text that the view with this id shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types the text into the field with this id. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The view under root whose text is the given one (a dialog's button, a row's label). */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Opens the screen the intent names, checking that it is the expected one. */
	public static <T extends Activity> T open(Class<T> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens the next screen that the given one starts, checking that it is the expected one. */
	public static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
		return open(expected, next(from));
	}
}
