/*
 * UserModel holds one user's profile: a subset of its fields is written to and read from database
 * rows, it can be copied and have null text fields blanked, and it builds display text such as
 * places, subject names and an experience summary. It also runs the login flow. setCallback must
 * come first. commonLogin then posts the credentials to ConstantUtil.API_LOGIN and keeps the
 * third-party avatar and gender in transient fields. The callback gets the raw reply.
 * initSuccessReuslt takes such a reply and parses it into a fresh UserModel. It fills that model
 * from the transient fields, caches it, publishes it as KaowenAppLication.user and opens the next
 * screen.
 */
package com.syritec.kaonaer.bean;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BindCellphoneActivity;
import com.syritec.kaonaer.activity.Guide1Activyty;
import com.syritec.kaonaer.activity.MainActivity;
import com.syritec.kaonaer.activity.SelectLoginTypeActivity;
import com.syritec.kaonaer.base.BaseActivity;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.service.UserService;
import com.syritec.kaonaer.util.CustomToast;
import com.syritec.kaonaer.util.MD5Utils;
import com.syritec.kaonaer.util.StringUtil;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xutils.HttpUtils;
import xutils.exception.HttpException;
import xutils.http.RequestParams;
import xutils.http.ResponseInfo;
import xutils.http.callback.RequestCallBack;
import xutils.http.client.HttpRequest;

/**
 * User profile with a ContentValues/Cursor mapping. The column names in createContenValues and
 * CursorToModel must stay identical.
 */
public class UserModel extends BaseModel{
	
	private static final long serialVersionUID = -6254378914316878865L;
	
	/**
	 * These are int codes, while subject is stored as a String with default "2".
	 */
	public static final int LIBERAL_ARTS = 1; 
	public static final int SCIENCE = 2; 
	/**
	 * Values for finishGuidBranch and finishPhone: 1 means done, 2 means not done.
	 */
	public final static int FINED = 1;
	public final static int UNFI = 2;
	public static final String WEIXIN = "WEIXIN";
	public static final String QQ = "QQ";
	public static final String GAOKAO = "GAOKAO";
	public static final int MALE = 1;
	public static final int FEMALE = 2;
			
	public String nickName = "";
	public String avatar = "";
	public int gender = MALE;//1-男,2-女
	public int age = 0;
	public String country = "中国";
	public String province = "";//areaid 所属地id null
	/**
	 * Stored as text, so the default "2" matches the int code SCIENCE; getSubject4Display looks
	 * this string up as an id.
	 */
	public String subject = "2";
	public String examYear = ""; //年份
	public int finishGuidBranch = UNFI; //是否已完成分科引导:1-已完成,2-未完成
	public int finishPhone = UNFI;  //是否已完成验证手机:1-已完成,2-未完成
	public String weixinNum = ""; //微信号 null
	public String QQNum = ""; //qq null
	public String cellphoneNum = ""; // 手机号 null
	public String regTime = "";//注册时间 String
	public String usertStatus = ""; //用户状态
	public String token = "";
	/**
	 * Overwritten on every successful initSuccessReuslt from the login type, so the default only
	 * survives for models built elsewhere.
	 */
	public String loginplatform = GAOKAO;//WEIXIN-微信，QQ-QQ，GAOKAO-高考
	public String platformId = "";// 注册平台id null

	/**
	 * FinalDb 主键（UserModelService 的 findById/deleteById），与 sid（用户id）无关
	 */
	public int id;
	/**
	 * 登录返回的 passWd（环信密码，自动登录时以其MD5作为 pwd）；UserConfigManager 中为用户输入的密码
	 */
	public String passWd = "";
	/**
	 * 用户类型：14 高中生，41 高考专家，51 名校学长，61 职场大咖
	 */
	public String userTypeId = "";
	/**
	 * Checked together with a non-empty nickName in initSuccessReuslt to decide whether the
	 * profile guide must be shown.
	 */
	public boolean hasUserType = false;
	/**
	 * 认证状态：0 未认证，1 已认证，2 审核中
	 */
	public int isAuthorized = 0;
	public int signInCount = 0;
	public int goldAmount = 0;
	public String provinceId = "";
	public String cityId = "";
	public String cityName = "";
	public String curProvinceId = "";
	public String curProvinceName = "";
	public String curCityId = "";
	public String curCityName = "";
	public String schoolName = "";
	public String score = "";
	public String company = "";
	public String job = "";
	public String oneLineIntroduction = "";
	public String fullIntroduction = "";
	public String expertId = "";
	/**
	 * 专家经历（不存入数据库，数据库中保存 experiebcesJson）
	 */
	@Transient
	public ArrayList<ExperiencesBean> experiebces = new ArrayList<ExperiencesBean>();
	/**
	 * 专家经历的原始JSON数组文字
	 */
	public String experiebcesJson = "";
	/**
	 * UserConfigManager 中的当前登录账号
	 */
	public boolean isCurrentUser = false;

	/**
	 * 登录结果回调：onSuccess 得到服务器返回的内容（成功的登录），onFailure 得到提示文字
	 */
	public interface LoginResultCallBack {
		void onSuccess(String result);

		void onFailure(String msg);
	}

	@Transient
	private transient LoginResultCallBack callback;
	/**
	 * commonLogin 传入的第三方头像和性别，initSuccessReuslt 使用
	 */
	@Transient
	private transient String loginHeadImgUrl = "";
	/**
	 * Raw gender text passed to commonLogin; initSuccessReuslt maps "男" to MALE and any other
	 * non-empty text to FEMALE, and leaves gender alone when it is empty.
	 */
	@Transient
	private transient String loginGendor = "";
	
	public String getProvince4Display(){
		return "北京";
	}
	
	public String getGender4Display(Context context){
		// Starts from the male string and switches only for FEMALE, so 0 or any other unexpected
		// code also shows as male.
		String gen = context.getString(R.string.male);
		if(gender==FEMALE){
			gen = context.getString(R.string.female);
		}
		return gen;
	}
	
	/**
	 * sid is written under column "id". Every key written here is read back in CursorToModel; the
	 * two lists match one to one, 19 columns each.
	 */
	public ContentValues createContenValues(){
		ContentValues cv = new ContentValues();
		
		cv.put("avatar", avatar);
		cv.put("id", sid);
		cv.put("cellphoneNum", cellphoneNum);
		cv.put("country", country);
		cv.put("examYear", examYear);
		cv.put("loginplatform", loginplatform);
		cv.put("nickName", nickName);
		cv.put("platformId", platformId);
		cv.put("province", province);
		cv.put("gender", gender);
		cv.put("QQNum", QQNum);
		cv.put("regTime", regTime);
		cv.put("usertStatus", usertStatus);
		cv.put("weixinNum", weixinNum);
		cv.put("age", age);
		cv.put("finishPhone", finishPhone);
		cv.put("finishGuidBranch", finishGuidBranch);
		cv.put("subject", subject);
		cv.put("token", token);
		return cv;
	}
	
	/**
	 * The cursor must already be positioned on a row and include all 19 columns that
	 * createContenValues writes.
	 */
	public static UserModel CursorToModel(Cursor cs){
		UserModel wm = new UserModel();

		wm.avatar = cs.getString(cs.getColumnIndex("avatar"));
		wm.sid = cs.getString(cs.getColumnIndex("id"));
		wm.cellphoneNum = cs.getString(cs.getColumnIndex("cellphoneNum"));
		wm.country = cs.getString(cs.getColumnIndex("country"));
		wm.examYear = cs.getString(cs.getColumnIndex("examYear"));
		wm.loginplatform = cs.getString(cs.getColumnIndex("loginplatform"));
		wm.nickName = cs.getString(cs.getColumnIndex("nickName"));
		wm.platformId = cs.getString(cs.getColumnIndex("platformId"));
		wm.province = cs.getString(cs.getColumnIndex("province"));
		wm.gender = cs.getInt(cs.getColumnIndex("gender"));
		wm.QQNum = cs.getString(cs.getColumnIndex("QQNum"));
		wm.regTime = cs.getString(cs.getColumnIndex("regTime"));
		wm.usertStatus = cs.getString(cs.getColumnIndex("usertStatus"));
		wm.weixinNum = cs.getString(cs.getColumnIndex("weixinNum"));
		wm.age = cs.getInt(cs.getColumnIndex("age"));
		wm.finishPhone = cs.getInt(cs.getColumnIndex("finishPhone"));
		wm.finishGuidBranch = cs.getInt(cs.getColumnIndex("finishGuidBranch"));
		wm.subject = cs.getString(cs.getColumnIndex("subject"));
		wm.token = cs.getString(cs.getColumnIndex("token"));
		return wm;
	}
	
	/**
	 * A null argument returns a new UserModel with default field values. Otherwise every field is
	 * copied into a new instance (the experiences into a new list), so changing the copy leaves um
	 * unchanged.
	 */
	public static UserModel copy(UserModel um){
		UserModel ums = new UserModel();
		if(um!=null){
			ums.age = um.age;
			ums.avatar = um.avatar;
			ums.cellphoneNum = um.cellphoneNum;
			ums.country = um.country;
			ums.examYear = um.examYear;
			ums.finishGuidBranch = um.finishGuidBranch;
			ums.finishPhone = um.finishPhone;
			ums.gender = um.gender;
			ums.loginplatform = um.loginplatform;
			ums.nickName = um.nickName;
			ums.platformId = um.platformId;
			ums.province = um.province;
			ums.QQNum = um.QQNum;
			ums.regTime = um.regTime;
			ums.sid = um.sid;
			ums.subject = um.subject;
			ums.token = um.token;
			ums.usertStatus = um.usertStatus;
			ums.weixinNum = um.weixinNum;
			
			ums.id = um.id;
			ums.passWd = um.passWd;
			ums.userTypeId = um.userTypeId;
			ums.hasUserType = um.hasUserType;
			ums.isAuthorized = um.isAuthorized;
			ums.signInCount = um.signInCount;
			ums.goldAmount = um.goldAmount;
			ums.provinceId = um.provinceId;
			ums.cityId = um.cityId;
			ums.cityName = um.cityName;
			ums.curProvinceId = um.curProvinceId;
			ums.curProvinceName = um.curProvinceName;
			ums.curCityId = um.curCityId;
			ums.curCityName = um.curCityName;
			ums.schoolName = um.schoolName;
			ums.score = um.score;
			ums.company = um.company;
			ums.job = um.job;
			ums.oneLineIntroduction = um.oneLineIntroduction;
			ums.fullIntroduction = um.fullIntroduction;
			ums.expertId = um.expertId;
			// When um has no list, the copy keeps its own new empty list. The copied list holds
			// the same ExperiencesBean objects, so editing a bean through either model shows in
			// both.
			if (um.experiebces != null) {
				ums.experiebces = new ArrayList<ExperiencesBean>(um.experiebces);
			}
			ums.experiebcesJson = um.experiebcesJson;
			ums.isCurrentUser = um.isCurrentUser;
		}
		
		return ums;
	}

	/**
	 * 把为null的文字字段（如数据库中的空列）换成""
	 */
	public void clearNull() {
		// Every text field gets "", except loginplatform, which returns to GAOKAO so it still
		// names a platform; the experience list is replaced with an empty one.
		if (nickName == null) nickName = "";
		if (avatar == null) avatar = "";
		if (country == null) country = "";
		if (province == null) province = "";
		if (subject == null) subject = "";
		if (examYear == null) examYear = "";
		if (weixinNum == null) weixinNum = "";
		if (QQNum == null) QQNum = "";
		if (cellphoneNum == null) cellphoneNum = "";
		if (regTime == null) regTime = "";
		if (usertStatus == null) usertStatus = "";
		if (token == null) token = "";
		if (loginplatform == null) loginplatform = GAOKAO;
		if (platformId == null) platformId = "";
		if (passWd == null) passWd = "";
		if (userTypeId == null) userTypeId = "";
		if (provinceId == null) provinceId = "";
		if (cityId == null) cityId = "";
		if (cityName == null) cityName = "";
		if (curProvinceId == null) curProvinceId = "";
		if (curProvinceName == null) curProvinceName = "";
		if (curCityId == null) curCityId = "";
		if (curCityName == null) curCityName = "";
		if (schoolName == null) schoolName = "";
		if (score == null) score = "";
		if (company == null) company = "";
		if (job == null) job = "";
		if (oneLineIntroduction == null) oneLineIntroduction = "";
		if (fullIntroduction == null) fullIntroduction = "";
		if (expertId == null) expertId = "";
		if (experiebcesJson == null) experiebcesJson = "";
		if (experiebces == null) experiebces = new ArrayList<ExperiencesBean>();
	}

	/**
	 * 普通用户（学生），即不是专家（41/51/61）
	 */
	public boolean isNormal() {
		// Delegates the whole decision to StringUtil.isExpert, so any userTypeId it does not
		// recognise, including "", counts as a normal user.
		return !StringUtil.isExpert(userTypeId);
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public String getUserTypeName() {
		return StringUtil.getUserTypeName(userTypeId);
	}

	/**
	 * 学校/公司（roleTag1），为空时返回""
	 */
	public String getCompany() {
		return StringUtil.notEmpty(company) ? company : "";
	}

	/**
	 * 专业/职位（roleTag2），为空时返回""
	 */
	public String getJob() {
		return StringUtil.notEmpty(job) ? job : "";
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public ArrayList<ExperiencesBean> getExperiebces() {
		return experiebces;
	}

	/**
	 * 经历摘要：每条经历一行 "period work"。没有 experiebces 时读 experiebcesJson
	 */
	public String getExpers() {
		// Prefers the in-memory list and parses experiebcesJson only when that list is null or
		// empty; the parsed list is not stored back, so the JSON is re-parsed on every call.
		ArrayList<ExperiencesBean> list = experiebces;
		if ((list == null || list.size() == 0) && StringUtil.notEmpty(experiebcesJson)) {
			list = new ArrayList<ExperiencesBean>();
			try {
				// Only this constructor can throw here, because the opt* calls return null or ""
				// instead. Malformed JSON therefore leaves the list empty and the method returns
				// "".
				JSONArray array = new JSONArray(experiebcesJson);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						ExperiencesBean bean = new ExperiencesBean();
						// A missing "period" or "work" key becomes "" through optString, so
						// partial entries are kept rather than dropped.
						bean.setPeriod(obj.optString("period"));
						bean.setWork(obj.optString("work"));
						list.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (ExperiencesBean bean : list) {
				// A newline goes before every entry but the first. For example,
				// [{"period":"2010-2014","work":"Teacher"},{"work":"Tutor"}] gives "2010-2014
				// Teacher\nTutor".
				if (sb.length() > 0) {
					sb.append("\n");
				}
				if (StringUtil.notEmpty(bean.getPeriod())) {
					sb.append(bean.getPeriod()).append(" ");
				}
				sb.append(StringUtil.notEmpty(bean.getWork()) ? bean.getWork() : "");
			}
		}
		return sb.toString();
	}

	/**
	 * 家乡 "省.市"（同 Guide1Activyty 选择后的显示）；省名为空时按 provinceId 查找，都没有时返回""
	 */
	public String getPlace4Display() {
		// A stored province name wins over the provinceId lookup, and the city name is joined
		// after it.
		return joinPlace(StringUtil.notEmpty(province) ? province
				: (StringUtil.notEmpty(provinceId) ? SettingValue.getProvinceName(provinceId) : ""), cityName);
	}

	/**
	 * 所在地 "省.市"；省名为空时按 curProvinceId 查找，都没有时返回""
	 */
	public String getCurProvinceCityName() {
		// Same rule as getPlace4Display but uses the current-location fields; the city never
		// triggers a lookup, it is taken as stored.
		return joinPlace(StringUtil.notEmpty(curProvinceName) ? curProvinceName
				: (StringUtil.notEmpty(curProvinceId) ? SettingValue.getProvinceName(curProvinceId) : ""), curCityName);
	}

	private static String joinPlace(String p, String c) {
		// Empty parts are blanked first so the dot appears only between two real parts. For
		// example, ("Hebei","Shijiazhuang") gives "Hebei.Shijiazhuang", ("Hebei","") gives
		// "Hebei", and two empty parts give "".
		p = StringUtil.notEmpty(p) ? p : "";
		c = StringUtil.notEmpty(c) ? c : "";
		if (p.length() > 0 && c.length() > 0) {
			return p + "." + c;
		}
		return p + c;
	}

	/**
	 * 文理科名称（subject "1" 文科，"2" 理科，名称取自配置项 branches），未知时返回""
	 */
	public String getSubject4Display(Context context) {
		DlgDataPicker picker = SettingValue.getKemuById(subject);
		// An id that SettingValue does not know gives "" instead of a null label.
		return picker != null ? picker.menuStr : "";
	}

	public void setCallback(LoginResultCallBack callback) {
		this.callback = callback;
	}

	/**
	 * 登录（与 task/AutoLogin 相同的请求）。type："1"手机号，"2"微信，"3"QQ；pwd 为明文，非空时发送其MD5；第三方登录时
	 * platformId 为 openid，gender/province/city/icon 为第三方资料。服务器返回成功时回调 onSuccess(返回内容)，否则
	 * onFailure(提示)。
	 */
	public void commonLogin(final Context context, String phone, String pwd, String platformId, String type,
			String nickname, String gender, String province, String city, String icon) {
		// Saved on this instance for initSuccessReuslt, which must later be called on the same
		// object to use them; otherwise they stay "".
		loginHeadImgUrl = icon;
		loginGendor = gender;
		// An empty or null password is sent unchanged, which is the case for third-party logins
		// that pass only platformId.
		if (!TextUtils.isEmpty(pwd)) {
			pwd = MD5Utils.encryptToMd5(pwd);
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("loginId", phone);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("tpUid", platformId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("nickName", nickname);
		// Any gender text other than "男", including null or "", is sent as "2".
		if ("男".equals(gender)) {
			params.addBodyParameter("gendor", "1");
		} else {
			params.addBodyParameter("gendor", "2");
		}

		// The province name is mapped to its id; when no entry matches, the province parameter is
		// omitted entirely rather than sent empty.
		DlgDataPicker data = SettingValue.getProvinceByName(province);

		if (data != null) {
			params.addBodyParameter("province", data.sid);
		}

		params.addBodyParameter("city", city);
		params.addBodyParameter("headImgUrl", icon);

		// Asynchronous: this method returns at once, and the callback fields and captured context
		// are read only when the reply arrives.
		HttpUtils.getInstance().send(HttpRequest.HttpMethod.POST, ConstantUtil.API_LOGIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (callback != null) {
							// Transport failures map to the network_error string; the library's
							// own message is not passed on.
							callback.onFailure(context.getString(R.string.network_error));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (callback == null) {
							return;
						}
						// The server's reply is judged by CommonService, and on rejection its
						// message is read from that same instance immediately after, falling back
						// to "登录失败" when it is empty.
						if (CommonService.getInstance().getOperateResult(responseInfo.result)) {
							callback.onSuccess(responseInfo.result);
						} else {
							String msg = CommonService.getInstance().getMsg();
							callback.onFailure(TextUtils.isEmpty(msg) ? "登录失败" : msg);
						}
					}
				});
	}

	/**
	 * 处理登录成功的返回内容，同 task/AutoLogin：保存用户、登录环信，昵称和用户类型都有时进入主界面（没有绑定手机号时进入绑定
	 * 手机号），否则进入完善资料（Guide1Activyty），然后关闭登录界面和登录方式选择界面。type 2 微信，3 QQ，其他为手机号。
	 * 登录界面在回调里发出的 "clear" 广播会关闭所有标题栏界面（包括主界面），所以 fromAlert（从登录提示框进入）时同样进入主界面。
	 */
	public void initSuccessReuslt(String result, int type, boolean fromAlert, Context context) {
		// The reply is parsed again into a new model; this instance only supplies the saved avatar
		// and gender, and is not the one that gets cached.
		UserModel loginModel = UserService.getInstance().getLoginInfoJson(result);

		// Both checks are needed: a parsed model alone does not mean the server accepted the
		// login.
		if (UserService.getInstance().isSucc() && loginModel != null) {

			// The server's avatar wins; the third-party icon only fills an empty one.
			if (TextUtils.isEmpty(loginModel.avatar)) {
				loginModel.avatar = loginHeadImgUrl;
			}
			if (!TextUtils.isEmpty(loginGendor)) { // only a QQ/WeChat sign-in supplies a sex
				loginModel.gender = "男".equals(loginGendor) ? MALE : FEMALE;
			}

			// For example, type 2 gives WEIXIN, type 3 gives QQ, and 1 or any other value gives
			// GAOKAO.
			if (type == 2) {
				loginModel.loginplatform = WEIXIN;
			} else if (type == 3) {
				loginModel.loginplatform = QQ;
			} else {
				loginModel.loginplatform = GAOKAO;
			}

			// The cache and the global user are set before any screen is launched below.
			UserModelService.getInstance(context).saveCache(loginModel);
			KaowenAppLication.user = loginModel;
			// Contexts that are not a BaseActivity skip the chat login but still navigate.
			if (context instanceof BaseActivity) {
				((BaseActivity) context).loginToHuanXin(loginModel.sid, loginModel.passWd);// 登陆到环信
			}
			// Routing: with a nickname and a user type, finishPhone == UNFI opens phone binding
			// and any other value opens the main screen; a missing nickname or user type always
			// opens the guide, regardless of finishPhone.
			if (StringUtil.notEmpty(loginModel.nickName) && loginModel.hasUserType) {
				if (loginModel.finishPhone == UNFI) {
					BindCellphoneActivity.lauch(context, "");
				} else {
					MainActivity.lauchSelf(context);
				}
			} else {
				Guide1Activyty.lauch(context);
			}
			// The static instance can be null when the login screen was reached without the
			// selection screen, so it is checked before finishing.
			if (SelectLoginTypeActivity.instance != null) {
				SelectLoginTypeActivity.instance.finish();
			}
			// Only an Activity context is closed; with any other context the current screen stays
			// open under the newly launched one.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		} else {
			// On rejection nothing is saved and no screen changes; the user only sees the server
			// message, or "登录失败" when it is empty.
			String msg = UserService.getInstance().getMsg();
			CustomToast.showToast(context, TextUtils.isEmpty(msg) ? "登录失败" : msg, Toast.LENGTH_SHORT);
		}
	}
	
}
