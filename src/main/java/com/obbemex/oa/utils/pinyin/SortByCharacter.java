/*
 * Orders strings by their first character, upper-cased. A string starting with a Latin letter
 * sorts before one that doesn't, and two of the same kind compare by that character alone. An
 * empty string throws at substring.
 */
package com.obbemex.oa.utils.pinyin;

import java.util.Comparator;

/**
 * 根据字符串进行排序（先从字母A-Z排，然后是汉子等字符）
 */
class SortByCharacter implements Comparator{

	@Override
	public int compare(Object obj1, Object obj2) {
        String str1 = (String) obj1;
        String str2 = (String) obj2;
        String index1 = str1.substring(0, 1).toUpperCase();
        String index2 = str2.substring(0, 1).toUpperCase();
        boolean isCract1 = index1.matches("[a-zA-Z]");
        boolean isCract2 = index2.matches("[a-zA-Z]");
        if (isCract1 && !isCract2) return -1;
        if (isCract1 || !isCract2) return index1.compareTo(index2);
        return 1;
	}

}
