/*
 * Builds the filter sections of a picker. Each get factory makes a MoreModel with a title, one
 * type flag and a list from copyOf, then inserts a leading entry at index 0 that has an empty sid
 * and starts selected. getDfMoreModelsByTypes takes an OR of type flags and returns the matching
 * sections in a fixed order. getSelectByType later finds a section by its flag and reads back its
 * selected entry.
 */
package com.syritec.kaonaer.bean;

import java.util.ArrayList;
import java.util.Iterator;

public class MoreModel extends BaseModel
{
	public String title = "";
	/**
	 * Every factory replaces this with copyOf's list, and the leading entry sits at index 0;
	 * getSelectByType scans it from the front.
	 */
	public ArrayList<DlgDataPicker> datas = new ArrayList<DlgDataPicker>();
	/**
	 * Stays 0 until a factory sets one of the type_ flags; getSelectByType matches sections on
	 * this value, so a MoreModel made with new alone never matches a nonzero flag.
	 */
	public int type = 0;

	/**
	 * Each constant is a distinct power of two, so several can be ORed into one int for
	 * getDfMoreModelsByTypes; for example 1|4 = 5 asks for the admit-batch and bachelor-subject
	 * sections.
	 */
	public static final int type_admit_batches = 1;
	public static final int type_admit_chances = 2;
	public static final int type_bachelor_subjects = 4;
	public static final int type_diploma_subjects = 8;
	public static final int type_college_clazzes = 16;
	public static final int type_college_features = 32;
	public static final int type_college_forms = 64;
	public static final int type_college_types = 128;
	public static final int type_edu_levels = 256;
	public static final int type_enroll_years = 512;
	public static final int type_stu_provinces = 1024;
	public static final int type_coll_provinces = 2048;
	public static final int type_branches = 4096;
	public static final int type_subjects = 8192;

	/**
	 * Every get factory below follows this pattern: copy the source list, insert the leading entry
	 * at index 0 so the source items move to 1..n, then set type. A source of three items gives a
	 * section of four, and only the first of them is selected.
	 */
	public static MoreModel getAdmit_batches()
	{
		MoreModel mm = new MoreModel();
		mm.title = "录取批次";
		// The items are copies, so a selection stays in this section and leaves the SettingValue
		// list as it is.
		mm.datas = copyOf(SettingValue.admit_batches);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			// Inserting at index 0 rather than appending keeps the leading entry first, so it is
			// also the first selected item that getSelectByType meets.
			mm.datas.add(0, ddp);
		}

		mm.type = type_admit_batches;
		return mm;
	}

	public static MoreModel getAdmit_chances()
	{
		MoreModel mm = new MoreModel();
		mm.title = "录取概率";
		mm.datas = copyOf(SettingValue.admit_chances);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_admit_chances;
		return mm;
	}

	public static MoreModel getBachelor_subjects()
	{
		MoreModel mm = new MoreModel();
		mm.title = "本科专业";
		mm.datas = copyOf(SettingValue.bachelor_subjects);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_bachelor_subjects;
		return mm;
	}

	public static MoreModel getDiploma_subjects()
	{
		MoreModel mm = new MoreModel();
		mm.title = "大专专业";
		mm.datas = copyOf(SettingValue.diploma_subjects);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_diploma_subjects;
		return mm;
	}

	public static MoreModel getCollege_clazzes()
	{
		MoreModel mm = new MoreModel();
		mm.title = "院校类别";
		mm.datas = copyOf(SettingValue.college_clazzes);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_college_clazzes;
		return mm;
	}

	public static MoreModel getCollege_features()
	{
		MoreModel mm = new MoreModel();
		mm.title = "院校特色";
		mm.datas = copyOf(SettingValue.college_features);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_college_features;
		return mm;
	}

	public static MoreModel getCollege_forms()
	{
		MoreModel mm = new MoreModel();
		mm.title = "办学性质";
		mm.datas = copyOf(SettingValue.college_forms);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_college_forms;
		return mm;
	}

	public static MoreModel getCollege_types()
	{
		MoreModel mm = new MoreModel();
		mm.title = "办学类型";
		mm.datas = copyOf(SettingValue.college_types);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_college_types;
		return mm;
	}

	public static MoreModel getEdu_levels()
	{
		MoreModel mm = new MoreModel();
		mm.title = "学历层次";
		mm.datas = copyOf(SettingValue.edu_levels);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_edu_levels;
		return mm;
	}

	public static MoreModel getEnroll_years()
	{
		MoreModel mm = new MoreModel();
		mm.title = "录取年份";
		mm.datas = copyOf(SettingValue.enroll_years);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_enroll_years;
		return mm;
	}

	public static MoreModel getStu_provinces()
	{
		MoreModel mm = new MoreModel();
		mm.title = "生源属地";
		mm.datas = copyOf(SettingValue.provinces);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_stu_provinces;
		return mm;
	}

	public static MoreModel getColl_provinces()
	{
		MoreModel mm = new MoreModel();
		mm.title = "院校属地";
		// Both province sections are built from SettingValue.provinces and differ only in title
		// and type flag, so getSelectByType tells them apart by type alone.
		mm.datas = copyOf(SettingValue.provinces);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_coll_provinces;
		return mm;
	}

	public static MoreModel getBranches()
	{
		MoreModel mm = new MoreModel();
		mm.title = "科目";
		mm.datas = copyOf(SettingValue.branches);
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_branches;
		return mm;
	}

	public static MoreModel getSubjects()
	{
		MoreModel mm = new MoreModel();
		mm.title = "学科门类";
		// Bachelor items come first, then diploma items, each copied separately; with 10 and 5
		// source items the section holds 16 entries: the leading one at 0, bachelor at 1..10 and
		// diploma at 11..15.
		mm.datas = copyOf(SettingValue.bachelor_subjects);
		mm.datas.addAll(copyOf(SettingValue.diploma_subjects));
		if (mm.datas != null)
		{
			DlgDataPicker ddp = new DlgDataPicker();
			ddp.menuStr = "不限";
			ddp.sid = "";
			ddp.isSelected = true;
			mm.datas.add(0, ddp);
		}

		mm.type = type_subjects;
		return mm;
	}

	/**
	 * Copies of the items, none selected.
	 */
	private static ArrayList<DlgDataPicker> copyOf(ArrayList<DlgDataPicker> items)
	{
		ArrayList<DlgDataPicker> copies = new ArrayList<DlgDataPicker>();
		// A null source makes this for-each throw NullPointerException. An empty one gives an
		// empty list, so that section holds only the leading entry.
		for (DlgDataPicker d : items)
		{
			DlgDataPicker copy = d.copy(d);
			// Cleared after copying so that, once the leading entry is added, it is the only
			// selected item and getSelectByType returns it.
			copy.isSelected = false;
			copies.add(copy);
		}
		return copies;
	}

	/**
	 * Bits outside the fourteen flags are ignored, and 0 gives an empty list. The output order
	 * follows this if-chain, not the bit values: 1|2048 = 2049 returns the college-province
	 * section before the admit-batch one. Each call builds new sections, so earlier selections are
	 * not carried over.
	 */
	public static ArrayList<MoreModel> getDfMoreModelsByTypes(int types)
	{
		ArrayList<MoreModel> mms = new ArrayList<MoreModel>();

		// Each flag is a single bit, so the masked value equals the flag exactly when that bit is
		// set in types.
		if (type_subjects == (types & type_subjects))
		{
			mms.add(MoreModel.getSubjects());
		}

		if (type_coll_provinces == (types & type_coll_provinces))
		{
			mms.add(MoreModel.getColl_provinces());
		}

		if (type_admit_batches == (types & type_admit_batches))
		{
			mms.add(MoreModel.getAdmit_batches());
		}

		if (type_stu_provinces == (types & type_stu_provinces))
		{
			mms.add(MoreModel.getStu_provinces());
		}

		if (type_admit_chances == (types & type_admit_chances))
		{
			mms.add(MoreModel.getAdmit_chances());
		}

		if (type_bachelor_subjects == (types & type_bachelor_subjects))
		{
			mms.add(MoreModel.getBachelor_subjects());
		}

		if (type_branches == (types & type_branches))
		{
			mms.add(MoreModel.getBranches());
		}

		if (type_college_clazzes == (types & type_college_clazzes))
		{
			mms.add(MoreModel.getCollege_clazzes());
		}

		if (type_college_features == (types & type_college_features))
		{
			mms.add(MoreModel.getCollege_features());
		}

		if (type_college_forms == (types & type_college_forms))
		{
			mms.add(MoreModel.getCollege_forms());
		}

		if (type_edu_levels == (types & type_edu_levels))
		{
			mms.add(MoreModel.getEdu_levels());
		}

		if (type_college_types == (types & type_college_types))
		{
			mms.add(MoreModel.getCollege_types());
		}

		if (type_diploma_subjects == (types & type_diploma_subjects))
		{
			mms.add(MoreModel.getDiploma_subjects());
		}

		if (type_enroll_years == (types & type_enroll_years))
		{
			mms.add(MoreModel.getEnroll_years());
		}

		return mms;
	}

	/**
	 * Returns the first selected item of the first section whose type equals the flag and which
	 * has a selection; a section with that type but nothing selected is skipped and the search
	 * goes on. Gives null when nothing matches, and a null list throws NullPointerException. Pass
	 * one flag: a combined value such as 3 equals no factory's type.
	 */
	public static DlgDataPicker getSelectByType(ArrayList<MoreModel> more, int type)
	{
		for (MoreModel m : more)
		{
			if (type == m.type)
			{
				Iterator<DlgDataPicker> iterator = m.datas.iterator();
				while (iterator.hasNext())
				{
					DlgDataPicker d = iterator.next();
					if (d.isSelected)
					{
						return d;
					}
				}
			}
		}
		return null;
	}
}
