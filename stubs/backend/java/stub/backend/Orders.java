// Stand-in backend: work orders (BY/WX/XJ/YJ), inspection rounds and equipment.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static stub.backend.BackendServer.*;

class Orders {
    static final List<String> TYPES = Arrays.asList("by", "wx", "xj", "yj");
    static final String[] DONE = {"checkActivity", "evaluateActivity", "doneActivity"};

    /** Expands the seed: times to epoch ms, taskId == id, BY checklists and XJ routes per order. */
    static void init() {
        for (Object x : list("orders")) {
            JSONObject o = (JSONObject) x;
            long id = o.getLongValue("id");
            for (String k : new String[]{"startTime", "planEndTime", "minTime", "maxTime", "routTime"})
                o.put(k, o.get(k) instanceof String ? ms(o.getString(k)) : o.getLongValue(k));
            o.put("taskId", id);
            if (!o.containsKey("code")) o.put("code", TYPES.get(o.getString("type").charAt(0) - 'A').toUpperCase() + fmt(o.getLongValue("startTime"), "yyyyMMdd") + "-" + id);
            if (!o.containsKey("helpers")) o.put("helpers", new JSONArray());
            if (!o.containsKey("materials")) o.put("materials", new JSONArray());
            JSONArray items = S.getJSONObject("byItems").getJSONArray(o.getString("eqCode"));
            if ("A".equals(o.getString("type")) && items != null) {
                JSONArray cs = new JSONArray();
                for (int i = 0; i < items.size(); i++)
                    cs.add(o("id", id * 10 + i + 1, "contentId", id * 10 + i + 1, "orderId", id, "content", items.getString(i), "status", o.getBooleanValue("byDone") ? 1 : 0));
                o.put("contents", cs);
            }
            JSONObject route = find("routes", "id", o.get("routeId"));
            if (route != null) {
                boolean done = o.getBooleanValue("done");
                String at = done ? fmt(o.getLongValue("routTime"), "yyyy-MM-dd HH:mm:ss") : "";
                JSONArray pts = new JSONArray();
                JSONArray tp = route.getJSONArray("points");
                for (int s = 1; s <= tp.size(); s++) {
                    JSONObject p = tp.getJSONObject(s - 1), eq = find("equipment", "code", p.getString("eqCode"));
                    JSONArray its = new JSONArray();
                    JSONArray ti = p.getJSONArray("items");
                    for (int i = 0; i < ti.size(); i++) {
                        JSONObject t = ti.getJSONObject(i);
                        long cid = id * 100 + s * 10 + i;
                        its.add(o("id", cid, "contentId", cid, "kbId", t.get("kbId"), "orderId", id, "content", t.getString("content"), "standard", t.getString("standard"),
                                "isTranscribing", t.getString("isTranscribing"), "transcribingUnit", blank(t.getString("transcribingUnit")) ? "" : t.getString("transcribingUnit"),
                                "transcribingData", done ? t.getString("data") : "", "result", 1, "endTime", done ? o.getLongValue("routTime") : 0L, "meterId", ""));
                    }
                    pts.add(o("id", id * 10 + s, "routeObjectId", id * 10 + s, "routeId", route.get("id"), "orderId", id, "objectCode", eq.getString("code"),
                            "objectName", eq.getString("name"), "objectType", 1, "serial", s, "rfid", eq.getString("rfid"), "status", done ? "Y" : "N",
                            "eqStatus", done ? "inuse" : "", "commitTime", at, "items", its));
                }
                o.put("route", pts);
                o.put("completeTime", at);
            }
        }
    }

    static void routes() {
        on("POST", "/api/workorder/queryPage", r -> page(query(r.body().getJSONObject("entity"), r.user, false), r.body()));
        on("POST", "/api/workorder/queryPage/card", r -> page(query(r.body().getJSONObject("entity"), r.user, true), r.body()));
        on("GET", "/api/workorder/getNoPollingDetail/{id}", r -> view(must("orders", r.p[0]), r.user));
        on("GET", "/api/workorder/by/getMaintenanceContent/{id}", r -> arr(must("orders", r.p[0]), "contents"));
        on("GET", "/api/workorder/materials/{id}", r -> arr(must("orders", r.p[0]), "materials"));
        on("POST", "/api/workorder/distribute", r -> {
            JSONObject b = r.body();
            boolean grab = b.getIntValue("distributeType") == 2;
            String to = blank(b.getString("userId")) ? r.me() : b.getString("userId");
            for (Object id : b.getJSONArray("ids")) {
                JSONObject o = must("orders", id);
                if (!"managerActivity".equals(o.getString("status")) && !(!grab && "handleActivity".equals(o.getString("status")) && blank(o.getString("acceptTime"))))
                    throw new Fail(500, grab ? "该工单已被抢" : "工单状态已变更");
                o.put("status", "handleActivity"); o.put("transactor", to); o.put("acceptTime", "");
                o.put("helpers", b.getJSONArray("transacts") == null ? new JSONArray() : b.getJSONArray("transacts"));
                o.put("distributor", r.me()); o.put("transactDesc", b.getString("transactDesc")); o.put("distributeType", grab ? "2" : "1");
                if (!to.equals(r.me())) push(o.getString("projectCode"), to, "order", "您有新的工单：" + o.getString("title"), r.user.getString("name") + "向您派发了工单。", o.get("id"));
            }
            return true;
        });
        on("PUT", "/api/workorder/grab", r -> {
            for (Object id : r.body().getJSONArray("ids")) {
                JSONObject o = must("orders", id);
                if (!"managerActivity".equals(o.getString("status"))) throw new Fail(500, "工单状态已变更");
                o.put("distributeType", "2");
            }
            return true;
        });
        on("POST", "/api/workorder/acceptionOrder", r -> {
            for (Object w : r.body().getJSONArray("workList")) {
                JSONObject o = handling(((JSONObject) w).get("id"), 500);
                if (blank(o.getString("acceptTime"))) o.put("acceptTime", now());
            }
            return true;
        });
        on("POST", "/api/workorder/transact/rollback", r -> {
            JSONObject b = r.body(), o = handling(b.get("orderId") != null ? b.get("orderId") : b.get("taskId"), 500);
            o.put("status", "managerActivity"); o.put("distributeType", "1"); o.put("transactor", null); o.put("helpers", new JSONArray());
            o.put("acceptTime", ""); o.put("rollbackRemark", b.getString("remark"));
            return true;
        });
        on("POST", "/api/workorder/{t}/dispose", r -> dispose(r.body(), r.p[0], r.body().getJSONArray("list"), r.body().getJSONArray("maintenanceContentList"), null));
        on("POST", "/api/workorder/offLine/{t}/dispose", r -> dispose(new JSONObject(new java.util.HashMap<String, Object>(r.form)), r.p[0],
                blank(r.form.get("materials")) ? null : JSON.parseArray(r.form.get("materials")),
                blank(r.form.get("maintenanceContents")) ? null : JSON.parseArray(r.form.get("maintenanceContents")), r.upload.get("image")));
        on("PUT", "/api/workorder/check", r -> {
            JSONObject b = r.body(), o = must("orders", b.get("taskId"));
            if (!"checkActivity".equals(o.getString("status"))) throw new Fail(500, "工单状态已变更");
            o.put("checkUser", r.me()); o.put("checkTime", now());
            o.put("isQualified", b.getString("isQualified")); o.put("isInTime", b.getString("isInTime")); o.put("isDelete", b.getString("isDelete"));
            if ("1".equals(b.getString("isDelete"))) o.put("status", "cancel");
            else if ("0".equals(b.getString("isQualified"))) o.put("status", "handleActivity");
            else o.put("status", "B".equals(o.getString("type")) ? "evaluateActivity" : "doneActivity");
            return true;
        });
        on("PUT", "/api/workorder/evaluate", r -> {
            JSONObject b = r.body(), o = must("orders", b.get("taskId"));
            if (!"evaluateActivity".equals(o.getString("status"))) throw new Fail(500, "工单状态已变更");
            String s = b.getString("isSatisfied");
            o.put("status", "doneActivity"); o.put("evaluater", r.user.getString("name")); o.put("isSatisfied", s);
            o.put("satisfied", "2".equals(s) ? "完全解决" : "1".equals(s) ? "部分解决" : "未解决"); o.put("evaluateDesc", b.getString("evaluateDesc"));
            return true;
        });
        on("POST", "/api/workflow/runtime/start/{t}", r -> addOrder(r.body(), r.user, null));
        on("POST", "/api/workorder/offLine/addWxOrder/{t}", r -> addOrder(new JSONObject(new java.util.HashMap<String, Object>(r.form)), r.user, r.upload.get("image")));
        on("POST", "/api/workflow/runtime/queryDistributeUserList", r -> {
            List<Object> out = new ArrayList<>();
            for (Object x : list("users")) {
                JSONObject u = (JSONObject) x;
                if (u.getString("roleType").contains("1") && myProjects(u).contains(r.body().getString("projectCode"))) out.add(candidate(u));
            }
            return out;
        });
        on("GET", "/api/workorder/queryListForOffLine", r -> {
            JSONArray pl = new JSONArray(), np = new JSONArray(), mc = new JSONArray(), pr = new JSONArray(), cb = new JSONArray();
            for (Object x : list("orders")) {
                JSONObject o = (JSONObject) x;
                if (!"handleActivity".equals(o.getString("status")) || !mine(o, r.me())) continue;
                if ("C".equals(o.getString("type"))) pl.add(polling(o, true));
                else { np.add(view(o, r.user)); mc.addAll(arr(o, "contents")); }
            }
            for (String c : myProjects(r.user)) pr.add(project(c));
            for (String k : new String[]{"EMP_RepairType", "WARNING_TYPE", "EMP_OrderLevel"}) cb.add(o("key", k, "value", S.getJSONObject("dicts").getJSONArray(k).toJSONString()));
            return o("pList", pl, "npList", np, "maintenanceContentList", mc, "prList", pr, "cblist", cb);
        });
        // inspection
        on("POST", "/api/workorder/getPollingDetail", r -> polling(must("orders", r.body().get("orderId")), false));
        on("GET", "/api/workorder/getPlanRoutDetail/{id}", r -> {
            JSONObject o = must("orders", r.p[0]);
            JSONArray pre = new JSONArray();
            for (Object x : arr(o, "route")) {
                JSONObject p = (JSONObject) x;
                pre.add(o("eqName", p.getString("objectName"), "status", p.getString("status"), "commitTime", p.getString("commitTime"), "prcList", prc(p, o)));
            }
            int raised = 0;
            for (Object x : list("orders")) if (o.getString("id").equals(((JSONObject) x).getString("sourceOrderId"))) raised++;
            JSONObject v = view(o, r.user);
            return o("taskId", o.get("id"), "title", o.getString("title"), "distributor", v.getString("distributor"), "checker", v.getString("checker"),
                    "routNums", pre.size(), "completeTime", o.getString("completeTime"), "orderNums", raised, "routTime", o.get("routTime"),
                    "startTime", o.get("startTime"), "planEndTime", o.get("planEndTime"), "preList", pre);
        });
        on("GET", "/api/workorder/isXjOverTime/{id}", r -> {
            JSONObject o = must("orders", r.p[0]);
            long n = System.currentTimeMillis();
            return n < o.getLongValue("minTime") ? "1" : o.getLongValue("maxTime") > 0 && n > o.getLongValue("maxTime") ? "2" : "0";
        });
        on("POST", "/api/workorder/queryEqContent", r -> {
            List<Object> out = new ArrayList<>();
            for (Object x : r.body().getJSONArray("eqContentList")) {
                JSONObject q = (JSONObject) x, o = must("orders", q.get("orderId"));
                for (Object y : arr(o, "route")) {
                    JSONObject p = (JSONObject) y;
                    if (!p.getString("objectCode").equals(q.getString("objectCode"))) continue;
                    out.add(o("routeId", p.get("routeId"), "eqCode", p.getString("objectCode"), "orderId", o.get("id"), "transactor", o.getString("transactor"),
                            "status", blank(p.getString("eqStatus")) ? "inuse" : p.getString("eqStatus"), "eqContentArrayList", p.getJSONArray("items")));
                }
            }
            return out;
        });
        on("PUT", "/api/workorder/saveHandMade", r -> {
            for (Object d : r.body().getJSONArray("handMadeList")) save((JSONObject) d, r.me());
            return true;
        });
        on("GET", "/api/workorder/xj/dispose/{id}", r -> xjDone(must("orders", r.p[0]), null));
        on("PUT", "/api/workorder/xjCommit", r -> {
            JSONObject b = r.body(), o = must("orders", b.get("taskId"));
            if (!"handleActivity".equals(o.getString("status"))) throw new Fail(20016, "工单已处理");
            JSONArray ds = b.getJSONArray("inspectionItemDetailList");
            for (int i = 0; ds != null && i < ds.size(); i++) save(ds.getJSONObject(i), r.me());
            return xjDone(o, b.getString("acceptTime"));
        });
        // equipment
        on("GET", "/api/equipmenttype/getTree/all/list/{user}/{flag}", r -> {
            List<Object> out = new ArrayList<>();
            for (String k : S.getJSONObject("dicts").keySet()) out.add(o("key", k, "value", S.getJSONObject("dicts").getJSONArray(k).toJSONString()));
            // each project's facility and device trees under its code, the key the device and facility pickers read
            for (String pc : myProjects(user(r.p[0]))) { JSONArray t = tree(2, pc, 0); t.addAll(tree(1, pc, 0)); out.add(o("key", pc, "value", t.toJSONString())); }
            return out;
        });
        // The tree travels in `message`: the JSON text encoded in GBK, gzipped, then Base64 (java.util.Base64, no line breaks).
        on("GET", "/api/equipmenttype/app/getTree/list/{mt}/{pc}", r -> {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bo)) { gz.write(tree(Integer.parseInt(r.p[0]), r.p[1], 0).toJSONString().getBytes("GBK")); }
            return new Env(Base64.getEncoder().encodeToString(bo.toByteArray()), null);
        });
        on("GET", "/api/equipment/app/detail/{code}/{type}", r -> {
            JSONObject e = find("equipment", "code", r.p[0]);
            return e == null ? new Env("未识别的设备", null) : eqVo(e);
        });
        on("POST", "/api/equipment/app/detail/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Object c : r.body().getJSONArray("codes")) { JSONObject e = byTag(String.valueOf(c)); if (e != null) out.add(eqVo(e)); }
            return out;
        });
        on("GET", "/api/equipment/getEqNameAndProNameByRfid/{hex}", r -> {
            JSONObject e = byTag(r.p[0]);
            return e == null ? new Env("未找到标签对应的设备", null) : o("eqName", e.getString("name"), "projectName", pname(e.getString("projectCode")), "rfid", e.getString("rfid").substring(2));
        });
        on("GET", "/api/workorder/last/order/{eq}/{t}", r -> {
            JSONObject v = last(r.p[0], r.p[1]);
            return v == null ? new Env("暂无记录", null) : v;
        });
        on("GET", "/api/workorder/last/order/list", r -> {
            JSONArray eqs = new JSONArray(), lasts = new JSONArray(), mcv = new JSONArray(), prcv = new JSONArray(), params = new JSONArray();
            for (Object x : list("equipment")) {
                JSONObject e = (JSONObject) x;
                if (!myProjects(r.user).contains(e.getString("projectCode"))) continue;
                JSONObject vo = eqVo(e);
                eqs.add(vo); params.addAll(vo.getJSONArray("equipmentSpParams"));
                for (String t : new String[]{"wx", "by", "xj"}) {
                    JSONObject l = last(e.getString("code"), t);
                    if (l == null) continue;
                    lasts.add(l); mcv.addAll(l.getJSONArray("mcList")); prcv.addAll(l.getJSONArray("prList"));
                }
            }
            return o("eqList", eqs, "lastOrderDetailList", lasts, "mcvList", mcv, "prcvList", prcv, "eqParamList", params);
        });
    }

    static JSONArray arr(JSONObject o, String k) { return o.getJSONArray(k) == null ? new JSONArray() : o.getJSONArray(k); }

    static boolean mine(JSONObject o, String me) { return me.equals(o.getString("transactor")) || arr(o, "helpers").contains(me); }

    static JSONObject handling(Object id, int code) {
        JSONObject o = must("orders", id);
        if (!"handleActivity".equals(o.getString("status"))) throw new Fail(code, code == 20016 ? "工单已处理" : "工单状态已变更");
        return o;
    }

    /** Orders for a list page, newest first; card = the active orders of the chosen projects. */
    static List<Object> query(JSONObject e, JSONObject u, boolean card) {
        if (e == null) e = new JSONObject();
        String me = u.getString("code"), st = e.getString("status"), uid = e.getString("userId");
        List<String> pcs = card ? codes(e.get("projectCodeList"), u) : !blank(e.getString("projectCode")) ? Arrays.asList(e.getString("projectCode")) : myProjects(u);
        List<JSONObject> out = new ArrayList<>();
        for (Object x : list("orders")) {
            JSONObject o = (JSONObject) x;
            String s = o.getString("status");
            if (!pcs.contains(o.getString("projectCode"))) continue;
            if (!blank(e.getString("type")) && !e.getString("type").equals(o.getString("type"))) continue;
            if (!blank(st) && !st.equals(s)) continue;
            if (!blank(e.getString("distributeType")) && "managerActivity".equals(s) && !e.getString("distributeType").equals(o.getString("distributeType"))) continue;
            if ((card || blank(st) && "false".equals(e.getString("isHistory"))) && ("doneActivity".equals(s) || "cancel".equals(s))) continue;
            if (card && !isManager(u) && !"managerActivity".equals(s) && !mine(o, me)) continue;
            if (!blank(uid) && !involves(o, u, s)) continue;
            String dim = e.getString("dim");
            if (!blank(dim) && !(o.getString("title") + o.getString("code") + o.getString("content")).contains(dim)) continue;
            String day = fmt(o.getLongValue("startTime"), "yyyy-MM-dd");
            if (!blank(e.getString("startTime")) && day.compareTo(e.getString("startTime").substring(0, 10)) < 0) continue;
            if (!blank(e.getString("endTime")) && day.compareTo(e.getString("endTime").substring(0, 10)) > 0) continue;
            out.add(view(o, u));
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("startTime")).reversed().thenComparing(o -> -o.getLongValue("id")));
        return new ArrayList<>(out);
    }

    static boolean involves(JSONObject o, JSONObject u, String s) {
        String me = u.getString("code");
        if ("managerActivity".equals(s)) return true;
        if ("handleActivity".equals(s)) return mine(o, me);
        return mine(o, me) || isManager(u) || me.equals(o.getString("reporter")) || me.equals(o.getString("distributor"));
    }

    /** An order joined with names (WorkOrder, OrderDetails and OffLineOder fields). */
    static JSONObject view(JSONObject o, JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.putAll(o);
        v.remove("route"); v.remove("contents");
        String pc = o.getString("projectCode"), t = o.getString("type");
        StringBuilder trans = new StringBuilder(blank(o.getString("transactor")) ? "" : uname(o.getString("transactor")));
        for (Object h : arr(o, "helpers")) trans.append(",").append(uname((String) h));
        StringBuilder mgr = new StringBuilder();
        for (Object x : list("users")) if (isManager((JSONObject) x) && myProjects((JSONObject) x).contains(pc)) mgr.append(mgr.length() > 0 ? "," : "").append(((JSONObject) x).getString("name"));
        JSONObject eq = find("equipment", "code", o.getString("eqCode"));
        v.put("orderId", o.get("id"));
        v.put("projectName", pname(pc));
        v.put("trans", trans.toString().replaceFirst("^,", ""));
        v.put("distributor", blank(o.getString("distributor")) ? "" : uname(o.getString("distributor")));
        v.put("checker", blank(o.getString("checkUser")) ? mgr.toString() : uname(o.getString("checkUser")));
        v.put("reporter", uname(o.getString("reporter")));
        v.put("mobile", o.getString("reporterPhone"));
        v.put("levelName", dict("EMP_OrderLevel", o.getString("level")));
        v.put("typeName", "B".equals(t) ? dict("EMP_RepairType", o.getString("mtType")) : "D".equals(t) ? dict("WARNING_TYPE", o.getString("mtType"))
                : "C".equals(t) ? "巡检" : eq == null ? "保养" : rootType(eq.getLongValue("typeId")));
        v.put("eqName", eq == null ? "" : eq.getString("name"));
        int unread = 0;
        for (Object x : list("pushes")) {
            JSONObject p = (JSONObject) x;
            if (u != null && u.getString("code").equals(p.getString("receiver")) && o.getString("id").equals(p.getString("relatedId")) && "0".equals(p.getString("isread"))) unread = 1;
        }
        v.put("isRead", unread);
        return v;
    }

    /** The system of a type: its ancestor just below a root (the devices' systems sit under one device root). */
    static String rootType(long typeId) {
        JSONObject t = find("eqTypes", "id", typeId), up;
        while (t != null && (up = find("eqTypes", "id", t.get("parentId"))) != null && up.getLongValue("parentId") != 0) t = up;
        return t == null ? "" : t.getString("typeName");
    }

    static Object dispose(JSONObject b, String kind, JSONArray mats, JSONArray contents, String image) {
        JSONObject o = handling(b.get("taskId"), 20016);
        if (!blank(b.getString("mtType"))) o.put("mtType", b.getString("mtType"));
        if (!blank(b.getString("eqCode"))) o.put("eqCode", b.getString("eqCode"));
        if (b.containsKey("remark")) o.put("remark", b.getString("remark"));
        if (mats != null) o.put("materials", mats);
        for (int i = 0; contents != null && i < contents.size(); i++) {
            JSONObject c = contents.getJSONObject(i);
            for (Object x : arr(o, "contents")) {
                JSONObject m = (JSONObject) x;
                Object cid = c.get("contentId") != null ? c.get("contentId") : c.get("id");
                if (m.getString("contentId").equals(String.valueOf(cid))) m.put("status", c.getIntValue("status"));
            }
        }
        if (image != null) o.put("imageTwo", image);
        if (blank(o.getString("acceptTime"))) o.put("acceptTime", blank(b.getString("acceptTime")) ? now() : b.getString("acceptTime"));
        o.put("status", "checkActivity"); o.put("handleTime", now());
        return true;
    }

    static Object addOrder(JSONObject b, JSONObject u, String image) {
        String pc = b.getString("project_code");
        if (project(pc) == null) throw new Fail(500, "请选择项目");
        long id = nextId("orders"), n = System.currentTimeMillis();
        JSONObject o = o("id", id, "taskId", id, "type", "B", "projectCode", pc, "title", b.getString("title"), "content", b.getString("content"),
                "address", b.getString("address"), "level", b.getString("level"), "source", b.getIntValue("source"),
                "reporter", blank(b.getString("reporter")) ? u.getString("code") : b.getString("reporter"), "reporterPhone", b.getString("reporterPhone"),
                "eqCode", b.getString("eq_code") == null ? "" : b.getString("eq_code"), "sourceOrderId", b.getLongValue("sourceOrderId"),
                "status", "managerActivity", "distributeType", "1", "startTime", n, "planEndTime", n + 24 * 3600000L, "minTime", 0L, "maxTime", 0L, "routTime", 0L,
                "acceptTime", "", "flag", 1, "isDo", "0", "helpers", new JSONArray(), "materials", new JSONArray(), "imageOne", image);
        o.put("code", "WX" + fmt(n, "yyyyMMdd") + "-" + id);
        list("orders").add(o);
        for (Object x : list("users"))
            if (isManager((JSONObject) x) && myProjects((JSONObject) x).contains(pc)) push(pc, ((JSONObject) x).getString("code"), "order", "新的报修：" + o.getString("title"), o.getString("content"), id);
        return true;
    }

    static JSONObject polling(JSONObject o, boolean items) {
        JSONObject p = project(o.getString("projectCode")), v = view(o, null);
        JSONArray ros = new JSONArray();
        for (Object x : arr(o, "route")) {
            JSONObject ro = new JSONObject(true);
            ro.putAll((JSONObject) x);
            Object its = ro.remove("items");
            if (items) ro.put("equipList", its);
            ros.add(ro);
        }
        return o("orderId", o.get("id"), "taskId", o.get("id"), "title", o.getString("title"), "projectName", v.getString("projectName"), "projectCode", o.getString("projectCode"),
                "startTime", o.get("startTime"), "planEndTime", o.get("planEndTime"), "routTime", o.get("routTime"), "acceptTime", o.getString("acceptTime"),
                "distributor", v.getString("distributor"), "checker", v.getString("checker"), "minTime", o.get("minTime"), "maxTime", o.get("maxTime"),
                "xjNullButton", p.getString("xjNullButton"), "xjSortButton", p.getString("xjSortButton"), "xjValidateButton", p.getString("xjValidateButton"), "routeObjects", ros);
    }

    static JSONArray prc(JSONObject p, JSONObject o) {
        JSONArray out = new JSONArray();
        for (Object y : p.getJSONArray("items")) {
            JSONObject i = (JSONObject) y;
            out.add(o("id", i.get("id"), "content", i.getString("content"), "result", i.get("result"), "isTranscribing", i.getString("isTranscribing"),
                    "transcribingData", i.getString("transcribingData"), "transcribingUnit", i.getString("transcribingUnit"), "orderId", o.get("id"), "eqCode", p.getString("objectCode")));
        }
        return out;
    }

    /** Stores one inspected point: found by its check lines' ids (or by routeId/eqCode), lines updated, status Y. */
    static void save(JSONObject d, String me) {
        JSONArray cs = d.getJSONArray("inspectionEquipmentContents") == null ? new JSONArray() : d.getJSONArray("inspectionEquipmentContents");
        JSONObject point = null, owner = null;
        for (Object x : list("orders")) for (Object y : arr((JSONObject) x, "route")) {
            JSONObject p = (JSONObject) y;
            boolean hit = !cs.isEmpty() ? item(p, cs.getJSONObject(0)) != null : "handleActivity".equals(((JSONObject) x).getString("status"))
                    && p.getString("objectCode").equals(d.getString("eqCode")) && p.getString("routeId").equals(d.getString("routeId"));
            if (hit && point == null) { point = p; owner = (JSONObject) x; }
        }
        if (point == null) throw new Fail(500, "巡检内容不存在");
        if (!"handleActivity".equals(owner.getString("status"))) throw new Fail(20016, "工单已处理");
        for (int i = 0; i < cs.size(); i++) {
            JSONObject c = cs.getJSONObject(i), it = item(point, c);
            if (it == null) continue;
            it.put("result", c.getIntValue("result") == 0 ? 1 : c.getIntValue("result"));
            it.put("transcribingData", c.getString("transcribingData"));
            it.put("endTime", c.getLongValue("endTime") > 0 ? c.getLongValue("endTime") : System.currentTimeMillis());
        }
        point.put("status", "Y");
        point.put("eqStatus", blank(d.getString("status")) ? "inuse" : d.getString("status"));
        point.put("commitTime", now());
    }

    static JSONObject item(JSONObject p, JSONObject c) {
        String id = c.getString(c.get("id") != null ? "id" : "contentId");
        for (Object z : p.getJSONArray("items")) if (((JSONObject) z).getString("id").equals(id)) return (JSONObject) z;
        return null;
    }

    static Object xjDone(JSONObject o, String acceptTime) {
        if (!"handleActivity".equals(o.getString("status"))) throw new Fail(20016, "工单已处理");
        if (blank(o.getString("acceptTime"))) o.put("acceptTime", blank(acceptTime) ? now() : acceptTime);
        o.put("status", "checkActivity"); o.put("routTime", System.currentTimeMillis()); o.put("completeTime", now()); o.put("handleTime", now());
        return true;
    }

    static JSONArray tree(int mt, String pc, long parent) {
        JSONArray out = new JSONArray();
        for (Object x : list("eqTypes")) {
            JSONObject t = (JSONObject) x;
            if (t.getIntValue("machineType") != mt || t.getLongValue("parentId") != parent) continue;
            JSONArray kids = tree(mt, pc, t.getLongValue("id"));
            for (Object y : list("equipment")) {
                JSONObject e = (JSONObject) y;
                if (pc.equals(e.getString("projectCode")) && e.getLongValue("typeId") == t.getLongValue("id"))
                    kids.add(o("id", e.get("id"), "parentId", t.get("id"), "typeName", e.getString("name"), "typeCode", t.getString("typeCode"),
                            "eqCode", e.getString("code"), "rfid", e.getString("rfid").substring(2), "list", new JSONArray()));
            }
            out.add(o("id", t.get("id"), "parentId", parent, "typeName", t.getString("typeName"), "typeCode", t.getString("typeCode"), "eqCode", "", "rfid", "", "list", kids));
        }
        return out;
    }

    /** Equipment by tag data: its rfid ("00"+EPC) contains the hex, or the hex contains the EPC. */
    static JSONObject byTag(String hex) {
        String h = hex.toUpperCase();
        for (Object x : list("equipment")) {
            String rf = ((JSONObject) x).getString("rfid").toUpperCase();
            if (h.length() >= 8 && (rf.contains(h) || h.contains(rf.substring(2)))) return (JSONObject) x;
        }
        return null;
    }

    static JSONObject eqVo(JSONObject e) {
        JSONArray ps = new JSONArray();
        for (Object x : e.getJSONArray("params")) { JSONObject p = new JSONObject(true); p.put("eqCode", e.getString("code")); p.putAll((JSONObject) x); ps.add(p); }
        String st = e.getString("status");
        return o("code", e.getString("code"), "name", e.getString("name"), "model", e.getString("model"), "projectCode", e.getString("projectCode"),
                "projectName", pname(e.getString("projectCode")), "assetsCode", e.getString("assetsCode"), "location", e.getString("location"),
                "typeName", find("eqTypes", "id", e.get("typeId")).getString("typeName"),
                "statusName", "inuse".equals(st) ? "在用" : "broken".equals(st) ? "故障" : "stop".equals(st) ? "停用" : "maintenance".equals(st) ? "维修中" : "待用",
                "eqBrand", e.getString("eqBrand"), "usedTime", e.getString("usedTime"), "managePerson", e.getString("managePerson"), "mainPurpose", e.getString("mainPurpose"),
                "attachmentFileName", e.getString("attachmentFileName"), "fileName", e.getString("fileName"), "rfid", e.getString("rfid"), "equipmentSpParams", ps);
    }

    /** The latest finished order of a kind (wx/by/xj) that touched the equipment. */
    static JSONObject last(String eq, String kind) {
        String type = String.valueOf((char) ('A' + TYPES.indexOf(kind)));
        JSONObject best = null, point = null;
        for (Object x : list("orders")) {
            JSONObject o = (JSONObject) x, pt = null;
            if (!type.equals(o.getString("type")) || !Arrays.asList(DONE).contains(o.getString("status"))) continue;
            for (Object y : arr(o, "route")) if (eq.equals(((JSONObject) y).getString("objectCode")) && "Y".equals(((JSONObject) y).getString("status"))) pt = (JSONObject) y;
            if (!eq.equals(o.getString("eqCode")) && pt == null) continue;
            if (best == null || o.getLongValue("startTime") > best.getLongValue("startTime")) { best = o; point = pt; }
        }
        if (best == null) return null;
        JSONObject v = view(best, null);
        JSONArray mc = new JSONArray();
        for (Object c : arr(best, "contents")) { JSONObject m = (JSONObject) c; mc.add(o("contentId", m.get("contentId"), "content", m.getString("content"), "orderId", m.get("orderId"), "status", m.get("status"))); }
        return o("orderId", best.get("id"), "eqCode", eq, "type", kind, "code", best.getString("code"), "title", best.getString("title"), "status", best.getString("status"),
                "taskId", best.get("id"), "acceptTime", best.getString("acceptTime"), "completeTime", blank(best.getString("completeTime")) ? best.getString("handleTime") : best.getString("completeTime"),
                "transactor", v.getString("trans"), "reporter", v.getString("reporter"), "content", best.getString("content"), "remark", best.getString("remark"),
                "imageOne", best.getString("imageOne"), "imageTwo", best.getString("imageTwo"), "typeName", v.getString("typeName"), "mtType", best.getString("mtType"),
                "prList", point == null ? new JSONArray() : prc(point, best), "mcList", mc);
    }
}
