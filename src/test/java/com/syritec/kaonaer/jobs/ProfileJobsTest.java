/*
 * Drives the profile screens of a freshly registered expert under Robolectric: from the Mine tab
 * through the verification forms, the profile editor and the experience list, then checks what the
 * backend stored. newExpert registers a new phone on the backend and sets that account's type and
 * nick. login clears the stored and static user before signing that phone in, so each test starts
 * from its own account. Screens that answer with a result are handed it through back or pickPlace,
 * which call the caller's receiveResult with a result code and intent, so a test must keep each
 * started intent it will answer.
 */
package com.syritec.kaonaer.jobs;

import static com.syritec.kaonaer.Ui.text;
import static com.syritec.kaonaer.Ui.type;
import static com.syritec.kaonaer.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.Backend;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.*;
import com.syritec.kaonaer.util.localphoto.SelectLocalPhotoActivity;

/** Profile: verify as an expert; edit my profile and experiences. Each starts from the Mine tab. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

	/** A new, not yet verified teacher (type 41) with password 123456, signed up on the backend; returns the phone. */
	static String newExpert(String nick) throws Exception {
		// The number is the current time in microseconds cut to its last eight digits and
		// zero-padded after "136": a value of 1234567890123 gives 67890123 and the phone
		// "13667890123", always eleven characters.
		String phone = String.format("136%08d", System.nanoTime() / 1000 % 100000000);
		// The id that Backend.register returns for the new phone is passed as uId, so modifyExpert
		// changes that same account; the nick set here is what the verification form later shows
		// pre-filled.
		Backend.api("modifyExpert", "uId", Backend.register(phone), "userTypeId", "41", "nickName", nick);
		return phone;
	}

	/** Logs in through the phone login screen and opens the main tabs it leads to, on the Mine tab. */
	static MainActivity login(String phone) throws Exception {
		// Both the stored users and the static user are cleared, so no account an earlier test
		// left behind takes part in this login.
		com.syritec.kaonaer.service.UserModelService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
		KaowenAppLication.user = null;
		MainActivity main = Ui.open(MainActivity.class, Ui.next(Ui.login(phone)));
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(MainActivity.Mine);
		return main;
	}

	/**
	 * Takes the fragment at index MainActivity.Mine in the manager's fragment list, so it relies
	 * on that list following the tab order and on the tab having been shown; before a fragment's
	 * view is created getView returns null and the lookup throws.
	 */
	static View mine(MainActivity main, int id) {
		return main.getSupportFragmentManager().getFragments().get(MainActivity.Mine).getView().findViewById(id);
	}

	/** Hands the caller the result the started screen finished with, as Android does. */
	static void back(Activity caller, Intent request, Activity done) throws Exception {
		// The result is read only once the done screen is finishing, so a screen that sets its
		// result after background work is not read too early.
		Ui.until(done::isFinishing);
		// Robolectric matches the request intent against the caller's recorded
		// startActivityForResult call to find the request code, so this must be the intent the
		// caller actually started.
		shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The province picker's answer, as SelectProvinceActivity returns it. */
	static void pickPlace(Activity form, int row, String pid, String pname, String cid, String cname) throws Exception {
		// The tap makes the form start the picker; that started intent is then answered directly
		// with RESULT_OK and the four extras, so the picker screen itself never runs.
		form.findViewById(row).performClick();
		Intent data = new Intent().putExtra("pid", pid).putExtra("pname", pname).putExtra("cid", cid).putExtra("cname", cname);
		shadowOf(form).receiveResult(Ui.next(form), Activity.RESULT_OK, data);
	}

	@Test
	public void anExpertSendsProfileAndIdPhotoForReview() throws Exception {
		MainActivity main = login(newExpert("周老师"));
		// A not yet verified expert sees the vip row; its tap leads to the privilege offer, and
		// the offer's attestation button leads to the first form.
		assertEquals(View.VISIBLE, mine(main, R.id.user_center_rl_vip).getVisibility());
		mine(main, R.id.user_center_rl_vip).performClick();
		ExpertPrivilegeActivity offer = Ui.open(ExpertPrivilegeActivity.class, Ui.next(main));
		offer.findViewById(R.id.attestation_iv).performClick();

		IdentityAuthenticationActivity1 form = Ui.open(IdentityAuthenticationActivity1.class, Ui.next(offer));
		// The nick set by newExpert arrives pre-filled in the form.
		assertEquals("周老师", text(form, R.id.nickName_et));
		type(form, R.id.school_et, "保定一中");
		type(form, R.id.subject_et, "高级教师");
		// The area row takes the home place (province 3, city 3) and the location row the current
		// one (province 1); they come back below as provinceId, cityId and curProvinceId.
		pickPlace(form, R.id.area_tv, "3", "河北", "3", "保定");
		pickPlace(form, R.id.location_tv, "1", "北京", "1", "北京");
		form.findViewById(R.id.next_img).performClick();

		IdentityAuthenticationActivity2 photo = Ui.open(IdentityAuthenticationActivity2.class, Ui.next(form));
		// External storage reads as mounted from here on, ahead of the tap that offers the local
		// photo choice.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photo.findViewById(R.id.upload_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.head_local_photo_tv).performClick();
		// The picker's intent is kept now, but the picker is built only after the image exists, so
		// the gallery it lists already holds the image.
		Intent pick = Ui.next(photo);
		// A photo in the phone's gallery: the media store names the file, the camera writes it.
		android.content.ContentValues values = new android.content.ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "id.jpg");
		// Inserting into the media store yields a row whose DATA column holds the file path the
		// store assigned; querying that row back is how the test learns where to write.
		android.database.Cursor row = photo.getContentResolver().query(
				photo.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null);
		row.moveToFirst();
		File image = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
		// The path's folders may not exist yet, so they are made before ImageIO writes a real 200
		// by 120 JPEG that the cropper can decode.
		image.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "jpg", image);
		SelectLocalPhotoActivity picker = Ui.open(SelectLocalPhotoActivity.class, pick);
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.photoGv);
		// Exactly one item: the image inserted above.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		back(photo, pick, picker);

		Intent crop = Ui.next(photo);
		CropperSample cropper = Ui.open(CropperSample.class, crop);
		// The crop button is tapped only after the latest dialog has closed.
		Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		cropper.findViewById(R.id.Button_crop).performClick();
		back(photo, crop, cropper);
		// With the cropped image returned, the second form's next button moves on to the result
		// screen.
		photo.findViewById(R.id.next_img).performClick();

		IdentityAuthenticationResultActivity result = Ui.open(IdentityAuthenticationResultActivity.class, Ui.next(photo));
		// The result screen shows the waiting mark and hides the success block.
		assertEquals(View.VISIBLE, result.findViewById(R.id.wait_audit_img).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.audit_success_rl).getVisibility());
		JSONObject expert = Backend.api("getExpertInfo", "expertId", KaowenAppLication.user.sid).getJSONObject("expert");
		// The values come from the forms: roleTag1 is the school typed earlier, not the subject,
		// and the place ids are those passed to pickPlace.
		assertEquals(2, expert.getInt("isAuthorized"));
		assertEquals("保定一中", expert.getString("roleTag1"));
		assertEquals("3", expert.getString("provinceId"));
		assertEquals("3", expert.getString("cityId"));
		assertEquals("1", expert.getString("curProvinceId"));
		result.findViewById(R.id.confirm_img).performClick();
		// Confirming leaves the result screen for MainActivity.
		assertEquals(MainActivity.class.getName(), Ui.next(result).getComponent().getClassName());
	}

	@Test
	public void anExpertRenamesThemselvesAndAddsAnExperience() throws Exception {
		MainActivity main = login(newExpert("吴老师"));
		mine(main, R.id.user_center_rl_update).performClick();
		final ReviseUserInfoActivity info = Ui.open(ReviseUserInfoActivity.class, Ui.next(main));
		// The name row must come to show the nick set by newExpert, and a teacher's experience row
		// carries the title 教学经历.
		Ui.until(() -> "吴老师".equals(text(info, R.id.nameTv)));
		assertEquals("教学经历", text(info, R.id.jingliTitle_tv));

		info.findViewById(R.id.headRl).performClick();
		// The local-photo choice in the head dialog opens the big image viewer with one page.
		ShadowDialog.getLatestDialog().findViewById(R.id.b_head_local_photo_tv).performClick();
		BigImageActivity big = Ui.open(BigImageActivity.class, Ui.next(info));
		assertEquals(1, ((android.support.v4.view.ViewPager) big.findViewById(R.id.imagePager)).getAdapter().getCount());

		info.findViewById(R.id.nameRl).performClick();
		// edit is reused for the second editor round below, each time holding the intent just
		// started, which back needs as the request.
		Intent edit = Ui.next(info);
		ReviseUserInfoEditorActivity editor = Ui.open(ReviseUserInfoEditorActivity.class, edit);
		type(editor, R.id.editorInfoEt, "吴明老师");
		withText(editor.getWindow().getDecorView(), "保存").performClick();
		// The editor's result updates the name row without reopening the screen.
		back(info, edit, editor);
		assertEquals("吴明老师", text(info, R.id.nameTv));

		// A teacher's 职务 row edits the job, and offers the saved one the next time.
		info.findViewById(R.id.scienceRl).performClick();
		edit = Ui.next(info);
		editor = Ui.open(ReviseUserInfoEditorActivity.class, edit);
		type(editor, R.id.editorInfoEt, "教研组长");
		withText(editor.getWindow().getDecorView(), "保存").performClick();
		back(info, edit, editor);
		info.findViewById(R.id.scienceRl).performClick();
		// Only the started intent is read on this last tap; no editor is opened for it.
		assertEquals("教研组长", Ui.next(info).getStringExtra("oldValue"));

		info.findViewById(R.id.jingliRl).performClick();
		UserExperienceActivity list = Ui.open(UserExperienceActivity.class, Ui.next(info));
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		// A new expert starts with no experiences.
		assertEquals(0, rows.getAdapter().getCount());
		list.findViewById(R.id.add_ll).performClick();
		Intent addIntent = Ui.next(list);
		AddExperienceActivity add = Ui.open(AddExperienceActivity.class, addIntent);
		add.findViewById(R.id.start_time_rl).performClick();
		Intent date = Ui.next(add);
		SelectDateActivity picker = Ui.open(SelectDateActivity.class, date);
		// The start date is confirmed as the picker offers it, with nothing changed; the row below
		// shows it as 2015.07.
		picker.findViewById(R.id.right_tv).performClick();
		back(add, date, picker);
		add.findViewById(R.id.end_time_rl).performClick();
		date = Ui.next(add);
		picker = Ui.open(SelectDateActivity.class, date);
		((CheckBox) picker.findViewById(R.id.select_current_cb)).setChecked(true);
		// With select_current_cb checked, confirming makes the end date read 至今 instead of a
		// month.
		picker.findViewById(R.id.right_tv).performClick();
		back(add, date, picker);
		assertEquals("至今", text(add, R.id.end_time_tv));
		type(add, R.id.work_et, "保定一中");
		withText(add.getWindow().getDecorView(), "保存").performClick();
		back(list, addIntent, add);
		// The adapter count is checked right after the result, but its rows are laid out later, so
		// the child count is checked before row 0 is read.
		assertEquals(1, rows.getAdapter().getCount());
		Ui.until(() -> rows.getChildCount() == 1);
		assertEquals("2015.07 - 至今", ((TextView) rows.getChildAt(0).findViewById(R.id.experience_time_tv)).getText().toString());
		// The backend holds both the new name and the experience, read through the signed-in
		// user's sid.
		JSONObject expert = Backend.api("getExpertInfo", "expertId", KaowenAppLication.user.sid).getJSONObject("expert");
		assertEquals("吴明老师", expert.getString("nickName"));
		assertEquals("保定一中", expert.getJSONArray("experiences").getJSONObject(0).getString("work"));

		// The row's delete button empties the list again.
		withText(rows.getChildAt(0), "删除").performClick();
		Ui.until(() -> rows.getAdapter().getCount() == 0);
	}

	@Test
	public void requiredFieldsAreRefusedWithTheirMessages() throws Exception {
		// Each screen below is built straight with Robolectric after a login, not reached through
		// the tabs.
		login(newExpert("郑老师"));
		IdentityAuthenticationActivity1 form = Robolectric.buildActivity(IdentityAuthenticationActivity1.class).setup().get();
		form.findViewById(R.id.next_img).performClick();
		Ui.idle(100);
		// With nothing typed, the school field is the first one refused.
		assertEquals("公司(学校)为必填项！", ShadowToast.getTextOfLatestToast());

		IdentityAuthenticationActivity2 photo = Robolectric.buildActivity(IdentityAuthenticationActivity2.class).setup().get();
		photo.findViewById(R.id.next_img).performClick();
		// Without an ID image the second form refuses to go on.
		assertEquals("请添加证件图片！", ShadowToast.getTextOfLatestToast());

		ReviseUserInfoActivity info = Robolectric.buildActivity(ReviseUserInfoActivity.class).setup().get();
		info.findViewById(R.id.nameRl).performClick();
		ReviseUserInfoEditorActivity editor = Ui.open(ReviseUserInfoEditorActivity.class, Ui.next(info));
		// A name of one space is refused as empty.
		type(editor, R.id.editorInfoEt, " ");
		withText(editor.getWindow().getDecorView(), "保存").performClick();
		Ui.idle(100);
		assertEquals("名字内容不能为空", ShadowToast.getTextOfLatestToast());

		AddExperienceActivity add = Robolectric.buildActivity(AddExperienceActivity.class).setup().get();
		type(add, R.id.work_et, "保定一中");
		withText(add.getWindow().getDecorView(), "保存").performClick();
		// With the work filled in but no start time, the start time is the field refused.
		assertEquals("请选择开始时间!", ShadowToast.getTextOfLatestToast());
	}
}
