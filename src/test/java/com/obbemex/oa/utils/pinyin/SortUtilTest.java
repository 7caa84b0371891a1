/*
 * Checks the name-to-pinyin helpers and how a contact list is split under letter headers. Each
 * contact is built with person(), so its stored pinyin, not its name, decides the order.
 */
package com.obbemex.oa.utils.pinyin;

import com.obbemex.oa.message.bean.GroupPerson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The contacts tab's A–Z rules: pinyin, letter headers, letters before "#", the ruler's letters. */
@RunWith(RobolectricTestRunner.class)
public class SortUtilTest {

    private static GroupPerson person(String name, String pinyin) {
        GroupPerson p = new GroupPerson();
        p.setD_user_name(name);
        p.setD_user_name_pinyin(pinyin);
        return p;
    }

    @Test
    public void pinyinOfChineseNamesKeepsOtherCharacters() {
        assertEquals("zhangwei", StringHelper.getPingYin("张伟"));
        assertEquals("zw", StringHelper.getPinYinHeaderChar("张伟"));
        // Only Chinese characters are converted; the Latin letters pass through as they are.
        assertEquals("Annli", StringHelper.getPingYin("Ann李"));
    }

    @Test
    public void namesGroupUnderLetterHeadersWithNonLettersLast() {
        List<GroupPerson> people = new ArrayList<>(Arrays.asList(person("王芳", "wangfang"), person("8号", ""),
                person("刘洋", "liuyang"), person("李娜", "lina")));
        List<String> shown = new ArrayList<>();
        for (GroupPerson p : SortUtil.sortFriendIndex2withpinyin(people)) {
            // A header row has getIsIndex() "1" and its letter as its name, so it prints as, for
            // example, "L*".
            shown.add(p.getD_user_name() + ("1".equals(p.getIsIndex()) ? "*" : ""));
        }
        // A contact with empty pinyin falls under "#", which comes after all letters; lina sorts
        // before liuyang under L.
        assertEquals(Arrays.asList("L*", "李娜", "刘洋", "W*", "王芳", "#*", "8号"), shown);
        assertArrayEquals(new String[]{"L", "W", "#"}, SortUtil.sortFriendIndexwithpinyin(people).get(1));
    }
}
