/*
 * Splits a separated string into parts while keeping bracketed groups whole, and joins a list back
 * with a separator; both methods are static and keep no state.
 */
package com.tn.fraborna.util;

import java.util.ArrayList;
import java.util.List;

public class Utility {
	/**
	 * 按分隔符拆分字符串，方括号内的分隔符不拆分；整个字符串是一对方括号时去掉这对括号。
	 * 例如："a;b"按";"得到[a, b]，"[a,b]"按","得到[a, b]，"[1,2],[x,y]"按","得到["[1,2]", "[x,y]"]
	 */
	public static List<String> getArraysFromString(String psValue, String psSeparator) {
		String sValue = psValue;
		// For "[a,b]" the first ']' is the last character, so the pair is dropped; for "[a]+[b]"
		// the first ']' is at index 2, so both brackets stay.
		if (sValue.startsWith("[") && sValue.endsWith("]") && sValue.indexOf(']') == sValue.length() - 1) {
			sValue = sValue.substring(1, sValue.length() - 1);
		}
		List<String> oList = new ArrayList<String>();
		int iDepth = 0;
		int iStart = 0;
		for (int i = 0; i < sValue.length(); i++) {
			char c = sValue.charAt(i);
			if (c == '[') {
				iDepth++;
			} else if (c == ']') {
				iDepth--;
			} else if (iDepth == 0 && sValue.startsWith(psSeparator, i)) {
				oList.add(sValue.substring(iStart, i));
				iStart = i + psSeparator.length();
				i = iStart - 1;
			}
		}
		// The text after the last separator is always added, so "" gives one empty part and "a;"
		// gives "a" and "".
		oList.add(sValue.substring(iStart));
		return oList;
	}

	/**
	 * 用分隔符把列表各项连接成一个字符串
	 */
	public static String concatStringFromList(List<?> poList, String psSeparator) {
		StringBuilder oBuilder = new StringBuilder();
		for (int i = 0; i < poList.size(); i++) {
			if (i > 0) {
				oBuilder.append(psSeparator);
			}
			oBuilder.append(poList.get(i));
		}
		return oBuilder.toString();
	}
}
