/*
 * Holds a fixed province-name-to-code table, filled once in the static initialiser, plus the score
 * limit; both are read through static methods of this non-instantiable class.
 */
package com.lorrorex.courser.volunteer;

import java.util.HashMap;
import java.util.Map;

/**
 * 志愿填报用到的固定数据：省份代码（国家行政区划代码的前两位）和分数上限。
 */
final class VolunteerData {
    /** The highest score that can be entered (全国卷满分). */
    static final int MAX_SCORE = 750;

    private static final Map<String, String> PROVINCE_CODES = new HashMap<String, String>();

    static {
        String[][] codes = {
                {"北京", "11"}, {"天津", "12"}, {"河北", "13"}, {"山西", "14"}, {"内蒙古", "15"},
                {"辽宁", "21"}, {"吉林", "22"}, {"黑龙江", "23"}, {"上海", "31"}, {"江苏", "32"},
                {"浙江", "33"}, {"安徽", "34"}, {"福建", "35"}, {"江西", "36"}, {"山东", "37"},
                {"河南", "41"}, {"湖北", "42"}, {"湖南", "43"}, {"广东", "44"}, {"广西", "45"},
                {"海南", "46"}, {"重庆", "50"}, {"四川", "51"}, {"贵州", "52"}, {"云南", "53"},
                {"西藏", "54"}, {"陕西", "61"}, {"甘肃", "62"}, {"青海", "63"}, {"宁夏", "64"},
                {"新疆", "65"}
        };
        for (String[] code : codes) {
            PROVINCE_CODES.put(code[0], code[1]);
        }
    }

    private VolunteerData() {
    }

    /**
     * Matches by prefix, so "北京市" and "广西壮族自治区" find their codes. Unknown names give "".
     */
    static String getProvinceCode(String province) {
        if (province == null) {
            return "";
        }
        // Map order is unspecified, but no key is a prefix of another, so at most one key can
        // match; for example "内蒙古自治区" matches only "内蒙古" and gives "15".
        for (Map.Entry<String, String> entry : PROVINCE_CODES.entrySet()) {
            if (province.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "";
    }

    /**
     * Returns the same value as MAX_SCORE.
     */
    static int getScoreOptions() {
        return MAX_SCORE;
    }
}
