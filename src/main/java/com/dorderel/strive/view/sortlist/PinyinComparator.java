/*
 * Orders rows by sortLetters: equal letters tie, "#" comes after every other letter, and the rest
 * follow String.compareTo. Neither row's sortLetters may be null.
 */
package com.dorderel.strive.view.sortlist;

import java.util.Comparator;

/**
 * 按首字母排列通讯录：A–Z 在前，# 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
