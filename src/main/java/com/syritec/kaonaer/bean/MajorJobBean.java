/*
 * Parses a major's employment data from a JSON response into two lists: graduate counts per
 * location and average salary per graduation year.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorJobBean extends BaseModel {

	private static final long serialVersionUID = 1L;

	public class MajorJobLocations{
		public String location;//薪资地区
		public String count; // 人数

	}

	public class MajorJobSalaries{
		public String graduateYear; //毕业年份
		public String salary;   //毕业5年内平均工资
	}

	public ArrayList<MajorJobLocations> majorJobLocations=new ArrayList<MajorJobBean.MajorJobLocations>();
	public ArrayList<MajorJobSalaries> majorJobSalaries=new ArrayList<MajorJobBean.MajorJobSalaries>();


	/**
	 * Returns a new bean rather than filling the one it is called on. A missing data, majorJob or
	 * either array makes the get calls throw JSONException, which is caught, so the result may
	 * hold locations but no salaries, or nothing.
	 */
	public MajorJobBean parse(String result){
		MajorJobBean majorJobBean=new MajorJobBean();

		try {
			JSONObject majorJob = (new JSONObject(result)).getJSONObject("data").getJSONObject("majorJob");

			JSONArray majorLocArray = majorJob.getJSONArray("majorJobLocations");
			// Each array element supplies one holder object whose fields are read as strings,
			// empty when absent.
			for(int i=0;i<majorLocArray.length();i++){
				MajorJobLocations majorJobLocations=new MajorJobLocations();
				majorJobLocations.location=majorLocArray.optJSONObject(i).optString("location");
				majorJobLocations.count=majorLocArray.optJSONObject(i).optString("count");
				majorJobBean.majorJobLocations.add(majorJobLocations);
			}



			JSONArray MajorSaArray=majorJob.getJSONArray("majorJobSalaries");
			for(int i=0;i<MajorSaArray.length();i++){
			  MajorJobSalaries majorJobSalaries=new MajorJobSalaries();
  			  majorJobSalaries.graduateYear=MajorSaArray.optJSONObject(i).optString("graduateYear");
  			  majorJobSalaries.salary=MajorSaArray.optJSONObject(i).optString("salary");
  			  majorJobBean.majorJobSalaries.add(majorJobSalaries);
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return majorJobBean;
	}

}
