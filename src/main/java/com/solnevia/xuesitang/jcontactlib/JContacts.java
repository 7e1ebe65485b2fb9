/*
 * Holds one region entry: English and Chinese names, region code and pinyin. getjFirstWord gives
 * the uppercase initial that JSortComparator sorts by, JAdapter groups sections by and
 * JIndexBarView draws.
 */
package com.solnevia.xuesitang.jcontactlib;

import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;

import java.io.Serializable;
import java.util.Locale;

public class JContacts implements Serializable {

    /**
     * 区域中文名
     */
    public String country_zh;
    /**
     * 地区英文名
     */
    public String country;

    /**
     * 地区编码
     */
    public String region_code;

    /**
     * 拼音
     */
    public String pinyin;


    public String getCountry_zh() {
        return country_zh;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion_Code() {
        return region_code;
    }

    public void setCountry_zh(String country_zh) {
        this.country_zh = country_zh;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion_Code(String region_code) {
        this.region_code = region_code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Takes pinyin when QuHaoActivity.isChinese is set, else the English name. The chosen string
     * must be non-null and non-empty, since substring(0, 1) throws otherwise. The result is
     * uppercased in the default locale.
     */
    public String getjFirstWord() {
        String letter;
        if (QuHaoActivity.isChinese) {
            letter = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
        } else {
            letter = country.substring(0, 1).toUpperCase(Locale.getDefault());
        }
        return letter;
    }
}
