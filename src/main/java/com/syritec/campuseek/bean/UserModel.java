package com.syritec.campuseek.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syritec.kaonaer.R;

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
	public String loginplatform = GAOKAO;//WEIXIN-微信，QQ-QQ，GAOKAO-高考
	public String platformId = "";// 注册平台id null
	
	public String getProvince4Display(){
		return "北京";
	}
	
	public String getGender4Display(Context context){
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
	 * A null argument returns a new UserModel with default field values.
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
			
			ums = um;
		}
		
		return ums;
	}
	
}
