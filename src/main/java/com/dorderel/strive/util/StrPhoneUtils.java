/*
 * Normalises a list of phone-number strings by removing spaces from each entry and then passing it
 * through subPlus, returning a new list in the same order; e.g. "138 0000 1111" becomes
 * "13800001111".
 */
package com.dorderel.strive.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理电话号码
 */
public class StrPhoneUtils {
    public final static List<String> getPhoneNum(List<String> list) {
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            s = subSpace(s);
            s = subPlus(s);
            list1.add(s);
        }
        return list1;
    }

    private static String subPlus(String s) {
        String sequence = "";
        int index = s.indexOf("1");
        if (index == 0) {
            sequence = s.substring(index, s.length());
        } else {
            sequence = s;
        }
        return sequence;
    }

    private static String subSpace(String s) {
        // Only the plain space character is removed; tabs and other whitespace stay.
        s = s.replaceAll(" ", "");
        return s;

    }
}
