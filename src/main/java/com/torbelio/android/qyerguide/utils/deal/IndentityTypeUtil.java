/*
 * Converts between numeric identity-document type codes sent by the server and their Chinese
 * display names, using a single static map filled once when the class loads. Lookups by code or by
 * name fall back to the "other" entry, code "99", when no match exists. getStarNum builds the
 * asterisk run used to mask part of a document number.
 */
package com.torbelio.android.qyerguide.utils.deal;

import android.os.Build;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 证照类型
 */
public class IndentityTypeUtil {

    private static Map<String, String> typeMap;

    static {
        // ArrayMap is used from KitKat on and HashMap below it. Neither keeps insertion order, so
        // list order comes from the map implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            typeMap = new ArrayMap<String, String>(7);
        } else {
            typeMap = new HashMap<String, String>(7);
        }

        typeMap.put("1", "护照");
        typeMap.put("2", "身份证");
        typeMap.put("3", "港澳通行证");
        typeMap.put("4", "大陆居民往来台湾通行证");
        typeMap.put("5", "回乡证");
        typeMap.put("6", "台胞证");
        typeMap.put("99", "其他");
    }


    /**
     * 证件号码脱敏显示
     *
     * @param n
     */
    public static String getStarNum(int n) {
        StringBuffer sb = new StringBuffer();
        // Returns n - 1 asterisks, for example "***" for n = 4, and an empty string when n is 1 or
        // less.
        for (int i = 0; i < n - 1; i++) {
            sb.append("*");
        }
        return sb.toString();
    }


    /**
     * 服务端返回的是数字化ID,需要转限为证件类型名称
     * 数字化对照表：
     * 1 护照 ；2 身份证  ；3  港澳通行证；4  大陆居民往来台湾通行证  ；5  回乡证  ；6  台胞证 ；  99 其他
     *
     * @param identityType 证件类型，证件类型：1护照     2身份证	3港澳通行证	4大陆居民往来台湾通行证	5回乡证	6台胞证 ; 99其他
     */
    public static String getIdentityType(String identityType) {
        return getIdentityNameById(identityType);
    }

    /**
     * 获取旅行人的证件类型名称列表
     */
    public static List<String> getIdentityTypeList() {
        List<String> identityNameList = new ArrayList<String>();
        // Returns only the names, in the map's iteration order, so callers needing codes must map
        // back with getIdentityIdByName.
        for (Map.Entry<String, String> entry : typeMap.entrySet()) {
            identityNameList.add(entry.getValue());
        }
        return identityNameList;
    }

    /**
     * 根据旅行者证件名称到服务端所需的fromIdType类型的对应关系元素
     *
     * @param identityName
     */
    public static String getIdentityIdByName(String identityName) {
        // The containsValue check means an unknown or null name goes straight to "99". Otherwise
        // the first entry with a matching value supplies its code.
        if (typeMap.containsValue(identityName)) {
            for (Map.Entry<String, String> entry : typeMap.entrySet()) {
                if (entry.getValue().equals(identityName)) {
                    return entry.getKey();
                }
            }
        }
        return "99";
    }

    /**
     * 根据FromIdType到旅行者证件名称的对应关系元素
     * <p>
     * 接口返回的身份ID,而界面显示称呼而不是ID
     * 1、护照
     * 2、身份证
     * 3、港澳通行证
     * 4、大陆居民往来台湾通行证
     * 5、回乡证
     * 6、台胞证
     * 99、其他
     *
     * @param typeId 证件类相关型id
     * @return 证件类相关名称
     */
    public static String getIdentityNameById(String typeId) {
        // An unknown code, including null, is shown as "其他", the same name the "99" entry holds.
        if (typeMap.containsKey(typeId)) {
            return typeMap.get(typeId);
        }
        return "其他";
    }

}
