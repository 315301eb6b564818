/*
 * Reads a college's employment summary from a JSON response into a five-year salary figure, a list
 * of yearly salaries and an industry breakdown, each list made of small holder objects.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JobBean extends BaseModel {

	private static final long serialVersionUID = 1L;

	public class Salaries {
		public String jobYear = "";
		public String jobSalary = "";
	}

	public class IndustryDistribution {
		public String name;
		public String ratio;
	}
	public String collegeId;
	public String fiveYearSalary;
	public ArrayList<IndustryDistribution> industryDistributions = new ArrayList<IndustryDistribution>();
	public ArrayList<Salaries> salaries = new ArrayList<Salaries>();


	/**
	 * Builds and returns a fresh JobBean, leaving the bean it is called on unchanged. A missing
	 * key makes getJSONObject throw, and the bean comes back with whatever was filled before that
	 * point.
	 */
	public JobBean newInstance(String result){
		JobBean jobBean=new JobBean();

		try {
			//获得五年工作薪资 行业分布
			JSONObject collegeJob = (new JSONObject(result)).getJSONObject("data").getJSONObject("collegeJob");
			jobBean.fiveYearSalary = collegeJob.optString("fiveYearSalary");

			//每年收入
			JSONObject salaryObj = collegeJob.getJSONObject("salaries");
		    Salaries salary;
		    // salaries is an object keyed by year, so each key becomes jobYear and its value
		    // becomes jobSalary.
		    for (Iterator itt = salaryObj.keys(); itt.hasNext();) {
				 salary = new Salaries();
				 salary.jobYear = itt.next().toString();
				 salary.jobSalary = salaryObj.getString( salary.jobYear);
				 jobBean.salaries.add(salary);
			}

			//行业分布
			JSONObject industryDistributionObj = collegeJob.getJSONObject("industryDistribution");
			IndustryDistribution industryDistribution;
			for(Iterator itt = industryDistributionObj.keys();itt.hasNext();){
				industryDistribution = new IndustryDistribution();
				industryDistribution.name = itt.next().toString();
				industryDistribution.ratio = industryDistributionObj.getString(industryDistribution.name);
				jobBean.industryDistributions.add(industryDistribution);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jobBean;

	}
}
