/*
 * Lets the user choose a city within a province and returns both to the caller. The starting
 * province comes from the global user, either the home or the current province depending on the
 * launch type, with fallbacks. Tapping the province label opens a province picker, and its choice
 * reloads the city list. Each successful load clears and refills the shared citys list and hands
 * it to the adapter. Tapping a city finishes with RESULT_OK and the extras pid, pname, cid and
 * cname.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ShowTitleAndBackActivity;
import com.syritec.kaonaer.bean.DlgDataPicker;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.popup.PopLocationAdapter;
import com.syritec.kaonaer.popup.PopupWindowManager;
import com.syritec.kaonaer.service.RequestService;
import com.syritec.kaonaer.util.RequestBuilderUtil;
import com.syritec.kaonaer.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市界面
 */
public class PickCityActivity extends ShowTitleAndBackActivity
{

	private TextView tvPro = null;
	/**
	 * Province id used for every city request and returned as pid; the initial "1" is kept only if
	 * no user is logged in.
	 */
	private String proId = "1";
	private String proName = "北京";
	private String cityId = "1";
	private String cityName = "北京";
	private ListView lvCity = null;
	/**
	 * List reused across loads; it is cleared and refilled on every parsed response.
	 */
	private ArrayList<DlgDataPicker> citys = new ArrayList<>();
	private PopLocationAdapter adpater = null;
	/**
	 * Launch type from the extras; 0 selects the user's home province, and any other value selects
	 * the current province.
	 */
	private int type;

	/**
	 * @param type
	 *            0 使用用户所在省份，其他值使用当前所在省份
	 */
	public static void lauch4Result(Activity context, int requestCode, int type)
	{
		Intent intent = new Intent(context, PickCityActivity.class);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void settingInfo()
	{
		super.settingInfo();
		titleName = "选择城市界面";
	}

	@Override
	protected void initCustomView(Bundle savedInstanceState)
	{
		setXsContentView(R.layout.act_pick_city);
		tvPro = (TextView) findViewById(R.id.tv_sf);
		lvCity = (ListView) findViewById(R.id.lv_sf);
		globalTitleView.setTitle("请选择城市");

		// A missing extra counts as 0, so the home province is used.
		type = getIntent().getIntExtra("type", 0);
		if (KaowenAppLication.user != null && type == 0)
			proId = KaowenAppLication.user.provinceId;
		else if (KaowenAppLication.user != null)
			proId = KaowenAppLication.user.curProvinceId;

		// Traced cases: no user keeps "1"; a user with an empty province id gets the settings
		// default; an id of "0" becomes "1".
		if (TextUtils.isEmpty(proId))
			proId = SettingValue.getDfPriId();
		if ("0".equals(proId)) // 显示所有，做成无限时，这个需要过滤掉
			proId = "1";
		adpater = new PopLocationAdapter(this, citys, proId);
		lvCity.setAdapter(adpater);
		tvPro.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				PopupWindowManager.showLocationPopupWindowNoUnlimit(PickCityActivity.this, tvPro, null, proId,
						new PopupWindowManager.LocationSelectListenr()
						{

							@Override
							public void onSelected(String id, String menStr)
							{
								proId = id;
								setPro();
							}
						});
			}
		});
		// Loads the first province's name and cities once the label and adapter exist.
		setPro();

		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Object obj = adpater.getItem(position);
				// A null item ends the tap with no result and the screen stays open.
				if (obj != null)
				{
					DlgDataPicker dl = (DlgDataPicker) obj;
					Intent intent = new Intent();
					intent.putExtra("pid", proId);
					// proName was set by the last setPro, so it matches pid.
					intent.putExtra("pname", proName);
					intent.putExtra("cid", dl.sid);
					intent.putExtra("cname", dl.menuStr);
					setResult(RESULT_OK, intent);
					PickCityActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Every province change passes through here, which keeps proId, proName and the city list in
	 * step.
	 */
	private void setPro()
	{
		proName = SettingValue.getProvinceName(proId);
		tvPro.setText(proName);
		getCities();
	}

	private void getCities()
	{ // 获取省份下的城市
		// No loading view is shown before this request; either failure path shows the error view
		// and a toast.
		RequestService.Request request = RequestBuilderUtil.getCitiesByProId(proId);
		RequestService.getInstance(mContext).requestData(request, new RequestService.XsCallBackListener()
		{

			@Override
			public void onSuccess(String content)
			{
				try
				{
					JSONObject jo = new JSONObject(content);

					// If data is missing, optJSONObject returns null and the call throws into the
					// catch, which shows the error view. If the array is missing or empty, the
					// city list is left empty.
					JSONArray ja = jo.optJSONObject("data").optJSONArray("cities");
					citys.clear();
					if (ja != null && ja.length() > 0)
					{
						for (int i = 0; i < ja.length(); i++)
						{
							// A non-object element gives null here, and the NullPointerException
							// on the next lines is caught, showing the error view.
							JSONObject json = ja.optJSONObject(i);
							DlgDataPicker dlg = new DlgDataPicker();
							// optString returns an empty string when id or name is missing, so
							// such a city still gets a row.
							dlg.sid = json.optString("id");
							dlg.menuStr = json.optString("name");
							citys.add(dlg);
						}
					}
					// Also runs for a missing or empty array, so the adapter receives the cleared
					// list.
					adpater.setModels(citys);
				} catch (Exception e)
				{
					setError();
					ToastUtil.showToast(mContext, "加载失败");
					return;
				}

				// Reached only when parsing succeeds.
				setHasData();
			}

			@Override
			public void onFailure(Throwable error, String errMsg)
			{
				setError();
				ToastUtil.showToast(mContext, "加载失败");
			}

			@Override
			public void onCacheLoaded(String content)
			{
			}
		}, RequestService.CACHE_TYPE_NOCACHE);
	}

	@Override
	protected void initCustomData()
	{
	}

	@Override
	public void retryData()
	{
		// Requests the cities again for the current proId, without resolving the name again.
		getCities();
	}
}
