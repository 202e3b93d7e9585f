package com.prirarix.spl.youxin.util;

import com.prirarix.spl.youxin.domain.School;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolPool {
	public static Map<String, School> schoolMaps = new HashMap<String, School>();
	public static List<School> schoollist = new ArrayList<School>();
	private static Map<String, School> allSchool;
	public static List<String> allSchoolName = new ArrayList<String>();
	public static boolean isInit = false;

	/**
	 * allSchool is keyed by name and schoolMaps by uuid, and a repeated key keeps the last school.
	 * allSchoolName is appended to on each call and never cleared.
	 */
	public static void init() {
		allSchool = new HashMap<String, School>();
		if (getSchoollist() != null && getSchoollist().size() != 0) {
			for (School s : getSchoollist()) {
				refresh(s);
			}
			allSchoolName.addAll(allSchool.keySet());
		}
		isInit = true;

	}

	/**
	 * Needs allSchool, so init or getAllSchool must run first. The school also replaces its entry
	 * in schoollist, which the next MainActivity in this process reads its addresses from.
	 */
	public static void refresh(School s) {
		allSchool.put(s.getName(), s);
		schoolMaps.put(s.getSchoolUuid(), s);
		for (int i = 0; schoollist != null && i < schoollist.size(); i++) {
			if (s.getSchoolUuid().equals(schoollist.get(i).getSchoolUuid())) {
				schoollist.set(i, s);
			}
		}

	}

	public static List<String> getAllSchoolName() {
		return allSchoolName;
	}
	
	/**
	 * Reloads from the database whenever the list is null or empty.
	 */
	public static List<School> getSchoollist() {
		if (schoollist == null || schoollist.size() == 0) {
			schoollist = Constants.getSchoolDBManager().queryAll();
		}
		return schoollist;
	}

	public static void setSchoollist(List<School> schoollist) {
		SchoolPool.schoollist = schoollist;
	}

	public static Map<String, School> getAllSchool() {
		if (allSchool == null) {
			init();
		}
		return allSchool;
	}

	private static List<School> demoSchool() {
		List<School> list = new ArrayList<School>();
		return list;
	}
}
