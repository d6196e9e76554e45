/*
 * Thin static wrappers over fastjson's JSON class for reading objects and arrays from text and for
 * writing any object back to text.
 */
package com.gavin.xiong.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson conversions. Blank text gives null; unreadable text throws fastjson's JSONException.
 */
public class JsonUtil {

    public static <T> T convertJsonToObject(String json, Class<T> cls) {
        // TextUtils.isEmpty covers both null and the zero-length string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> convertJsonToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseArray(json, cls);
    }

    public static String convertObjectToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
