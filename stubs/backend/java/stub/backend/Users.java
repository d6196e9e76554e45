// Stand-in backend: sign-in, users, projects, dictionaries and app records.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.backend.BackendServer.*;

class Users {
    static void routes() {
        on("POST", "/api/auth/tokenForApp", r -> appUser(signIn(r)));
        on("POST", "/api/auth/token", r -> {
            JSONObject u = signIn(r);
            return o("accessToken", token(u), "tokenType", "bearer", "refreshToken", token(u), "expiresIn", 86400,
                    "userId", u.getIntValue("id"), "userName", u.getString("name"), "userCode", u.getString("code"));
        });
        on("GET", "/api/auth/authForApp", r -> o("isManager", isManager(r.user), "roleType", r.user.getString("roleType")));
        on("GET", "/api/auth/logout", r -> { S.getJSONObject("tokens").values().removeIf(r.me()::equals); return true; });
        on("POST", "/api/user/updatePassword", r -> {
            if (!r.user.getString("password").equals(r.body().getString("passWord"))) throw new Fail(500, "原密码错误");
            r.user.put("password", r.body().getString("newPassWord"));
            S.getJSONObject("tokens").values().removeIf(r.me()::equals);
            return true;
        });
        on("POST", "/api/user/update/app", r -> {
            if (r.body().containsKey("hotPhone")) r.user.put("hotPhone", r.body().getString("hotPhone"));
            if (r.body().containsKey("isLight")) r.user.put("isLight", r.body().getIntValue("isLight"));
            return true;
        });
        on("POST", "/api/user/avater/update", r -> {
            String url = r.upload.get("avater");
            if (url == null) throw new Fail(500, "请选择头像");
            r.user.put("avatar", url);
            return o("url", url);
        });
        on("GET", "/api/user/getMemoriesVal/{id}", r -> {
            JSONObject u = find("users", "id", r.p[0]);
            return (u != null ? u : r.user).getIntValue("memoriesVal");
        });
        on("POST", "/api/user/queryByCode", r -> {
            JSONObject u = user(r.body().getString("code"));
            return u == null ? null : o("name", u.getString("name"), "headUrl", u.getString("avatar"));
        });
        on("GET", "/api/user/getManagerByProjectCode/{pc}", r -> {
            List<Object> out = new ArrayList<>();
            for (Object x : list("users")) {
                JSONObject u = (JSONObject) x;
                if (isManager(u) && myProjects(u).contains(r.p[0])) out.add(o("key", u.getString("code"), "value", u.getString("name")));
            }
            return out;
        });
        on("GET", "/api/application/getNewApplication/meldalix/android", r -> S.getJSONObject("version"));
        on("GET", "/api/sms/updateAppSms", r -> { r.user.put("smsTime", now()); return true; });
        // The app goes straight on to its main screen when the result is blank, so no system gives "".
        on("POST", "/api/otherSystem/query", r -> list("otherSystems").isEmpty() ? "" : list("otherSystems"));
        on("GET", "/api/dictionaryentity/getComboxList/{type}", r -> {
            JSONArray a = S.getJSONObject("dicts").getJSONArray(r.p[0]);
            return a == null ? new JSONArray() : a;
        });
        on("POST", "/api/project/queryProjectByUserId", r -> {
            JSONObject b = r.body();
            JSONObject u = b.getString("userId") != null && user(b.getString("userId")) != null ? user(b.getString("userId")) : r.user;
            List<Object> out = new ArrayList<>();
            for (String c : myProjects(u)) {
                JSONObject p = project(c);
                if (!blank(b.getString("projectName")) && !p.getString("name").contains(b.getString("projectName"))) continue;
                if (!blank(b.getString("type")) && !b.getString("type").equals(p.getString("type"))) continue;
                out.add(p);
            }
            return out;
        });
        on("POST", "/api/project/app/select/save/{flag}", r -> {
            List<String> cs = new ArrayList<>();
            if (r.json instanceof JSONArray) for (Object x : (JSONArray) r.json) {
                JSONObject j = (JSONObject) x;
                cs.add(j.containsKey("key") ? j.getString("key") : j.getString("code"));
            }
            if (cs.isEmpty()) throw new Fail(500, "请选择项目");
            if ("1".equals(r.p[0])) r.user.put("selectPro", cs.get(0)); else r.user.put("selectList", cs);
            return true;
        });
        on("GET", "/api/project/projectConfig/findConfig/{pc}", r -> {
            JSONObject p = project(r.p[0]);
            return o("clockInPreact", p == null ? 1 : p.getIntValue("clockInPreact"));
        });
    }

    private static JSONObject signIn(Req r) {
        JSONObject b = r.body();
        JSONObject u = user(b.getString("userName"));
        if (u == null || !u.getString("password").equals(b.getString("password"))) throw new Fail(500, "用户名或密码错误");
        return u;
    }

    /** The user's one token: reused by both sign-in calls until logout. */
    private static String token(JSONObject u) {
        JSONObject tokens = S.getJSONObject("tokens");
        for (Map.Entry<String, Object> e : tokens.entrySet()) if (u.getString("code").equals(e.getValue())) return e.getKey();
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.getString("code"));
        return t;
    }

    private static JSONObject appUser(JSONObject u) {
        List<Object> all = new ArrayList<>(), sel = new ArrayList<>();
        for (String c : myProjects(u)) all.add(project(c));
        for (String c : u.getJSONArray("selectList").toJavaList(String.class)) sel.add(project(c));
        return o("userId", u.getString("code"), "userName", u.getString("name"), "avater", u.getString("avatar"), "hotPhone", u.getString("hotPhone"),
                "manager", isManager(u), "roleType", u.getString("roleType"), "isLight", u.getIntValue("isLight"), "isOffLine", u.getIntValue("isOffLine"),
                "accessToken", token(u), "alias", u.getString("code"), "JPushTag", u.getString("roleType"),
                "selectPro", project(u.getString("selectPro")), "projectTreeList", all, "selcetProjectList", sel);
    }
}
