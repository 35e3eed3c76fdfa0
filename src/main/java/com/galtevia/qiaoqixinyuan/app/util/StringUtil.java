/*
 * Gathers string helpers for the screens: empty checks, dp-to-pixel rounding, amount formatting,
 * whitespace stripping, set-meal text built from JSON, and counting or picking comma-separated
 * tags.
 */
package com.galtevia.qiaoqixinyuan.app.util;

import android.content.Context;

import com.galtevia.qiaoqixinyuan.app.bean.ProsetBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.commons.text.StringEscapeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Text made only of whitespace does not count as empty here.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An amount without trailing zeros: 5.0 gives "5", 2.50 gives "2.5".
     */
    public static String parsedouble(double d) {
        // valueOf goes through Double.toString, so 0.1 stays "0.1"; toPlainString turns 100.0 into
        // "100" where stripTrailingZeros alone would print 1E+2.
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /**
     * Removes spaces, tabs and line breaks; null gives "".
     */
    public static String replaceBlank(String s) {
        String dest = "";
        if (s != null) {
            dest = Pattern.compile("\\s*|\t|\r|\n").matcher(s).replaceAll("");
        }
        return dest;
    }

    /**
     * The set-meal contents of a proset value (Java-escaped JSON of ProsetBean groups) as
     * "name unit份" entries joined by commas, e.g. "饭 1份,汤 2份".
     */
    public static String proset2string(String proset) {
        String text_taocan = "";
        // Escaped quotes are undone before parsing; malformed JSON makes Gson throw
        // JsonSyntaxException.
        List<ProsetBean> pbs = new Gson().fromJson(StringEscapeUtils.unescapeJava(proset),
                new TypeToken<List<ProsetBean>>() {
                }.getType());
        if (pbs != null) {
            for (int k = 0; k < pbs.size(); k++) {
                ProsetBean pb = pbs.get(k);
                for (int j = 0; j < pb.getPs().size(); j++) {
                    // The comma goes before every entry except the first, across all groups, so
                    // the text never ends with a comma.
                    if (!text_taocan.equals("")) {
                        text_taocan = text_taocan + ",";
                    }
                    text_taocan = text_taocan + pb.getPs().get(j).getName() + " " + pb.getPs().get(j).getUnit() + "份";
                }
            }
        }
        return text_taocan;
    }

    /**
     * The number of tags in a comma-separated tags value; empty pieces do not count.
     */
    public static int tags2length(String tags) {
        return tag_list(tags).size();
    }

    /**
     * Tag number index (from 0) of a comma-separated tags value, empty pieces skipped.
     */
    public static String get_tag_by_index(String tags, int index) {
        // An index at or beyond tags2length throws IndexOutOfBoundsException.
        return tag_list(tags).get(index);
    }

    private static List<String> tag_list(String tags) {
        List<String> list_tag = new ArrayList<>();
        if (tags != null) {
            // split drops trailing empty pieces and the check below drops inner ones, so "a,,b,"
            // gives [a, b].
            String[] items_tag = tags.split(",");
            for (int i = 0; i < items_tag.length; i++) {
                if (!isEmpty(items_tag[i])) {
                    list_tag.add(items_tag[i]);
                }
            }
        }
        return list_tag;
    }
}
