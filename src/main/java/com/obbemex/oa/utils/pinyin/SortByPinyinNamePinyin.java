/*
 * Orders GroupPerson objects by case-sensitive String.compareTo on their pinyinName strings; a
 * null pinyinName throws.
 */
package com.obbemex.oa.utils.pinyin;

import com.obbemex.oa.message.bean.GroupPerson;

import java.util.Comparator;

/**
 * 根据拼音名进行排序
 */
class SortByPinyinNamePinyin implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        GroupPerson str1 = (GroupPerson) obj1;
        GroupPerson str2 = (GroupPerson) obj2;
        return str1.getPinyinName().compareTo(str2.getPinyinName());
    }

}
