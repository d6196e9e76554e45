package com.gavin.xiong.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson conversions. Blank or unreadable text gives null.
 */
public class JsonUtil {

    public static <T> T convertJsonToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            L.e("JsonUtil", "convertJsonToObject: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> convertJsonToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            L.e("JsonUtil", "convertJsonToList: " + e.getMessage());
            return null;
        }
    }

    public static String convertObjectToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
