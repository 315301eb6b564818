/*
 * Reads college entries from three response shapes. parseList13 reads data.colleges and
 * parseList17 reads data.majorPrediction.colleges, and both map each element with the same keys.
 * newInstance15 reads the single object data.collegeProbability. The JSON id goes into code,
 * scores fall back to 0 when missing, and the 4Display methods turn the numbers and the chance
 * letter into strings.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 志愿列表实体类.
 */
@Table(name = "v1_schoolmodel")
public class SchoolModel extends BaseModel
{
	/**
	 * Letter codes that getChance4Display compares against chance; only A to D get their own text.
	 */
	public static final String GREAT = "A";
	public static final String MORE = "B";
	public static final String LESS = "C";
	public static final String SLIM = "D";
	public static final String UNKNOWN = "N";

	/**
	 * The parsers in this class never set it, and the JSON id goes to code instead, so it stays 0
	 * after parsing.
	 */
	private int id;
	private String code = "";
	private String name = "";
	private String logo = "";
	private double safeScore = 0;// 保底分数
	private double menkanScore = 0;// 入围分数
	private double bestScore = 0; // 最佳分数
	private int rank = -1; // 排名
	private String chance = UNKNOWN; // 录取概率("N":未知; "A":很大; "B":较大; "C":较小; "D":很小);
	/**
	 * Stays null, not empty, when the JSON has no features array or an empty one; newInstance15
	 * never fills it.
	 */
	public ArrayList<String> features = null;

	/**
	 * @return the logo
	 */
	public String getLogo()
	{
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	/**
	 * @return the safeScore
	 */
	public double getSafeScore()
	{
		return safeScore;
	}



	public String getSafeScore4Display()
	{
		// Concatenating a double prints its decimal form, so 560 shows as "560.0" and the 0
		// default as "0.0"; the other score display methods behave the same.
		return safeScore+"";
	}
	/**
	 * @param safeScore
	 *            the safeScore to set
	 */
	public void setSafeScore(double safeScore)
	{
		this.safeScore = safeScore;
	}

	/**
	 * @return the menkanScore
	 */
	public double getMenkanScore()
	{
		return menkanScore;
	}


	public String getMenkanScore4Display()
	{
		return menkanScore+"";
	}
	/**
	 * @param menkanScore
	 *            the menkanScore to set
	 */
	public void setMenkanScore(double menkanScore)
	{
		this.menkanScore = menkanScore;
	}

	/**
	 * @return the bestScore
	 */
	public double getBestScore()
	{
		return bestScore;
	}


	public String getBestScore4Display()
	{
		return bestScore+"";
	}
	/**
	 * @param bestScore
	 *            the bestScore to set
	 */
	public void setBestScore(double bestScore)
	{
		this.bestScore = bestScore;
	}

	/**
	 * @return the rank
	 */
	public int getRank()
	{
		return rank;
	}

	public String getRank4Display()
	{
		// An unset rank shows as "-1", while a parsed rank missing from the JSON shows as "0"
		// because optInt gives 0.
		return rank +"";
	}
	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank)
	{
		this.rank = rank;
	}

	/**
	 * @return the chance
	 */
	public String getChance()
	{
		return chance;
	}

	/**
	 * @return the chance
	 */
	public String getChance4Display()
	{
		String str = "录取概率未知";

		// equals is called on the constants, so a null chance falls through to the default text.
		// So do N and the empty string that optString gives when admitChance is missing.
		if (GREAT.equals(chance))
		{
			str = "A 录取概率很大";
		}
		else if (MORE.equals(chance))
		{
			str = "B 录取概率较大";
		}
		else if (LESS.equals(chance))
		{
			str = "C 录取概率较小";
		}
		else if (SLIM.equals(chance))
		{
			str = "D 录取概率很小";
		}

		return str;
	}
	/**
	 * @param chance
	 *            the chance to set
	 */
	public void setChance(String chance)
	{
		this.chance = chance;
	}

	public int getId()
	{
		return id;
	}

	public void setId(final int id)
	{
		this.id = id;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public static SchoolModel newInstance13(JSONObject jo)
	{
		SchoolModel sm = new SchoolModel();
		
		// A null jo throws here. optDouble with a fallback of 0 gives 0 when a score key is
		// missing or not a number, and rank uses optInt, which gives 0 rather than the field's -1.
		sm.setBestScore(jo.optDouble("optimalScore", 0));
		sm.setLogo(jo.optString("logo"));
		sm.setChance(jo.optString("admitChance"));
		sm.setRank(jo.optInt("rank"));
		sm.setSafeScore(jo.optDouble("safeScore", 0));
		sm.setMenkanScore(jo.optDouble("thresholdScore", 0));
		sm.setCode(jo.optString("id"));
		sm.setName(jo.optString("name"));

		JSONArray ja = jo.optJSONArray("features");
		if (ja != null && ja.length() > 0)
		{
			sm.features = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++)
			{
				sm.features.add(ja.optString(i));
			}
		}
		return sm;
	}

	/***
	 * 志愿表列表
	 * 
	 * @param content
	 * @return
	 */
	public static ArrayList<SchoolModel> parseList13(String content)
	{
	 
		// Null when colleges is missing or empty or parsing fails, and a missing data object
		// throws inside the try with the same result. An element that is not an object throws in
		// newInstance13, and the catch returns only the schools parsed before it.
		ArrayList<SchoolModel> scs = null;
		try
		{
			JSONObject json = new JSONObject(content);
			JSONArray ja = json.optJSONObject("data").optJSONArray("colleges");
			if (ja != null && ja.length() > 0)
			{
				scs = new ArrayList<SchoolModel>();
				for (int i = 0; i < ja.length(); i++)
				{
					scs.add(newInstance13(ja.optJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return scs;
	}

	/**
	 * Uses the same mapping as newInstance13; parseList17 feeds it the colleges under
	 * majorPrediction.
	 */
	public static SchoolModel newInstance17(JSONObject jo)
	{
		SchoolModel sm = new SchoolModel();
		
		sm.setBestScore(jo.optDouble("optimalScore", 0));
		sm.setLogo(jo.optString("logo"));
		sm.setChance(jo.optString("admitChance"));
		sm.setRank(jo.optInt("rank"));
		sm.setSafeScore(jo.optDouble("safeScore", 0));
		sm.setMenkanScore(jo.optDouble("thresholdScore", 0));
		sm.setCode(jo.optString("id"));
		sm.setName(jo.optString("name"));

		JSONArray ja = jo.optJSONArray("features");
		if (ja != null && ja.length() > 0)
		{
			sm.features = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++)
			{
				sm.features.add(ja.optString(i));
			}
		}
		return sm;
	}

	/***
	 * Parses the colleges of data.majorPrediction.
	 * 
	 * @param content
	 * @return
	 */
	public static ArrayList<SchoolModel> parseList17(String content)
	{
	 
		ArrayList<SchoolModel> scs = null;
		try
		{
			JSONObject json = new JSONObject(content);
			// A missing data or majorPrediction object throws NullPointerException here, and the
			// catch turns it into a null result.
			JSONArray ja = json.optJSONObject("data").optJSONObject("majorPrediction").optJSONArray("colleges");
			if (ja != null && ja.length() > 0)
			{
				scs = new ArrayList<SchoolModel>();
				for (int i = 0; i < ja.length(); i++)
				{
					scs.add(newInstance17(ja.optJSONObject(i)));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return scs;
	}

	/***
	 * Parses data.collegeProbability into a single school.
	 * 
	 * @param content
	 * @return
	 */
	public static SchoolModel newInstance15(String content)
	{
	 
		SchoolModel sm=null;
		try
		{
			// Null when collegeProbability is absent. No features are read here, so features stays
			// null on this result.
			JSONObject json = new JSONObject(content).optJSONObject("data").optJSONObject("collegeProbability");
			if (json != null)
			{
				sm = new SchoolModel();
				sm.setBestScore(json.optDouble("optimalScore", 0));
				sm.setLogo(json.optString("logo"));
				sm.setChance(json.optString("admitChance"));
				sm.setRank(json.optInt("rank"));
				sm.setSafeScore(json.optDouble("safeScore", 0));
				sm.setMenkanScore(json.optDouble("thresholdScore", 0));
				sm.setCode(json.optString("id"));
				sm.setName(json.optString("name"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sm;
	}

}
