/*
 * Holds a province row and turns provinces into picker entries. The afinal annotations bind the
 * class to the v1_province table with proNo as the id, and toDlgData copies proNo into sid and
 * proName into menuStr.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "v1_province")
public class ProvinceModel extends BaseModel {
	private String proName = "";
	@Id
	private String proNo = "";

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProNo() {
		return proNo;
	}

	public void setProNo(String proNo) {
		this.proNo = proNo;
	}

	public DlgDataPicker toDlgData() {
		DlgDataPicker dlg = new DlgDataPicker();
		dlg.sid = proNo;
		dlg.menuStr = proName;
		return dlg;
	}

	public static List<DlgDataPicker> toDlgDatas(List<ProvinceModel> pros) {
		// Null or empty input gives null, not an empty list, so callers must check for null.
		if (pros != null && pros.size() > 0) {
			List<DlgDataPicker> list = new ArrayList<DlgDataPicker>();
			for (ProvinceModel p : pros) {
				list.add(p.toDlgData());
			}
			return list;
		}
		return null;
	}
}
