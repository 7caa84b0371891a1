/*
 * Builds alphabetical contact lists with letter headers. sortIndex, sortFriendIndexwithpinyin and
 * sortFriendIndex collect each item's first pinyin letter into a TreeSet. Each returns a sorted
 * array that mixes those headers with every item's pinyin, plus the header letters alone. sortList
 * and sortFriendList walk such an array and turn lone letters into header objects and the other
 * entries back into the matching items. The two *2 methods do both steps at once, marking headers
 * with isIndex "1" and people with "0". Several methods write the computed pinyin back onto the
 * input objects.
 */
package com.obbemex.oa.utils.pinyin;

import android.util.Log;

import com.obbemex.oa.bean.Friend;
import com.obbemex.oa.bean.Location;
import com.obbemex.oa.message.bean.GroupPerson;
import com.obbemex.oa.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class SortUtil {

    // 使用sort方法调整list集合中地点对象Location顺序
    public static List<Location> sortList(String[] srcNames, List<Location> list) {
        List<Location> newList = new ArrayList<Location>();
        for (int i = 0; i < srcNames.length; i++) {
            if (srcNames[i].length() != 1 || (i > 0 && srcNames[i].equalsIgnoreCase(srcNames[i - 1])))
                for (int j = 0; j < list.size(); j++) {
                    if (srcNames[i].equals(list.get(j).getPinyinName())) {
                        Location s = list.get(j);
                        s.setName(s.getName());
                        newList.add(s);
                        list.remove(j);
                    }

                }
            else {
                Location s = new Location();
                s.setName(srcNames[i]);
                newList.add(s);
            }

        }

        return newList;
    }

    // 使用sort方法调整list集合中地点对象Location顺序
    public static ArrayList<String[]> sortIndex(final List<Location> stations) {

        final TreeSet<String> set = new TreeSet<String>();
        final ArrayList<String[]> arrayList = new ArrayList<String[]>();

        if (stations.size() <= 0 || stations == null) {
            return arrayList;
        }
        for (Location station : stations) {
            if (station.getName() == null || station.getName().length() <= 0) {
                continue;
            }
            String result = station.getPinyinName();
            if (result == null || result.length() == 0) {
                // With no stored pinyin, the header is the first character of getPinYinHeaderChar
                // of the name; the full value is computed and stored in the second loop.
                result = StringHelper.getPinYinHeaderChar(station.getName()).substring(0, 1).toUpperCase();
            } else {
                result = station.getPinyinName().substring(0, 1).toUpperCase();
            }
            set.add(result);
        }

        if (set == null || set.size() <= 0) {
            return arrayList;
        }
        // The headers fill the first set.size() slots and the arraycopy below fills the rest with
        // per-station pinyin, so the array ends up exactly full.
        final String[] names = new String[stations.size() + set.size()];
        int i = 0;
        if (names != null && names.length > 0) {
            for (final String string : set) {
                names[i++] = string;
            }
        }
        final String[] pinYinNames = new String[stations.size()];
        String result = "";
        for (int j = 0; j < stations.size(); j++) {
            if (stations.get(j).getName() == null || stations.get(j).getName().length() <= 0) {
                pinYinNames[j] = "";
                continue;
            }

            result = stations.get(j).getPinyinName();
            if (result == null || result.length() == 0) {
                result = StringHelper.getPinYinHeaderChar(stations.get(j).getName().toString());
                stations.get(j).setPinyinName(result);
            }
            pinYinNames[j] = result;
        }

        // When "*" is among the headers it is left out of abc, so abc is one shorter than set.
        boolean is = true;
        for (String string : set) {
            if ("*".equals(string)) {
                is = false;
                break;
            }
        }
        int leng = set.size();
        if (!is) {
            leng = leng - 1;
        }
        final String[] abc = new String[leng];
        int a = 0;
        for (String string : set) {
            if ("*".equals(string)) {
                continue;
            }
            abc[a] = string;
            ++a;
        }

        System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);

        if (names != null && names.length > 0) {
            Log.e("ContentValues", "names = : " + names.toString());
            for (String name : names) {
                Log.e("ContentValues", "name = : " + name);
            }

        }
        if (names != null && names.length > 0) {
            // Equal-ignoring-case entries keep their order, so a header such as "A" stays ahead of
            // a station whose pinyin is "a". That is the case the list builders treat as an item.
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
            arrayList.add(names);
            arrayList.add(abc);
        }
        return arrayList;
    }

    // 使用sort方法调整list集合中好友对象Friend顺序
    public static List<Friend> sortFriendList(String[] srcNames, List<Friend> list) {
        List<Friend> newList = new ArrayList<Friend>();
        for (int i = 0; i < srcNames.length; i++) {
            // A one-letter pinyin right after its own header is a friend's name, not a header.
            if (srcNames[i].length() != 1 || (i > 0 && srcNames[i].equalsIgnoreCase(srcNames[i - 1]))) {
                for (int j = 0; j < list.size(); j++) {
                    if (srcNames[i].equals(list.get(j).getPinyinName())) {
                        newList.add(list.get(j));
                        list.remove(j);
                    }

                }
            } else {
                Friend s = new Friend();
                s.setName(srcNames[i]);
                newList.add(s);
            }

        }

        return newList;
    }

    // 使用sort方法调整list集合中好友对象GroupPerson顺序
    public static ArrayList<String[]> sortFriendIndexwithpinyin(final List<GroupPerson> stations) {

        final TreeSet<String> set = new TreeSet<String>();
        final ArrayList<String[]> arrayList = new ArrayList<String[]>();
        for (GroupPerson station : stations) {
            if (StringUtils.isEmpty(station.getD_user_name_pinyin())) {
                station.setD_user_name_pinyin("*");
            }
            station.setD_user_name_pinyin(station.getD_user_name_pinyin().toUpperCase());
            String str = station.getD_user_name_pinyin().substring(0, 1).toUpperCase();
            boolean isCract2 = str.matches("[a-zA-Z]");
            if (isCract2 == true) {
                set.add(str);
            } else {
                set.add("#");
            }
        }

        final String[] names = new String[stations.size() + set.size()];
        int i = 0;
        for (String string : set) {
            names[i++] = string;
        }

        final String[] pinYinNames = new String[stations.size()];

        for (int j = 0; j < stations.size(); j++) {
            if (StringUtils.isEmpty(stations.get(j).getD_user_name_pinyin())) {
                stations.get(j).setD_user_name_pinyin("*");
            }
            pinYinNames[j] = stations.get(j).getD_user_name_pinyin();
        }

        final String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            ++a;
        }

        System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);

        // The sort is stable and the headers are placed first, so each header precedes its items.
        // The example sorts to A, AN, L, LI, #, *, and abc to A, L, #.
        Arrays.sort(names, new SortByCharacter());
        Arrays.sort(abc, new SortByCharacter());
        arrayList.add(names);
        arrayList.add(abc);
        return arrayList;
    }

    // 获取排序后的好友对象（含索引项）
    public static ArrayList<GroupPerson> sortFriendIndex2withpinyin(final List<GroupPerson> stations) {

        final TreeSet<String> set = new TreeSet<String>();
        final ArrayList<GroupPerson> arrayList = new ArrayList<>();
        for (GroupPerson station : stations) {
            if (StringUtils.isEmpty(station.getD_user_name_pinyin())) {
                station.setD_user_name_pinyin("*");
            }
            station.setD_user_name_pinyin(station.getD_user_name_pinyin().toUpperCase());

            String result = station.getD_user_name_pinyin().toString();
            if (!StringUtils.isEmpty(result)) {
                String str = result.substring(0, 1).toUpperCase();
                boolean isCract2 = str.matches("[a-zA-Z]");
                if (isCract2 == true) {
                    if (!set.contains(str)) {
                        set.add(str);
                        GroupPerson f = new GroupPerson();
                        f.setD_user_name(str);
                        f.setD_user_name_pinyin(str);
                        f.setIsIndex("1");
                        arrayList.add(f);
                    }
                } else {
                    if (!set.contains("#")) {
                        set.add("#");
                        GroupPerson f = new GroupPerson();
                        f.setD_user_name("#");
                        // The "#" header stores the first character that created it as its pinyin,
                        // which decides where SortByPinyinName places it.
                        f.setD_user_name_pinyin(str);
                        f.setIsIndex("1");
                        arrayList.add(f);
                    }
                }
            }

            station.setIsIndex("0");
            arrayList.add(station);
        }
        // A letter header's pinyin is the bare letter and is added before any person under it.
        // Both compareTo and the stable sort therefore keep it first in its group.
        Collections.sort(arrayList, new SortByPinyinName());
        return arrayList;
    }

    // 使用sort方法调整list集合中好友对象GroupPerson顺序
    public static ArrayList<String[]> sortFriendIndex(final List<GroupPerson> stations) {

        final TreeSet<String> set = new TreeSet<String>();
        final ArrayList<String[]> arrayList = new ArrayList<String[]>();
        for (GroupPerson station : stations) {
            String str = StringHelper.getPinYinHeaderChar(station.getD_user_name()).substring(0, 1).toUpperCase();
            boolean isCract2 = str.matches("[a-zA-Z]");
            if (isCract2 == true) {
                set.add(str);
            } else {
                set.add("#");
            }
        }

        final String[] names = new String[stations.size() + set.size()];
        int i = 0;
        for (String string : set) {
            names[i++] = string;
        }

        final String[] pinYinNames = new String[stations.size()];

        for (int j = 0; j < stations.size(); j++) {
            stations.get(j).setPinyinName(StringHelper.getPingYin(stations.get(j).getD_user_name().toString()));
            pinYinNames[j] = StringHelper.getPingYin(stations.get(j).getD_user_name().toString());
        }

        final String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            ++a;
        }

        System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);

        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        arrayList.add(names);
        arrayList.add(abc);
        return arrayList;
    }

    // 获取排序后的好友对象（含索引项）
    public static ArrayList<GroupPerson> sortFriendIndex2(final List<GroupPerson> stations) {

        final TreeSet<String> set = new TreeSet<String>();
        final ArrayList<GroupPerson> arrayList = new ArrayList<>();
        for (GroupPerson station : stations) {
            String result = StringHelper.getPinYinHeaderChar(station.getD_user_name()).toString();
            if (!StringUtils.isEmpty(result)) {
                station.setPinyinName(result);
                String str = result.substring(0, 1).toUpperCase();
                boolean isCract2 = str.matches("[a-zA-Z]");
                if (isCract2 == true) {
                    set.add(str);
                } else {
                    set.add("#");
                }

            }
        }

        final String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            ++a;
        }

        Arrays.sort(abc, String.CASE_INSENSITIVE_ORDER);
        for (String index : abc) {
            GroupPerson f = new GroupPerson();
            f.setD_user_name(index);
            f.setIsIndex("1");
            arrayList.add(f);
            // Sorts the caller's list in place; each pass inside this loop produces the same
            // order.
            Collections.sort(stations, new SortByPinyinNamePinyin());
            for (GroupPerson station : stations) {
                String str = station.getPinyinName().substring(0, 1).toUpperCase();
                boolean isCract2 = str.matches("[a-zA-Z]");
                // A non-letter first character maps to "#", the same rule used when building the
                // header set.
                if (isCract2 == false) {
                    str = "#";
                }
                if (index.equals(str)) {
                    station.setIsIndex("0");
                    station.setD_user_name(station.getD_user_name());
                    arrayList.add(station);
                }
            }
        }

        return arrayList;
    }

    // 使用sort方法调整list集合中好友昵称对象Friend顺序
    public static ArrayList<String[]> sortNameIndex(final List<Friend> stations) {

        final TreeSet<String> set = new TreeSet<String>();
        final ArrayList<String[]> arrayList = new ArrayList<String[]>();
        for (Friend station : stations) {
            String str = StringHelper.getPinYinHeaderChar(station.name).substring(0, 1).toUpperCase();
            try {

                Integer.parseInt(str);
                set.add("#");
            } catch (Exception e) {

                set.add(str);
            }

        }

        final String[] pinYinNames = new String[stations.size()];

        for (int j = 0; j < stations.size(); j++) {
            stations.get(j).setPinyinName(StringHelper.getPingYin(stations.get(j).getName().toString()));
            pinYinNames[j] = StringHelper.getPingYin(stations.get(j).getName().toString());
        }
        Arrays.sort(pinYinNames, String.CASE_INSENSITIVE_ORDER);
        arrayList.add(pinYinNames);
        return arrayList;
    }

    // 使用sort方法调整list集合中好友昵称对象Friend顺序
    public static List<Friend> sortNameList(String[] srcNames, List<Friend> list) {
        List<Friend> newList = new ArrayList<Friend>();
        for (int i = 0; i < srcNames.length; i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (srcNames[i].equals(list.get(j).getPinyinName())) {
                        newList.add(list.get(j));
                        list.remove(j);
                    }

                }

        }

        return newList;
    }

}
