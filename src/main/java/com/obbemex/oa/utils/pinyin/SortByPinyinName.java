/*
 * Orders GroupPerson objects by d_user_name_pinyin. A value starting with a Latin letter sorts
 * ahead of one that doesn't, and two values of the same kind compare as whole strings with
 * case-sensitive String.compareTo.
 */
package com.obbemex.oa.utils.pinyin;

import com.obbemex.oa.message.bean.GroupPerson;

import java.util.Comparator;

/**
 * 根据字符串进行排序（先从字母A-Z排，然后是汉子等字符）
 */
class SortByPinyinName implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        GroupPerson str1 = (GroupPerson) obj1;
        GroupPerson str2 = (GroupPerson) obj2;
        String index1 = str1.getD_user_name_pinyin().substring(0, 1).toUpperCase();
        String index2 = str2.getD_user_name_pinyin().substring(0, 1).toUpperCase();
        boolean isCract1 = index1.matches("[a-zA-Z]");
        boolean isCract2 = index2.matches("[a-zA-Z]");
        if (isCract1 && !isCract2) return -1;
        if (isCract1 || !isCract2) return str1.getD_user_name_pinyin().compareTo(str2.getD_user_name_pinyin());
        return 1;
    }

}
