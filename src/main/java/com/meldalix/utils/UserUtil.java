/*
 * Keeps the signed-in user's data in two stores. saveUser and getUser write and read a User field
 * by field in the "USER" preference file, turning the project fields into JSON through JsonUtil.
 * saveLoginUser and the getters below store token and identity values of a LoginUser in the SPUtil
 * file under dotted keys, so SPUtil.init must have run first. clearUser empties only the "USER"
 * file and leaves the SPUtil keys in place.
 */
package com.meldalix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldalix.model.LoginUser;
import com.meldalix.model.ProjectTree;
import com.meldalix.model.User;
import com.gavin.xiong.utils.JsonUtil;

public class UserUtil {
    /**
     * Name of the preference file that holds the User record; the constants that follow give key
     * names.
     */
    private static String USER = "USER";
    private static String LOGINUSER = "LOGINUSER";
    private static String userId = "userId";
    private static String userName = "userName";
    private static String userPass = "userPass";
    private static String avater = "avater";
    private static String hotPhone = "hotPhone";
    private static String manager = "manager";
    private static String roleType = "roleType";
    private static String isLight = "isLight";
    private static String isOffLine = "isOffLine";
    private static String project = "project";
    private static String selectPro = "selectPro";
    private static String accessToken = "accessToken";
    private static String alias = "alias";
    private static String JPushTag = "JPushTag";
    private static String logined = "logined";
    private static String selcetProjectList = "selcetProjectList";
    private static String projectTreeList = "projectTreeList";
    private static String tokenType = "tokenType";
    private static String expiresIn = "expiresIn";
    private static String refreshToken = "refreshToken";
    private static String error = "error";
    private static String userCode = "userCode";
    private static String roleIds = "roleIds";

    /**
     * A null user writes nothing. All fields go through one editor and a single commit, so they
     * land in the file together. The selected project and the two project lists are stored as JSON
     * strings.
     */
    public static void saveUser(Context context, User user) {
        if (user != null) {
            SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(userId, user.getUserId());
            edit.putString(userName, user.getUserName());
            edit.putString(userPass, user.getUserPass());
            edit.putString(avater, user.getAvater());
            edit.putString(hotPhone, user.getHotPhone());
            edit.putBoolean(manager, user.isManager());
            edit.putString(roleType, user.getRoleType());
            edit.putInt(isLight, user.getIsLight());
            edit.putInt(isOffLine, user.getIsOffLine());
            edit.putString(selectPro, JsonUtil.convertObjectToJson(user.getSelectPro()));
            edit.putString(selcetProjectList, JsonUtil.convertObjectToJson(user.getSelcetProjectList()));
            edit.putString(projectTreeList, JsonUtil.convertObjectToJson(user.getProjectTreeList()));
            edit.putString(accessToken, user.getAccessToken());
            edit.putString(alias, user.getAlias());
            edit.putString(JPushTag, user.getJPushTag());
            edit.putBoolean(logined, user.isLogined());
            edit.commit();
        }
    }

    /**
     * A non-empty userId marks a saved record. If it is missing or empty, the method returns null
     * without reading anything else. Other absent keys fall back to "", false or 0.
     */
    public static User getUser(Context context) {
        User user = null;
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        String uid = sp.getString(userId, null);
        if (!TextUtils.isEmpty(uid)) {
            user = new User();
            user.setUserId(sp.getString(userId, ""));
            user.setUserName(sp.getString(userName, ""));
            user.setUserPass(sp.getString(userPass, ""));
            user.setAvater(sp.getString(avater, ""));
            user.setHotPhone(sp.getString(hotPhone, ""));
            user.setManager(sp.getBoolean(manager, false));
            user.setRoleType(sp.getString(roleType, ""));
            user.setIsLight(sp.getInt(isLight, 0));
            user.setIsOffLine(sp.getInt(isOffLine, 0));
            user.setAccessToken(sp.getString(accessToken, ""));
            // Reads back the JSON text written by saveUser; if the key was never written, an empty
            // string is passed to JsonUtil.
            user.setSelectPro(JsonUtil.convertJsonToObject(sp.getString(selectPro, ""),ProjectTree.class));
            user.setAlias(sp.getString(alias, ""));
            user.setJPushTag(sp.getString(JPushTag, ""));
            user.setLogined(sp.getBoolean(logined, false));
            user.setSelcetProjectList(JsonUtil.convertJsonToList(sp.getString(selcetProjectList, ""),ProjectTree.class));
            user.setProjectTreeList(JsonUtil.convertJsonToList(sp.getString(projectTreeList, ""),ProjectTree.class));
        }
        return user;
    }

    /**
     * Removes every key in the USER file, so getUser returns null afterwards because userId is
     * gone; the token values saved by saveLoginUser are not touched.
     */
    public static void clearUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Each call commits on its own, so the seven values are written one after another rather than
     * as one edit. loginUser must be non-null, since its getters are called directly. The key
     * strings here must match those used by the getters below.
     */
    public static void saveLoginUser(LoginUser loginUser) {
        SPUtil.getSPUtil().saveString("access.token", loginUser.getAccessToken());
        SPUtil.getSPUtil().saveString("token.type", loginUser.getTokenType());
        SPUtil.getSPUtil().saveString("refresh.token", loginUser.getRefreshToken());
        SPUtil.getSPUtil().saveInt("user.id", loginUser.getUserId());
        SPUtil.getSPUtil().saveLong("expires.in", loginUser.getExpiresIn());
        SPUtil.getSPUtil().saveString("user.name", loginUser.getUserName());
        SPUtil.getSPUtil().saveString("user.code", loginUser.getUserCode());
    }


    /**
     * Returns an empty string until saveLoginUser has stored a token.
     */
    public static String getAccessToken() {
        return SPUtil.getSPUtil().getString("access.token", "");
    }

    public static String getTokenType() {
        return SPUtil.getSPUtil().getString("token.type", "");
    }

    public static String getRefreshToken() {
        return SPUtil.getSPUtil().getString("refresh.token", "");
    }

    public static String getUserName() {
        return SPUtil.getSPUtil().getString("user.name", "");
    }

    public static String getUserCode() {
        return SPUtil.getSPUtil().getString("user.code", "");
    }

    /**
     * The -1 default means no id has been saved. For example, before any login getUserId returns
     * -1, and getExpiresIn likewise returns -1 as a long.
     */
    public static int getUserId() {
        return SPUtil.getSPUtil().getInt("user.id", -1);
    }

    public static long getExpiresIn() {
        return SPUtil.getSPUtil().getLong("expires.in", -1);
    }


}
