/*
 * Drives the account screens through Robolectric against the backend server that AppTestRunner
 * starts. Each test types into fields, clicks controls, then waits with Ui.until for a toast, a
 * started activity or KaowenAppLication.user. Every screen is built separately, so a picker's
 * result is handed back to its caller with receiveResult, and each next screen is built from the
 * intent the previous one started. SMS codes are read from the server's log, and newPhone gives
 * registrations fresh numbers. The signed-in user and the user cache are shared with the app and
 * are cleared before each test.
 */
package com.syritec.kaonaer.jobs;

import static com.syritec.kaonaer.Ui.text;
import static com.syritec.kaonaer.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syritec.kaonaer.AppTestRunner;
import com.syritec.kaonaer.Backend;
import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.Ui;
import com.syritec.kaonaer.activity.*;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.SharePreferenceUtil;

/** Accounts: sign in, register and complete the profile, recover a password, bind a phone. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	@Before
	public void noUser() { // the cache service is a singleton that outlives each test's app: empty it as a logout does
		// The signed-in user is a static field, so it also survives from the previous test.
		KaowenAppLication.user = null;
		UserModelService.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
	}

	// ---- signing in

	@Test
	public void signInWithPhoneAndPassword() throws Exception {
		// Starts at the login-type chooser and follows its login button to the phone login screen.
		MPhoneLoginActivity login = open(Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get(),
				R.id.login_tv, MPhoneLoginActivity.class);
		signIn(login, "13900000000", "123456");
		// signIn only clicks; waiting for the started screen also waits for the login reply.
		assertEquals(MainActivity.class.getName(), Ui.next(login).getComponent().getClassName());
		assertEquals("10000", KaowenAppLication.user.sid);
		assertEquals("考生小明", KaowenAppLication.user.nickName);
	}

	@Test
	public void qqAndWeChatReportTheMissingClient() throws Exception {
		MPhoneLoginActivity login = Robolectric.buildActivity(MPhoneLoginActivity.class).setup().get();
		for (int button : new int[] { R.id.QQ_iv, R.id.weixin_iv }) {
			// Cleared before each button, so the wait below cannot be met by the toast of the
			// previous button.
			ShadowToast.reset();
			login.findViewById(button).performClick();
			Ui.until(() -> "登陆失败!".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(null, KaowenAppLication.user);
	}

	@Test
	public void signInRefusesAnEmptyPhoneAndAWrongPassword() throws Exception {
		MPhoneLoginActivity login = Robolectric.buildActivity(MPhoneLoginActivity.class).setup().get();
		signIn(login, "", "123456");
		// Read at once, with no wait, because this toast is already there after the click.
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		signIn(login, "13900000000", "654321");
		// A wrong password needs the server's reply, so this one is waited for.
		Ui.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, KaowenAppLication.user);
	}

	// ---- registering

	@Test
	public void registerWithAnSmsCodeThenCompleteTheProfile() throws Exception {
		// These lists fill in while the main looper runs; the test later reads entry 0 of both.
		Ui.until(() -> SettingValue.provinces.size() > 0 && SettingValue.branches.size() > 0);
		RegistActivity reg = open(Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get(),
				R.id.register_tv, RegistActivity.class);
		String phone = newPhone();
		type(reg, R.id.et_lg_cell_num, phone);
		reg.findViewById(R.id.tv_getcode).performClick();
		// code waits until the server has logged the code for this number.
		type(reg, R.id.et_reg_code_num, code(phone));
		type(reg, R.id.et_repsw, "abc123");
		Guide1Activyty g1 = open(reg, R.id.confirm_tv, Guide1Activyty.class);

		type(g1, R.id.et_guide_nickname, "新同学");
		SelectSexDialog sex = open(g1, R.id.et_guide_sex, SelectSexDialog.class);
		answer(g1, sex, R.id.woman_tv);
		SelectProvinceActivity province = open(g1, R.id.et_guide_area, SelectProvinceActivity.class);
		// Results travel back one screen at a time: the city's to the province screen, then the
		// province screen's to g1.
		pick(province, R.id.province_lv, 0);
		SelectCityActivity city = Ui.open(province, SelectCityActivity.class);
		pick(city, R.id.city_lv, 0);
		shadowOf(province).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		shadowOf(g1).receiveResult(province.getIntent(), shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
		SelectUserTypeDialog userType = open(g1, R.id.et_guide_identity, SelectUserTypeDialog.class);
		answer(g1, userType, R.id.gzs_tv);
		assertEquals("女", text(g1, R.id.et_guide_sex));
		String cityName = shadowOf(city).getResultIntent().getStringExtra("cName");
		// The area field shows the province name, a dot, then the city name.
		assertEquals(SettingValue.provinces.get(0).menuStr + "." + cityName, text(g1, R.id.et_guide_area));
		assertEquals("高中生", text(g1, R.id.et_guide_identity));

		Guide2Activyty g2 = open(g1, R.id.rll_guide1_next, Guide2Activyty.class);
		DataPickerActivity subject = open(g2, R.id.subject_tv, DataPickerActivity.class);
		pick(subject, R.id.lv_ddl_data1, 0);
		shadowOf(g2).receiveResult(subject.getIntent(), shadowOf(subject).getResultCode(), shadowOf(subject).getResultIntent());
		assertEquals(SettingValue.branches.get(0).menuStr, text(g2, R.id.subject_tv));
		type(g2, R.id.school_et, "实验中学");
		type(g2, R.id.score_et, "600");
		g2.findViewById(R.id.submit_tv).performClick();
		assertEquals(MainActivity.class.getName(), Ui.next(g2).getComponent().getClassName());
		UserModel user = KaowenAppLication.user;
		assertEquals("新同学", user.nickName);
		assertEquals(UserModel.FEMALE, user.gender);
		// The gzs_tv choice stores type 14, the same choice whose label 高中生 is asserted above.
		assertEquals("14", user.userTypeId);
		assertEquals("实验中学", user.schoolName);
		assertEquals(SettingValue.branches.get(0).sid, user.subject);
	}

	@Test
	public void registrationRefusesAnEmptyPhoneAndAWrongCode() throws Exception {
		RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
		reg.findViewById(R.id.tv_getcode).performClick();
		Ui.until(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
		String phone = newPhone();
		type(reg, R.id.et_lg_cell_num, phone);
		reg.findViewById(R.id.tv_getcode).performClick();
		// Only waits until the server has issued a real code, so 12345 is compared against it.
		code(phone);
		type(reg, R.id.et_reg_code_num, "12345");
		type(reg, R.id.et_repsw, "abc123");
		reg.findViewById(R.id.confirm_tv).performClick();
		// RequestService turns every refusal into its own message
		Ui.until(() -> reg.getString(R.string.service_error).equals(ShadowToast.getTextOfLatestToast()));
		// No screen was started after the refusal.
		assertEquals(null, shadowOf(reg).getNextStartedActivity());
	}

	// ---- recovering a password

	@Test
	public void recoverAForgottenPasswordThenSignInWithIt() throws Exception {
		String phone = newPhone();
		// Registers straight on the backend, skipping the registration screens.
		String uid = Backend.register(phone);
		MPhoneLoginActivity login = Robolectric.buildActivity(MPhoneLoginActivity.class).setup().get();
		FindPswBackActivity find = open(login, R.id.tv_lgfindpswback, FindPswBackActivity.class);
		type(find, R.id.et_lg_cell_num, phone);
		find.findViewById(R.id.tv_getcode).performClick();
		type(find, R.id.et_reg_code_num, code(phone));
		Ui.until(() -> uid.equals(field(find, "uId"))); // the screen keeps the code reply's uId for the next step
		SetPswActivity set = open(find, R.id.rll_next, SetPswActivity.class);
		type(set, R.id.et_repsw, "newpass");
		type(set, R.id.et_repswa, "newpass");
		// This control submits the new password and returns to the login-type chooser.
		SelectLoginTypeActivity select = open(set, R.id.rll_getcoode, SelectLoginTypeActivity.class);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		login = open(select, R.id.login_tv, MPhoneLoginActivity.class);
		signIn(login, phone, "newpass"); // signed in; the new account has no profile yet
		assertEquals(Guide1Activyty.class.getName(), Ui.next(login).getComponent().getClassName());
		assertEquals(uid, KaowenAppLication.user.sid);
	}

	@Test
	public void newPasswordMustBeTypedTwiceTheSame() throws Exception {
		// The uid and code are set by hand: the mismatch is refused before any request, so the
		// toast is read at once.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPswActivity.class).putExtra("uid", "10000")
				.putExtra("authCode", "123456"); // as SetPswActivity.lauch builds it
		SetPswActivity set = Robolectric.buildActivity(SetPswActivity.class, intent).setup().get();
		type(set, R.id.et_repsw, "newpass");
		type(set, R.id.et_repswa, "newpas");
		set.findViewById(R.id.rll_getcoode).performClick();
		assertEquals("密码和确认密码输入不一致", ShadowToast.getTextOfLatestToast());
	}

	// ---- binding a phone

	@Test
	public void bindAPhoneToAQqAccount() throws Exception {
		BindCellphoneActivity bind = qqUserAtBindScreen();
		String phone = newPhone();
		type(bind, R.id.et_lg_cell_num, phone);
		bind.findViewById(R.id.tv_getcode).performClick();
		String code = code(phone);
		Ui.until(() -> code.equals(field(bind, "authCode"))); // the screen compares with the code reply
		type(bind, R.id.cell_getcode_et, code);
		bind.findViewById(R.id.confirm_rl).performClick();
		assertEquals(MainActivity.class.getName(), Ui.next(bind).getComponent().getClassName());
		// The bound phone is recorded on the signed-in user.
		assertEquals(UserModel.FINED, KaowenAppLication.user.finishPhone);
	}

	@Test
	public void bindRefusesAWrongCode() throws Exception {
		BindCellphoneActivity bind = qqUserAtBindScreen();
		String phone = newPhone();
		type(bind, R.id.et_lg_cell_num, phone);
		bind.findViewById(R.id.tv_getcode).performClick();
		code(phone);
		type(bind, R.id.cell_getcode_et, "12345");
		bind.findViewById(R.id.confirm_rl).performClick();
		// Read with no wait: the check is made against the authCode the screen keeps from the code
		// reply.
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(bind).getNextStartedActivity());
	}

	/** A QQ account (made on the backend: no QQ client here) with a name and a type but no phone, signed in again at start. */
	private BindCellphoneActivity qqUserAtBindScreen() throws Exception {
		// Login with type 3 and an unseen tpUid creates a QQ account; the prefix and a fresh
		// number keep that id unique.
		JSONObject qq = Backend.api("login", "type", "3", "tpUid", "qq-" + newPhone(), "nickName", "QQ用户");
		Backend.api("modifyStudent", "uId", qq.getString("uId"), "userTypeId", "14");
		// Clears the first-launch flag, so LoadingActivity goes straight to signing in.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).setisFirst(false);
		UserModel cached = new UserModel();
		cached.sid = qq.getString("uId");
		cached.passWd = qq.getString("passWd");
		cached.loginplatform = UserModel.QQ;
		// A cached user as an earlier session would leave it; LoadingActivity signs in with its
		// sid and passWd, and the open call checks that it leads to the bind screen.
		KaowenAppLication.user = cached;
		return Ui.open(Robolectric.buildActivity(LoadingActivity.class).setup().get(), BindCellphoneActivity.class);
	}

	// ---- helpers

	private static void signIn(MPhoneLoginActivity login, String phone, String password) {
		type(login, R.id.et_lg_cell_num, phone);
		type(login, R.id.et_lg_psw, password);
		login.findViewById(R.id.login_tv).performClick();
	}


	/** Clicks the control, then opens the screen it starts. */
	private static <T extends Activity> T open(Activity from, int control, Class<T> cls) throws Exception {
		from.findViewById(control).performClick();
		return Ui.open(from, cls);
	}

	/** Taps a choice on a picker screen and hands its result back to the screen that asked. */
	private static void answer(Activity caller, Activity picker, int choice) {
		picker.findViewById(choice).performClick();
		// Checks that the choice finished the picker, so its result is set before it is read.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void pick(Activity a, int listId, int position) throws Exception {
		ListView list = (ListView) a.findViewById(listId);
		// The list's adapter may fill later; waits until the wanted row exists.
		Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** The SMS code the backend would have sent to the phone (it logs it). */
	private static String code(String phone) throws Exception {
		final String[] code = new String[1];
		Ui.until(() -> {
			// Rereads the whole log on each poll; the last matching line wins, so a phone asked
			// twice yields its latest code, taken after the line's last space.
			for (String line : Files.readAllLines(Backend.log.toPath(), StandardCharsets.UTF_8))
				if (line.startsWith("AUTHCODE " + phone + " "))
					code[0] = line.substring(line.lastIndexOf(' ') + 1);
			return code[0] != null;
		});
		return code[0];
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField only sees fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Counts numbers handed out in this JVM, across all the tests of the class.
	 */
	private static int phones;

	private static String newPhone() {
		// 137, the last four digits of the current second and a 4-digit counter: the third call at
		// a second ending 4321 gives 13743210003; past 9999 the counter adds digits.
		return String.format("137%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++phones);
	}
}
