package com.meldalix.app;

import android.text.TextUtils;

import com.gavin.xiong.BaseAppContext;
import com.meldalix.model.User;
import com.meldalix.utils.SPUtil;
import com.meldalix.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: the signed-in user (prefs "USER" through UserUtil) and the request headers.
 */
public class AppContext extends BaseAppContext {

    @Override
    public void onCreate() {
        super.onCreate();
        SPUtil.init("LOGINUSER");
    }

    public static User getUser_2() {
        return UserUtil.getUser(getApplication());
    }

    public static void saveUser(User user) {
        UserUtil.saveUser(getApplication(), user);
    }

    /**
     * The saved user's token as "Authorization: Bearer ..."; once logout has cleared it, the
     * token store's (UserUtil.saveLoginUser), so the logout call still names the session it ends.
     */
    public static Map<String, String> getHeader() {
        User user = getUser_2();
        String token = user == null || TextUtils.isEmpty(user.getAccessToken()) ? UserUtil.getAccessToken() : user.getAccessToken();
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + token);
        return header;
    }
}
