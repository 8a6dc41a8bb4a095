/*
 * Orders city entries by the first character of their pinyin alone, placing "@" before and "#"
 * after everything else.
 */
package com.melveren.cloudpiano.utils;

import com.melveren.cloudpiano.entity.Cityinfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Cityinfo> {
	/**
	 * Empty or null pinyin makes substring fail.
	 */
	public int compare(Cityinfo o1, Cityinfo o2) {
		if (o1.getPinyin().substring(0, 1).equals("@")
				|| o2.getPinyin().substring(0, 1).equals("#")) {
			return -1;
		} else if (o1.getPinyin().substring(0, 1).equals("#")
				|| o2.getPinyin().substring(0, 1).equals("@")) {
			return 1;
		} else {
			return o1.getPinyin().substring(0, 1)
					.compareTo(o2.getPinyin().substring(0, 1));
		}
	}

}
