// Stand-in backend: push messages, online questions and answers, technical documents.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stub.backend.BackendServer.*;

class Messages {
    static void routes() {
        on("POST", "/api/push/queryList", r -> {
            JSONObject e = r.body().getJSONObject("entity") == null ? new JSONObject() : r.body().getJSONObject("entity");
            String me = blank(e.getString("receiver")) ? r.me() : e.getString("receiver"), dim = e.getString("dim");
            JSONArray pcs = e.getJSONArray("projects");
            List<Object> out = new ArrayList<>();
            for (Object x : list("pushes")) {
                JSONObject p = (JSONObject) x;
                String day = p.getString("pushtime").substring(0, 10);
                if (!me.equals(p.getString("receiver")) || pcs != null && !pcs.isEmpty() && !pcs.contains(p.getString("projectCode"))) continue;
                if (!blank(e.getString("type")) && !e.getString("type").equals(p.getString("type"))) continue;
                if (!blank(e.getString("isread")) && !e.getString("isread").equals(p.getString("isread"))) continue;
                if (!blank(dim) && !(p.getString("title") + p.getString("content")).contains(dim)) continue;
                if (!blank(e.getString("startTime")) && day.compareTo(e.getString("startTime").substring(0, 10)) < 0) continue;
                if (!blank(e.getString("endTime")) && day.compareTo(e.getString("endTime").substring(0, 10)) > 0) continue;
                out.add(p);
            }
            out.sort((a, b) -> ((JSONObject) b).getString("pushtime").compareTo(((JSONObject) a).getString("pushtime")));
            return page(out, r.body());
        });
        on("GET", "/api/push/updateStatus/{id}", r -> {
            for (Object x : list("pushes")) {
                JSONObject p = (JSONObject) x;
                if (r.me().equals(p.getString("receiver")) && (r.p[0].equals(p.getString("id")) || r.p[0].equals(p.getString("relatedId")))) p.put("isread", "1");
            }
            JSONObject q = find("questions", "id", r.p[0]);
            if (q != null) q.getJSONArray("unread").remove(r.me());
            return true;
        });
        on("GET", "/api/readlog/getConutNums", r -> {
            List<Object> out = new ArrayList<>();
            for (String pc : myProjects(r.user)) {
                int order = 0, question = 0, push = 0;
                for (Object x : list("pushes")) {
                    JSONObject p = (JSONObject) x;
                    if (!r.me().equals(p.getString("receiver")) || !pc.equals(p.getString("projectCode")) || !"0".equals(p.getString("isread"))) continue;
                    if ("order".equals(p.getString("type"))) order++; else if ("chat".equals(p.getString("type"))) question++; else push++;
                }
                out.add(o("projectCode", pc, "orderNum", order, "questionNum", question, "pushNum", push, "allNum", order + question + push));
            }
            return out;
        });
        on("POST", "/api/online/service/queryPage", r -> {
            JSONObject e = r.body().getJSONObject("entity") == null ? new JSONObject() : r.body().getJSONObject("entity");
            boolean own = !"1".equals(e.getString("type"));
            List<Object> out = new ArrayList<>();
            for (Object x : list("questions")) {
                JSONObject q = (JSONObject) x;
                if (own != r.me().equals(q.getString("asker"))) continue;
                if (!own && !(blank(e.getString("projectCode")) ? myProjects(r.user).contains(q.getString("projectCode")) : e.getString("projectCode").equals(q.getString("projectCode")))) continue;
                out.add(0, o("id", q.get("id"), "title", q.getString("title"), "addTime", q.getString("addTime"), "aliseCode", q.getString("aliseCode"),
                        "isRead", q.getJSONArray("unread").contains(r.me()) ? 1 : 0, "status", q.getIntValue("status")));
            }
            return page(out, r.body());
        });
        on("GET", "/api/online/service/queryAnswerDetail/{id}", r -> {
            JSONObject q = must("questions", r.p[0]), asker = user(q.getString("asker"));
            q.getJSONArray("unread").remove(r.me());
            JSONArray answers = new JSONArray();
            for (Object x : q.getJSONArray("answers")) {
                JSONObject a = (JSONObject) x, s = user(a.getString("sender"));
                answers.add(o("answerContent", a.getString("content"), "senderId", a.getString("sender"), "senderName", uname(a.getString("sender")),
                        "senderImager", s == null ? "" : s.getString("avatar"), "sendTime", a.getString("sendTime")));
            }
            return o("id", q.get("id"), "quesUserId", q.getString("asker"), "quesUserName", uname(q.getString("asker")), "quesUserImage", asker == null ? "" : asker.getString("avatar"),
                    "content", q.getString("content"), "answerList", answers);
        });
        on("POST", "/api/online/service/sync/message", r -> {
            for (Object x : r.body().getJSONArray("samList")) {
                JSONObject m = (JSONObject) x, q = must("questions", m.get("questionId"));
                String from = blank(m.getString("answerUser")) ? r.me() : m.getString("answerUser");
                if (q.getIntValue("status") == 2) throw new Fail(500, "问题已关闭");
                q.getJSONArray("answers").add(o("sender", from, "content", m.getString("answerContent"), "sendTime", now()));
                if (!from.equals(q.getString("asker"))) q.put("status", 1);
                List<String> to = new ArrayList<>(Collections.singletonList(q.getString("asker")));
                for (Object a : q.getJSONArray("answers")) if (!to.contains(((JSONObject) a).getString("sender"))) to.add(((JSONObject) a).getString("sender"));
                to.remove(from);
                for (String u : to) {
                    if (!q.getJSONArray("unread").contains(u)) q.getJSONArray("unread").add(u);
                    push(q.getString("projectCode"), u, "chat", "您的问题有新回复", q.getString("title"), q.get("id"));
                }
            }
            return true;
        });
        on("POST", "/api/online/service/app/add", r -> {
            if (blank(r.f("questionTitle"))) throw new Fail(500, "请输入问题标题");
            long id = nextId("questions");
            list("questions").add(o("id", id, "projectCode", r.f("projectCode"), "asker", r.me(), "title", r.f("questionTitle"), "content", r.f("questionContent"),
                    "item", r.f("questionItem"), "addTime", now(), "aliseCode", "Q" + fmt(System.currentTimeMillis(), "yyyyMMdd") + String.format("%03d", id), "status", 0,
                    "image", r.upload.get("image"), "file", r.upload.get("file"), "answers", new JSONArray(), "unread", new JSONArray()));
            return id;
        });
        on("POST", "/api/technology/document/queryPage", r -> {
            JSONObject e = r.body().getJSONObject("entity") == null ? new JSONObject() : r.body().getJSONObject("entity");
            List<Object> out = new ArrayList<>();
            for (Object x : list("documents")) {
                JSONObject d = (JSONObject) x;
                if (!blank(e.getString("projectCode")) ? !e.getString("projectCode").equals(d.getString("projectCode")) : !myProjects(r.user).contains(d.getString("projectCode"))) continue;
                if (!blank(e.getString("docType")) && !e.getString("docType").equals(d.getString("docType"))) continue;
                if (!blank(e.getString("docName")) && !d.getString("docName").contains(e.getString("docName"))) continue;
                JSONObject v = new JSONObject(true);
                v.putAll(d);
                v.put("typeName", dict("OEMP_DOCUMENT", d.getString("docType")));
                out.add(v);
            }
            return page(out, r.body());
        });
        on("GET", "/api/technology/document/download/{pc}/{id}", r -> {
            JSONObject d = must("documents", r.p[1]);
            d.put("downloadNum", d.getIntValue("downloadNum") + 1);
            String name = "doc" + d.getString("id") + "." + d.getString("extensionName");
            return new Raw(file(name), mime(name));
        });
    }
}
