/*
 * Reads the list of admission batch names found under data.majorAdmitBatches in a JSON response
 * and returns it as a list of strings.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmitBatchesBean extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	public ArrayList<String> majorAdmitBatches;
	
	/**
	 * Never returns null. Any failure, such as bad text or a missing "data" object, is caught and
	 * printed, and majorAdmitBatches stays null. For example,
	 * {"data":{"majorAdmitBatches":["a","b"]}} gives ["a","b"].
	 */
	public static AdmitBatchesBean parseList(String content){
		AdmitBatchesBean adb = null;
		if(adb ==null){
			adb = new AdmitBatchesBean();
		}
		
		try{
			JSONArray dates = new JSONObject(content).optJSONObject("data").optJSONArray("majorAdmitBatches");
			 
			 // An empty or missing array leaves the list null instead of empty.
			 if(dates != null &&dates.length() > 0 ){
				
							adb.majorAdmitBatches = new ArrayList<String>();							
							for(int i = 0; i <dates.length(); i++){
								adb.majorAdmitBatches.add(dates.optString(i));
							}
						}
		}catch(Exception e){
			e.printStackTrace();
		}
		return adb;
	}
}
