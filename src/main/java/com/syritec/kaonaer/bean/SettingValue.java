/*
 * Holds the app's lookup tables (option lists and major lists) in shared static fields and fills
 * them from the server, with a fallback to copies saved on the device. initSettingValue sends
 * three independent requests: one for all option terms and two for major lists. Each successful
 * response is stored raw in SharePreUtil under its own key and then parsed into the fields. A
 * failed request, or a response that getOperateResult rejects, parses the stored copy instead. The
 * remaining static methods are lookups over the filled lists that map a code to a display name, or
 * a name back to a code.
 */
package com.syritec.kaonaer.bean;

import android.content.Context;
import android.text.TextUtils;

import com.syritec.kaonaer.service.CommonService;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.SharePreUtil;
import com.syritec.kaonaer.util.StringUtil;
import com.syritec.kaonaer.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingValue {
	
	/**
	 * Each of these lists holds DlgDataPicker entries whose sid is the JSON "value" and whose
	 * menuStr is the JSON "key". parse refills a list in place with clear-then-add, so existing
	 * references to the list see the new contents.
	 */
	public static ArrayList<DlgDataPicker> admit_batches=new ArrayList<DlgDataPicker>();//	批次
	public static ArrayList<DlgDataPicker> admit_chances=new ArrayList<DlgDataPicker>();//	录取机会
	public static ArrayList<DlgDataPicker> bachelor_subjects=new ArrayList<DlgDataPicker>();//	本科学科专业
	public static ArrayList<DlgDataPicker> diploma_subjects=new ArrayList<DlgDataPicker>();//	专科大类
	public static ArrayList<DlgDataPicker> college_clazzes=new ArrayList<DlgDataPicker>();//	院校类别
	public static ArrayList<DlgDataPicker> college_features=new ArrayList<DlgDataPicker>();//	院校特性
	public static ArrayList<DlgDataPicker> college_forms=new ArrayList<DlgDataPicker>();//	院校形式
	public static ArrayList<DlgDataPicker> college_types=new ArrayList<DlgDataPicker>();//	院校类型
	public static ArrayList<DlgDataPicker> edu_levels=new ArrayList<DlgDataPicker>();//	层次
	public static ArrayList<DlgDataPicker> enroll_years=new ArrayList<DlgDataPicker>();//	年份
	public static ArrayList<DlgDataPicker> provinces=new ArrayList<DlgDataPicker>();//	省份
	private static ArrayList<DlgDataPicker> citys=new ArrayList<DlgDataPicker>();//	城市
	public static ArrayList<DlgDataPicker> branches=new ArrayList<DlgDataPicker>();//	科目
	
	/**
	 * Unlike the option lists, these are reassigned to the list that paserZy builds. They become
	 * null when the response has no "subjects" entries or cannot be parsed.
	 */
	public static ArrayList<MajorModel> benke=new ArrayList<MajorModel>();
	public static ArrayList<MajorModel> zhuanke=new ArrayList<MajorModel>();
	
	public static ArrayList<DlgDataPicker> bbsGroup=new ArrayList<DlgDataPicker>();//		热议话题列表
	public static ArrayList<DlgDataPicker> userTypeGroup=new ArrayList<DlgDataPicker>();//		用户分组
	public static ArrayList<DlgDataPicker> expertProvince=new ArrayList<DlgDataPicker>();//		专家省份
	public static ArrayList<DlgDataPicker> expertIndustry=new ArrayList<DlgDataPicker>();//		专家行业
	public static ArrayList<DlgDataPicker> expertSchool=new ArrayList<DlgDataPicker>();//		专家院校
	

	/**
	 * Receives one callback per request in initSettingValue. Each callback fires after either the
	 * server data or the local fallback has been handled, even when the fallback found nothing and
	 * only showed a toast. Callers therefore cannot treat a callback as proof that data is
	 * present.
	 */
	public interface InitListner{
		void onDone();
		void onDoneBenke();
		void onDoneZhuanke();
	}
	/**
	 * Returns the first province's sid, or "1" when provinces is still empty, for example before
	 * any parse has run.
	 */
	public static String getDfPriId(){
		String id="1";
		if(provinces!=null&&provinces.size()>0){
			id=provinces.get(0).sid;
		}
		return id;
	}
	/**
	 * Returns the second branch (index 1), or null unless at least two branches are loaded.
	 */
	public static DlgDataPicker getDfKmId(){
		DlgDataPicker picker=null;
		if(branches!=null&&1<branches.size()){
			picker=branches.get(1);
		}
		return picker;
	}
	/**
	 * Returns the last entry of enroll_years. The guard is 1 < size, so a list with a single year
	 * also yields null.
	 */
	public static DlgDataPicker getDfYearId(){
		DlgDataPicker picker=null;
		if(enroll_years!=null&&1<enroll_years.size()){
			picker=enroll_years.get(enroll_years.size()-1);
		}
		return picker;
	}
	/**
	 * 请求服务端配置数据，失败时从本地读取
	 * @param mContext
	 * @param ls 
	 */
	public static void initSettingValue(final Context mContext, final InitListner ls){
		// The three requests do not depend on each other, and each reports through its own
		// listener method. Nothing here makes onDone, onDoneBenke and onDoneZhuanke arrive in any
		// particular order.
		RequestService.Request request=RequestBuilderUtil.getAllTermsRequest();
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onCacheLoaded(String result) {
			}
			
			@Override
			public void onSuccess(String result) {
				// On a success flag, the raw response is saved before parsing, so a later failed
				// request can rebuild the lists from this copy.
				boolean isSuccess=CommonService.getInstance().getOperateResult(result);
				if (isSuccess) {
					save(result,mContext);
					parse(result);
				} else {
					initListValueFromLocal(mContext);
				}
				if (ls!=null) {
					ls.onDone();
				}
			}
			
			@Override
			public void onFailure(Throwable error,String strMsg) {
				initListValueFromLocal(mContext);
				if (ls!=null) {
					ls.onDone();
				}
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
		
		// Argument 1 selects the request whose result feeds benke. The next request uses 2 and
		// feeds zhuanke.
		request=RequestBuilderUtil.searchAllMajorsRequest(1);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onCacheLoaded(String result) {
			}
			
			@Override
			public void onSuccess(String result) {
				boolean isSuccess=CommonService.getInstance().getOperateResult(result);
				if (isSuccess) {
					saveBenke(result,mContext);
					parseBenke(result);
				} else {
					initBenkeValueFromLocal(mContext);
				}
				if (ls!=null) {
					ls.onDoneBenke();
				}
			}
			
			@Override
			public void onFailure(Throwable error,String strMsg) {
				initBenkeValueFromLocal(mContext);
				if (ls!=null) {
					ls.onDoneBenke();
				}
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
		request=RequestBuilderUtil.searchAllMajorsRequest(2);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onCacheLoaded(String result) {
			}
			
			@Override
			public void onSuccess(String result) {
				boolean isSuccess=CommonService.getInstance().getOperateResult(result);
				if (isSuccess) {
					saveZhuanke(result,mContext);
					parseZhuanke(result);
				} else {
					initZhuankeValueFromLocal(mContext);
				}
				if (ls!=null) {
					ls.onDoneZhuanke();
				}
			}
			
			@Override
			public void onFailure(Throwable error,String strMsg) {
				initZhuankeValueFromLocal(mContext);
				if (ls!=null) {
					ls.onDoneZhuanke();
				}
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
		
	}
	/**
	 * There is no built-in default for the major lists: when nothing has been saved yet (an empty
	 * string), this shows a toast and leaves benke unchanged.
	 */
	private static void initBenkeValueFromLocal(Context mContext) {
		String content=getBenkeLocal(mContext);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(mContext, "数据加载失败");
			return;
		}
		parseBenke(content);
	}
	private static void parseBenke(String result) {
		benke=paserZy(result);
	}

	private static void initZhuankeValueFromLocal(Context mContext) {
		String content=getZhuankeLocal(mContext);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(mContext, "数据加载失败");
			return;
		}
		parseZhuanke(content);
		
	}
	private static void parseZhuanke(String result) {
		zhuanke=paserZy(result);
	}
	/**
	 * Reads data.subjects and converts each element with MajorModel.parseMajor. A missing "data"
	 * object throws inside the try, so that case, an empty array and malformed JSON all return
	 * null.
	 */
	private static ArrayList<MajorModel> paserZy(String result){
		ArrayList<MajorModel> list=null;
		try {
			JSONObject obj=new JSONObject(result);
			JSONArray data=obj.optJSONObject("data").optJSONArray("subjects");
			if (data!=null&&data.length()>0) {
				list=new ArrayList<MajorModel>();
				for (int i = 0; i < data.length(); i++) {
					MajorModel one=MajorModel.parseMajor(data.optJSONObject(i));
					list.add(one);
				}
			}
		} catch (Exception e) {
			list=null;
		}
		return list;
	}
	/**
	 * 读取
	 * @param mContext
	 */
	private static void initListValueFromLocal(Context mContext) {
		String content=getLocal(mContext);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(mContext, "数据加载失败");
			return;
		}
		parse(content);
	}
	private static String getLocal(Context mContext) {
		// The default passed to getValue is a complete built-in response in the same shape as the
		// server's, with data.CampuseekTerm holding every list. It serves as the fallback when no
		// response has been saved under "setting_value".
		return new SharePreUtil(mContext).getValue("setting_value", "{'ret':true,'code':100000,'message':'获取成功','ver':1,'data':{'CampuseekTerm':{'expert_industry':[{'jobs':[{'value':1,'key':'软件开发工程师'}],'value':1,'key':'互联网/IT'},{'jobs':[{'value':1,'key':'律师'},{'value':2,'key':'律师助理'}],'value':3,'key':'法律'},{'jobs':[{'value':1,'key':'基金经理'},{'value':2,'key':'客户经理'}],'value':8,'key':'金融'}],'user_types':[{'value':'11','key':'理科高考生'},{'value':'12','key':'文科高考生'},{'value':'13','key':'艺术高考生'},{'value':'14','key':'高考生'},{'value':'21','key':'高中老师'},{'value':'31','key':'高考生家长'},{'value':'41','key':'高考专家'},{'value':'51','key':'名校学长'},{'value':'61','key':'职场大咖'}],'college_features':[{'value':'1','key':'211'},{'value':'2','key':'985'},{'value':'3','key':'自主招生'},{'value':'4','key':'研究生院'},{'value':'5','key':'国防生'},{'value':'6','key':'卓越计划'}],'college_forms':[{'value':'1','key':'公办'},{'value':'2','key':'民办'}],'college_types':[{'value':'1','key':'大学'},{'value':'2','key':'学院'},{'value':'3','key':'高等专科学校'},{'value':'4','key':'高等职业技术学校'},{'value':'5','key':'高等学校分校'},{'value':'6','key':'独立学院'},{'value':'7','key':'短期职业大学'},{'value':'8','key':'成人高等学校'},{'value':'9','key':'管理干部学院'},{'value':'10','key':'教育学院'}],'expert_school':[{'value':477,'key':'北京大学'},{'value':2216,'key':'清华大学'},{'value':135,'key':'人民大学'}],'admit_batches':[{'value':'99','key':'提前批'},{'value':'1','key':'第一批'},{'value':'2','key':'第二批'},{'value':'3','key':'第三批'},{'value':'4','key':'第四批'},{'value':'5','key':'第五批'},{'value':'6','key':'第六批'},{'value':'11','key':'高职高专'}],'expert_province':[{'cities':[{'value':1,'key':'北京'}],'value':1,'key':'北京'},{'cities':[{'value':1,'key':'石家庄'},{'value':2,'key':'唐山'}],'value':3,'key':'河北'},{'cities':[{'value':1,'key':'哈尔滨'},{'value':2,'key':'大庆'}],'value':8,'key':'黑龙江'}],'provinces':[{'value':'1','code':'110000','key':'北京'},{'value':'2','code':'120000','key':'天津'},{'value':'3','code':'130000','key':'河北'},{'value':'4','code':'140000','key':'山西'},{'value':'5','code':'150000','key':'内蒙'},{'value':'6','code':'210000','key':'辽宁'},{'value':'7','code':'220000','key':'吉林'},{'value':'8','code':'230000','key':'黑龙江'},{'value':'9','code':'310000','key':'上海'},{'value':'10','code':'320000','key':'江苏'},{'value':'11','code':'330000','key':'浙江'},{'value':'12','code':'340000','key':'安徽'},{'value':'13','code':'350000','key':'福建'},{'value':'14','code':'360000','key':'江西'},{'value':'15','code':'370000','key':'山东'},{'value':'16','code':'410000','key':'河南'},{'value':'17','code':'420000','key':'湖北'},{'value':'18','code':'430000','key':'湖南'},{'value':'19','code':'440000','key':'广东'},{'value':'20','code':'450000','key':'广西'},{'value':'21','code':'460000','key':'海南'},{'value':'22','code':'500000','key':'重庆'},{'value':'23','code':'510000','key':'四川'},{'value':'24','code':'520000','key':'贵州'},{'value':'25','code':'530000','key':'云南'},{'value':'26','code':'540000','key':'西藏'},{'value':'27','code':'610000','key':'陕西'},{'value':'28','code':'620000','key':'甘肃'},{'value':'29','code':'630000','key':'青海'},{'value':'30','code':'640000','key':'宁夏'},{'value':'31','code':'650000','key':'新疆'}],'bachelor_subjects':[{'value':'1','key':'哲学'},{'value':'2','key':'经济学'},{'value':'3','key':'法学'},{'value':'4','key':'教育学'},{'value':'5','key':'文学'},{'value':'6','key':'历史学'},{'value':'7','key':'理学'},{'value':'8','key':'工学'},{'value':'9','key':'农学'},{'value':'10','key':'医学'},{'value':'11','key':'管理学'},{'value':'12','key':'艺术学'}],'edu_levels':[{'value':'1','key':'本科'},{'value':'2','key':'专科'}],'diploma_subjects':[{'value':'13','key':'农林牧渔大类'},{'value':'14','key':'交通运输大类'},{'value':'15','key':'生化与药品大类'},{'value':'16','key':'资源开发与测绘大类'},{'value':'17','key':'材料与能源大类'},{'value':'18','key':'土建大类'},{'value':'19','key':'水利大类'},{'value':'20','key':'制造大类'},{'value':'21','key':'电子信息大类'},{'value':'22','key':'环保、气象与安全大类'},{'value':'23','key':'轻纺食品大类'},{'value':'24','key':'财经大类'},{'value':'25','key':'医药卫生大类'},{'value':'26','key':'旅游大类'},{'value':'27','key':'公共事业大类'},{'value':'28','key':'文化教育大类'},{'value':'29','key':'艺术设计传媒大类'},{'value':'30','key':'公安大类'},{'value':'31','key':'法律大类'}],'topics':[{'value':'1','key':'高考逆袭'},{'value':'2','key':'荣誉勋章'},{'value':'3','key':'才华横溢'},{'value':'4','key':'校园生活'},{'value':'5','key':'校花校草'},{'value':'6','key':'日常任务'}],'enroll_years':[{'value':'1','key':'2011'},{'value':'2','key':'2012'},{'value':'3','key':'2013'},{'value':'4','key':'2014'}],'college_clazzes':[{'value':'1','key':'综合类'},{'value':'2','key':'理工类'},{'value':'3','key':'财经类'},{'value':'4','key':'农林类'},{'value':'5','key':'林业类'},{'value':'6','key':'医药类'},{'value':'7','key':'师范类'},{'value':'8','key':'体育类'},{'value':'9','key':'语文类'},{'value':'10','key':'政法类'},{'value':'11','key':'艺术类'},{'value':'12','key':'民族类'},{'value':'13','key':'军事类'},{'value':'14','key':'商学院'},{'value':'15','key':'语言类'}],'admit_chances':[{'value':'A','key':'很大'},{'value':'B','key':'较大'},{'value':'C','key':'较小'},{'value':'D','key':'很小'}],'branches':[{'value':'1','key':'文科'},{'value':'2','key':'理科'},{'value':'3','key':'综合'},{'value':'4','key':'艺术'}]}}}");
	}
	private static String getBenkeLocal(Context mContext) {
		return new SharePreUtil(mContext).getValue("setting_value_benke", "");
	}
	public static void saveBenke(String result,Context mContext){
		SharePreUtil share=new SharePreUtil(mContext);
		share.setValue("setting_value_benke", result);
	}
	private static String getZhuankeLocal(Context mContext) {
		return new SharePreUtil(mContext).getValue("setting_value_zhuanke", "");
	}
	public static void saveZhuanke(String result,Context mContext){
		SharePreUtil share=new SharePreUtil(mContext);
		share.setValue("setting_value_zhuanke", result);
	}
	/**
	 * 解析配置项列表
	 * @param content
	 */
	private static void parse(String content){
		try {
			JSONObject obj=new JSONObject(content);
			// CampuseekTerm is read as a string and parsed again into its own JSONObject. The list
			// arrays are then read from that object.
			String paser=obj.optJSONObject("data").optString("CampuseekTerm");
			JSONObject data=new JSONObject(paser);
			
			insertValue(data.optJSONArray("admit_batches"), admit_batches);
			insertValue(data.optJSONArray("admit_chances"), admit_chances);
			insertValue(data.optJSONArray("bachelor_subjects"), bachelor_subjects);
			insertValue(data.optJSONArray("college_clazzes"), college_clazzes);
			insertValue(data.optJSONArray("college_features"), college_features);
			insertValue(data.optJSONArray("college_forms"), college_forms);
			insertValue(data.optJSONArray("college_types"), college_types);
			insertValue(data.optJSONArray("diploma_subjects"), diploma_subjects);
			insertValue(data.optJSONArray("edu_levels"), edu_levels);
			insertValue(data.optJSONArray("enroll_years"), enroll_years);
			insertValue(data.optJSONArray("provinces"), provinces);
			insertValue(data.optJSONArray("branches"), branches);
			// The JSON names differ from the field names here: "topics" fills bbsGroup and
			// "user_types" fills userTypeGroup.
			insertValue(data.optJSONArray("topics"), bbsGroup);
			insertValue(data.optJSONArray("user_types"), userTypeGroup);
			
			insertValue(data.optJSONArray("expert_school"), expertSchool);
			// Both expert lists carry a nested level. Industries hold "jobs" and provinces hold
			// "cities", and these go into each entry's datas.
			insertCampValue(data.optJSONArray("expert_industry"), expertIndustry);
			insertExpertValue(data.optJSONArray("expert_province"), expertProvince);
		} catch (Exception e) {
		}
	}
	/**
	 * Works like insertValue, but also copies each element's "jobs" array into s.datas. When
	 * "jobs" is absent or empty, datas is left as the DlgDataPicker default.
	 */
	private static void insertCampValue(JSONArray pici,
			ArrayList<DlgDataPicker> setttings) throws JSONException {
		if (pici==null||pici.length()<=0) {
			return;
		}
		setttings.clear();
		for (int i = 0; i < pici.length(); i++) {
			DlgDataPicker s=new DlgDataPicker();
			s.menuStr=pici.getJSONObject(i).optString("key");
			s.sid=pici.getJSONObject(i).optString("value");
			
			JSONArray jobsArray=pici.getJSONObject(i).optJSONArray("jobs");
			if (jobsArray!=null) {
				if (jobsArray.length() > 0) {
					ArrayList<DlgDataPicker> datas=new ArrayList<DlgDataPicker>();
					for (int k = 0; k < jobsArray.length(); k++) {
						DlgDataPicker d=new DlgDataPicker();
						d.menuStr=jobsArray.getJSONObject(k).optString("key");
						d.sid=jobsArray.getJSONObject(k).optString("value");
						datas.add(d);
					}
					s.datas=datas;
				}
				
			}
			
			setttings.add(s);
		}
	}
	/**
	 * Same pattern as insertCampValue, with the nested array read from "cities".
	 */
	private static void insertExpertValue(JSONArray pici,
			ArrayList<DlgDataPicker> setttings) throws JSONException {
		if (pici==null||pici.length()<=0) {
			return;
		}
		setttings.clear();
		for (int i = 0; i < pici.length(); i++) {
			DlgDataPicker s=new DlgDataPicker();
			s.menuStr=pici.getJSONObject(i).optString("key");
			s.sid=pici.getJSONObject(i).optString("value");
			
			JSONArray cityArray=pici.getJSONObject(i).optJSONArray("cities");
			if (cityArray!=null&&cityArray.length()>0) {
				ArrayList<DlgDataPicker> datas=new ArrayList<DlgDataPicker>();
				for (int k = 0; k < cityArray.length(); k++) {
					DlgDataPicker d=new DlgDataPicker();
					d.menuStr=cityArray.getJSONObject(k).optString("key");
					d.sid=cityArray.getJSONObject(k).optString("value");
					datas.add(d);
				}
				s.datas=datas;
			}
			
			setttings.add(s);
		}
	}
	/**
	 * A null or empty array returns before clear(), so a missing key in a response keeps the
	 * previous contents. optString turns numeric values into text, so 477 is stored as sid "477".
	 * getJSONObject throws on an element that is not an object, and that exception propagates to
	 * parse.
	 */
	private static void insertValue(JSONArray pici,
			ArrayList<DlgDataPicker> setttings) throws JSONException {
		if (pici==null||pici.length()<=0) {
			return;
		}
		setttings.clear();
		for (int i = 0; i < pici.length(); i++) {
			DlgDataPicker s=new DlgDataPicker();
			s.menuStr=pici.getJSONObject(i).optString("key");
			s.sid=pici.getJSONObject(i).optString("value");
			setttings.add(s);
		}
	}
	/**
	 * Maps a user type code to its name. This returns "" when nothing matches, whereas getUserType
	 * returns the code itself. With the built-in data, "41" gives "高考专家".
	 */
	public static String getUserTypeByValue(String code){
		String value="";
		if (TextUtils.isEmpty(code)) {
			return value;
		}
		if (userTypeGroup==null||userTypeGroup.size()<=0) {
			return value;
		}
		for(DlgDataPicker data:userTypeGroup){
			if (data.sid.equals(code)) {
				value=data.menuStr;
				break;
			}
		}
		return value;
	}
	
	/**
	 * Falls back to the code itself when the topic list is empty or has no match. For example, "1"
	 * gives "高考逆袭" with the built-in data, and "9" stays "9".
	 */
	public static String getTopicByValue(String code){
		String value="";
		if (TextUtils.isEmpty(code)) {
			return value;
		}
		value=code;
		if (bbsGroup==null||bbsGroup.size()<=0) {
			return value;
		}
		for(DlgDataPicker data:bbsGroup){
			if (data.sid.equals(code)) {
				value=data.menuStr;
				break;
			}
		}
		return value;
	}
	public static void save(String result,Context mContext){
		SharePreUtil share=new SharePreUtil(mContext);
		share.setValue("setting_value", result);
	}
	/**
	 * 通过名称获取省份
	 * @param name
	 * @return
	 */
	public static DlgDataPicker getProvinceByName(String name){
		DlgDataPicker picker=null;
		if (TextUtils.isEmpty(name)) {
			return picker;
		}
		if (provinces==null||provinces.size()<=0) {
			return picker;
		}
		for(DlgDataPicker data:provinces){
			String nameTempServer=data.menuStr;
			String nameTemp=StringUtil.converterToSpell(nameTempServer);
			if (nameTemp.equalsIgnoreCase(name)) {
				picker=data;
				break;
			}
		}
		return picker;
	}
	/**通过高考年份获取对应的关键字
	 * 
	 * @param year
	 * @return
	 */
	public static String  getKeyByYear(String year){
		String value="";
		if (TextUtils.isEmpty(year)) {
			return value;
		}
		if (enroll_years==null||enroll_years.size()<=0) {
			return value;
		}
		for(DlgDataPicker data:enroll_years){
			String nameTempServer=data.menuStr;
			if (nameTempServer.equals(year)) {
				value=data.sid;
				break;
			}
		}
		return value;
	}
	/**
	 * 通过关键字获取院校特性名称
	 * @param key
	 * @return
	 */
	public static String getCollegefeatureName(String key){
		String name="";
		if (TextUtils.isEmpty(key)) {
			return name;
		}
		name=key;
		if (college_features==null||college_features.size()<=0) {
			return name;
		}
		for(DlgDataPicker data:college_features){
			String keyTemp=data.sid;
			if (keyTemp.equals(key)) {
				name=data.menuStr;
				break;
			}
		}
		return name;
	}
	/**
	 * 通过关键字获取批次名称
	 * @param key
	 * @return
	 */
	public static String getAdmitbatchesName(String key){
		String name="";
		if (TextUtils.isEmpty(key)) {
			return name;
		}
		name=key;
		if (admit_batches==null||admit_batches.size()<=0) {
			return name;
		}
		for(DlgDataPicker data:admit_batches){
			String keyTemp=data.sid;
			if (keyTemp.equals(key)) {
				name=data.menuStr;
				break;
			}
		}
		return name;
	}
	
	/**
	 * 通过关键字获取省份名称
	 * @param key
	 * @return
	 */
	public static String getProvinceName(String key){
		String name="北京";
		if (TextUtils.isEmpty(key)) {
			return name;
		}
		name=key;
		if (provinces==null||provinces.size()<=0) {
			return name;
		}
		for(DlgDataPicker data:provinces){
			String keyTemp=data.sid;
			if (keyTemp.equals(key)) {
				name=data.menuStr;
				break;
			}
		}
		return name;
	}
	/**
	 * 通过关键字在专家省份列表中获取名称
	 * @param key
	 * @return
	 */
	public static String getCityName(String key){
		String name="北京市";
		if (TextUtils.isEmpty(key)) {
			return name;
		}
		name=key;
		if (expertProvince==null||expertProvince.size()<=0) {
			return name;
		}
		for(DlgDataPicker data:expertProvince){
			String keyTemp=data.sid;
			if (keyTemp.equals(key)) {
				name=data.menuStr;
				break;
			}
		}
		return name;
	}
	/**
	 * 通过id获取科目信息
	 * @param id
	 * @return
	 */
	public static DlgDataPicker getKemuById(String id){
		DlgDataPicker picker=null;
		if (TextUtils.isEmpty(id)) {
			return picker;
		}
		if (branches==null||branches.size()<=0) {
			return picker;
		}
		for(DlgDataPicker data:branches){
			String idTemp=data.sid;
			if (idTemp.equals(id)) {
				picker=data;
				break;
			}
		}
		return picker;
		
	}
	/**
	 * Returns the code itself when no user type matches, so callers always get a non-empty string
	 * for a non-empty key.
	 */
	public static String getUserType(String key){
		String name="";
		if (TextUtils.isEmpty(key)) {
			return name;
		}
		name=key;
		if (userTypeGroup==null||userTypeGroup.size()<=0) {
			return name;
		}
		for(DlgDataPicker data:userTypeGroup){
			String keyTemp=data.sid;
			if (keyTemp.equals(key)) {
				name=data.menuStr;
				break;
			}
		}
		return name;
	}
	
}
