/*
 * Holds the app-wide option lists for pickers and the full undergraduate and vocational major
 * lists in static fields, and fills them either from the server or from stored copies.
 * initSettingValue sends three separate requests. On success, each one saves the raw reply text to
 * preferences and then parses it. On a server-reported or network failure, it parses the last
 * saved copy instead, and then it calls the matching listener method. The lookup helpers translate
 * between display text and ids by scanning these lists, so they return their fallback values until
 * a parse has filled them.
 */
package com.syritec.campuseek.bean;

import android.content.Context;
import android.text.TextUtils;

import com.syritec.campuseek.service.CommonService;
import com.syritec.campuseek.service.RequestService;
import com.syritec.campuseek.util.RequestBuilderUtil;
import com.syritec.campuseek.util.ToastUtil;
import com.miteto.mba.io.DBManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingValue {
	
	/**
	 * Each picker list holds one entry per JSON element, with menuStr taken from the element's
	 * "key" and sid from its "value". parse refills these lists in place, so references held
	 * elsewhere see the new contents.
	 */
	public static ArrayList<DlgDataPicker> admit_batches = new ArrayList<DlgDataPicker>();  // 录取批次..
	public static ArrayList<DlgDataPicker> admit_chances = new ArrayList<DlgDataPicker>(); // 录取概率
	public static ArrayList<DlgDataPicker> bachelor_subjects = new ArrayList<DlgDataPicker>();//=本科专业类
	public static ArrayList<DlgDataPicker> diploma_subjects = new ArrayList<DlgDataPicker>();//=高职专业类
	public static ArrayList<DlgDataPicker> college_clazzes = new ArrayList<DlgDataPicker>();//=大学类型
	public static ArrayList<DlgDataPicker> college_features = new ArrayList<DlgDataPicker>(); // 大学特征..
	public static ArrayList<DlgDataPicker> college_forms = new ArrayList<DlgDataPicker>();// 大学形式..
	public static ArrayList<DlgDataPicker> college_types = new ArrayList<DlgDataPicker>();//=办学形式
	public static ArrayList<DlgDataPicker> edu_levels = new ArrayList<DlgDataPicker>();//=学历层次类别
	public static ArrayList<DlgDataPicker> enroll_years = new ArrayList<DlgDataPicker>();//=参考年
	public static ArrayList<DlgDataPicker> provinces = new ArrayList<DlgDataPicker>();//=省份
	public static ArrayList<DlgDataPicker> branches = new ArrayList<DlgDataPicker>();//=文理科
	
	/**
	 * Unlike the picker lists, these two are replaced by a new list on each parse. They become
	 * null when a reply holds no subjects or cannot be read.
	 */
	public static ArrayList<MajorModel> benke = new ArrayList<MajorModel>();// -本科专业..
	public static ArrayList<MajorModel> zhuanke = new ArrayList<MajorModel>();// -专科专业
	
	/**
	 * onDone follows the option lists, onDoneBenke follows the undergraduate majors and
	 * onDoneZhuanke follows the vocational majors. Each fires whether the data came from the
	 * server or from storage, and also when nothing was stored and nothing was loaded.
	 */
	public interface InitListner{
		public void onDone();  // 初始化回调..
		
		public void onDoneBenke();
		
		public void onDoneZhuanke();
	}
	
	/**
	 * The default province id is the first province's sid, or the literal "1" when no provinces
	 * are loaded.
	 */
	public static String getDfPriId(){
		String priId = "1";
		if(provinces!=null && provinces.size()>0){
			priId = provinces.get(0).sid;
		}
		return priId;
	}
	
	/**
	 * The default branch is the second entry, so fewer than two loaded branches yield null.
	 */
	public static DlgDataPicker getDfKmId(){
		DlgDataPicker dp = null;
		if(branches!=null && 1<branches.size()){
			dp = branches.get(1);
		}
		return dp;
	}
	
	/**
	 * The default year is the last entry, but only when at least two are loaded, so a single
	 * loaded year still yields null; with three entries loaded, the third is returned.
	 */
	public static DlgDataPicker getDfYearId(){
		DlgDataPicker dp = null;
		if(enroll_years!=null && 1<enroll_years.size()){
			dp = enroll_years.get(enroll_years.size()-1);
		}
		return dp;
	}
	
	//  获取列表值.start.. 有网络时,要向服务器请求一次,更新到本地..
	public static void initSettingValue(final Context mContext,final InitListner ls){
        // The three requests are issued one after another without waiting on each other, and each
        // has its own callback and listener method.
        RequestService.Request request = RequestBuilderUtil.getAllTermsRequest();// 获取种类..
        RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {
			
			@Override
			public void onSuccess(String content) {
				boolean isSuccess = CommonService.getInstance().getOperateResult(content);
				if(isSuccess){
					// Saving before parsing keeps the stored copy equal to the last good server
					// reply, which has the shape that initListValueFromLocal later parses.
					SettingValue.save(content);
					parse(content);
				}else{
					initListValueFromLocal(mContext); // 使用本地数据..
				}
				if(ls!=null){
					ls.onDone();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure falls back to the stored copy, the same as a server-reported
				// failure.
				initListValueFromLocal(mContext);
				if(ls!=null){
					ls.onDone();
				}
			}

			// Cached content is ignored, so the lists are filled only in onSuccess or onFailure.
			@Override
			public void onCacheLoaded(String content) {
			}
		}, 502);
        
        //获取所有本科专业..
        request = RequestBuilderUtil.searchAllMajorsRequest(1);
        RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

            @Override
            public void onCacheLoaded(String content) {}

            @Override
            public void onSuccess(String content) {
                boolean isSuccess = CommonService.getInstance().getOperateResult(content);
                if (isSuccess) {
                    SettingValue.saveBenke(content);
                    parseBenke(content);
                } else {
                    initBenkeValueFromLocal(mContext); // 使用本地数据..
                }
                if (ls != null) {
                    ls.onDoneBenke();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                initBenkeValueFromLocal(mContext);
                if (ls != null) {
                    ls.onDoneBenke();
                }
            }

        }, 502);
        
        //获取所有专科专业..
        request = RequestBuilderUtil.searchAllMajorsRequest(2);
        RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener() {

            @Override
            public void onCacheLoaded(String content) {}

            @Override
            public void onSuccess(String content) {
                boolean isSuccess = CommonService.getInstance().getOperateResult(content);
                if (isSuccess) {
                    SettingValue.saveZhuanke(content);
                    parseZhuanke(content);
                } else {
                    initZhuankeValueFromLocal(mContext); // 使用本地数据..
                }
                if (ls != null) {
                    ls.onDoneZhuanke();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                initZhuankeValueFromLocal(mContext);
                if (ls != null) {
                    ls.onDoneZhuanke();
                }
            }

        }, 502);
	}
	
	/** 从本地获取本科专业..*/
	private static void initBenkeValueFromLocal(Context mContext){
	    // An empty stored string means no reply was ever saved; the user sees a toast and benke
	    // keeps its current value.
	    String content = SettingValue.getBenkeLocal();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "数据加载失败");
            return;
        } else {
            parseBenke(content);
        }
	}
	
	/** - 读取本科专业类:*/
	private static void parseBenke(String content){
	    // Assigns a fresh list, which may be null, rather than filling the existing one.
	    benke = paserZy(content);
	}
	
	/** 从本地获取专科专业..*/
    private static void initZhuankeValueFromLocal(Context mContext){
        String content = SettingValue.getZhuankeLocal();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "数据加载失败");
            return;
        } else {
            parseZhuanke(content);
        }
    }
    
    /** - 读取专科专业类:*/
    private static void parseZhuanke(String content){
        zhuanke = paserZy(content);
    }
    
    /** - 读取专业类:*/
    private static ArrayList<MajorModel> paserZy(String content){
        // Stays null, rather than becoming an empty list, when subjects is missing or empty.
        ArrayList<MajorModel> majors = null;
        try {
            JSONObject root = new JSONObject(content);
            // If data is absent, optJSONObject returns null and the chained call throws; the catch
            // turns that into a null result.
            JSONArray subjects = root.optJSONObject("data").optJSONArray("subjects");
            if (subjects != null && subjects.length() > 0) {
                majors = new ArrayList<MajorModel>();
                for (int i = 0; i < subjects.length(); i++) {
                    MajorModel mm = MajorModel.parseMajor(subjects.optJSONObject(i));
                    majors.add(mm);
                }
            }
        } catch (Exception e) {
            majors = null;
        }
        return majors;
    }
  
	private static void initListValueFromLocal(Context mContext){
		String content = SettingValue.getLocal();
    	if(TextUtils.isEmpty(content)){
    		ToastUtil.showToast(mContext, "数据加载失败");
    		return;
    	}else{
    		parse(content);
    	}
	}
	
	private static String getLocal(){
		// The raw reply text is kept in preferences under setting_value, and the empty default
		// signals that nothing has been saved yet.
		return DBManager.getInstance().getSp().getString("setting_value", "");
	}
	
	private static String getBenkeLocal(){
	    return DBManager.getInstance().getSp().getString("setting_value_benke", "");
	}
	
	public static void saveBenke(String content){
	    // commit writes synchronously before returning, so the copy is stored before parseBenke
	    // runs.
	    DBManager.getInstance().getSp().edit().putString("setting_value_benke", content).commit();
	}
	
	private static String getZhuankeLocal(){
        return DBManager.getInstance().getSp().getString("setting_value_zhuanke", "");
    }
    
    public static void saveZhuanke(String content){
        DBManager.getInstance().getSp().edit().putString("setting_value_zhuanke", content).commit();
    }
	
	private static void parse(String content){
		try{ 
			JSONObject js = new JSONObject(content);
			// The option lists arrive as a JSON string inside data.CampuseekTerm, so that string
			// is parsed a second time into its own object.
			String paser = js.optJSONObject("data").optString("CampuseekTerm");
			JSONObject data = new JSONObject(paser);
		
			// Lists are refilled in this order. If an element is not a JSON object, getJSONObject
			// throws and the empty catch below ends parsing silently. Lists already handled keep
			// their new values and later ones keep their old values.
			insertValue(data.optJSONArray("admit_batches"),SettingValue.admit_batches);
			insertValue(data.optJSONArray("admit_chances"),SettingValue.admit_chances);
			insertValue(data.optJSONArray("bachelor_subjects"),SettingValue.bachelor_subjects);
			insertValue(data.optJSONArray("college_clazzes"),SettingValue.college_clazzes);
			insertValue(data.optJSONArray("college_features"),SettingValue.college_features);
			insertValue(data.optJSONArray("college_forms"),SettingValue.college_forms);
			insertValue(data.optJSONArray("college_types"),SettingValue.college_types);
			insertValue(data.optJSONArray("diploma_subjects"),SettingValue.diploma_subjects);
			insertValue(data.optJSONArray("edu_levels"),SettingValue.edu_levels);
			insertValue(data.optJSONArray("enroll_years"),SettingValue.enroll_years);
			insertValue(data.optJSONArray("provinces"),SettingValue.provinces);
			insertValue(data.optJSONArray("branches"),SettingValue.branches);
		}catch(Exception e){
			
		}
	}
	
	private static void insertValue(JSONArray pici,ArrayList<DlgDataPicker> setttings) throws JSONException{
		// A missing or empty array leaves the existing list untouched, so old values survive a
		// reply that omits a category.
		if(pici==null||pici.length()<=0)return;
		
			// The list is cleared in place rather than replaced, so an exception from
			// getJSONObject partway through the loop leaves it partly filled.
			setttings.clear();		
			for(int i=0;i<pici.length();i++){
				DlgDataPicker s = new DlgDataPicker();
				s.menuStr = pici.getJSONObject(i).optString("key");
				s.sid = pici.getJSONObject(i).optString("value");
				setttings.add(s);
			}
	}
	
	public static void save(String content){
		DBManager.getInstance().getSp().edit().putString("setting_value", content).commit();
	}
	
	/**
	 * Compares only the first two characters of each name, so a five-character input matches a
	 * two-character server name when their first two characters agree. The first match in list
	 * order is returned.
	 */
	public static DlgDataPicker getProvinceByName(String name){
		if(TextUtils.isEmpty(name))return null;
		
		if(provinces==null||provinces.size()<=0)return null;
		
		for(DlgDataPicker p:provinces){
			String nameTemp = name;
			if(2<name.length()){
				nameTemp = nameTemp.substring(0, 2);
			}
			String nameTempServer = p.menuStr;
			if(2<nameTempServer.length()){
				nameTempServer = nameTempServer.substring(0, 2);
			}
			if(nameTempServer.equals(nameTemp)){ 
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Maps a display year to its id, and returns an empty string for an empty year, an empty list
	 * or no match.
	 */
	public static String getKeyByYear(String year){
		if(TextUtils.isEmpty(year))return "";
		
		if(enroll_years==null||enroll_years.size()<=0)return "";
		
		for(DlgDataPicker p:enroll_years){
			if(p.menuStr.equals(year)){ 
				return p.sid;
			}
		}
		return "";
	}
	
	/**
	 * Maps an id to its display name. It falls back to the id itself when the list is empty or has
	 * no match; only an empty key gives an empty string.
	 */
	public static String getCollegefeatureName(String key){
		if(TextUtils.isEmpty(key))return "";
		
		if(college_features==null||college_features.size()<=0)return key;
		
		for(DlgDataPicker p:college_features){
			if(p.sid.equals(key)){ 
				return p.menuStr;
			}
		}
		return key;
	}
	
	/**
	 * Same id-to-name lookup and fallbacks as getCollegefeatureName, run over admit_batches.
	 */
	public static String getAdmitbatchesName(String key){
		if(TextUtils.isEmpty(key))return "";
		
		if(admit_batches==null||admit_batches.size()<=0)return key;
		
		for(DlgDataPicker p:admit_batches){
			if(p.sid.equals(key)){ 
				return p.menuStr;
			}
		}
		return key;
	}
	
	public static String getProvinceName(String key){
		// Unlike the other name lookups, an empty key yields a fixed default name instead of an
		// empty string.
		if(TextUtils.isEmpty(key))return "北京";
		
		if(provinces==null||provinces.size()<=0)return key;
		
		for(DlgDataPicker p:provinces){
			if(p.sid.equals(key)){ 
				return p.menuStr;
			}
		}
		return key;
	}
	
	/**
	 * Finds a branch by its sid, and returns null for an empty id, an empty list or no match.
	 */
	public static DlgDataPicker getKemuById(String id){
		if(TextUtils.isEmpty(id)){
			return null;
		}
		
		if(branches!=null && branches.size()>0){
			for(DlgDataPicker dp: branches){
				if(dp.sid.equals(id)){
					return dp;
				}
			}
		}
		return null;
	}
}
