package com.syritec.kaonaer.bean;

import java.util.ArrayList;

/**
 * 选择项：sid 为提交给服务器的值，menuStr 为显示文字
 */
public class DlgDataPicker extends BaseModel {

	private static final long serialVersionUID = 3215879206431546337L;

	public String menuStr = "";

	public boolean isSelected = false;

	/**
	 * 下级选项（如省份下的城市、行业下的职位）
	 */
	public ArrayList<DlgDataPicker> datas;

	/**
	 * Returns a new item with the values of dp; the datas list itself is shared.
	 */
	public DlgDataPicker copy(DlgDataPicker dp) {
		DlgDataPicker d = new DlgDataPicker();
		if (dp != null) {
			d.sid = dp.sid;
			d.menuStr = dp.menuStr;
			d.isSelected = dp.isSelected;
			d.datas = dp.datas;
		}
		return d;
	}

	/**
	 * 获取第一个被选中的项，没有则返回null
	 */
	public static DlgDataPicker getSelectFirst(ArrayList<DlgDataPicker> list) {
		if (list != null) {
			for (DlgDataPicker d : list) {
				if (d != null && d.isSelected) {
					return d;
				}
			}
		}
		return null;
	}
}
