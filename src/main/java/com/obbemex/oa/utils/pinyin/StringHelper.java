package com.obbemex.oa.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text (through pinyin4j): the whole pinyin, or the first letter of each
 * character's pinyin. Characters that are not Chinese are kept as they are.
 */
public class StringHelper {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * "张伟" gives "zhangwei"; "Ann" stays "Ann".
     */
    public static String getPingYin(String src) {
        return pinyin(src, false);
    }

    /**
     * "张伟" gives "zw"; "Ann" stays "Ann".
     */
    public static String getPinYinHeaderChar(String src) {
        return pinyin(src, true);
    }

    private static String pinyin(String src, boolean headersOnly) {
        StringBuilder out = new StringBuilder();
        if (src == null) {
            return "";
        }
        for (char c : src.toCharArray()) {
            String[] all = null;
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    all = null;
                }
            }
            if (all != null && all.length > 0) {
                out.append(headersOnly ? all[0].substring(0, 1) : all[0]);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
