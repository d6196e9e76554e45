// Stand-in backend: shifts, clock-ins, monthly attendance figures, applications and reissues.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static stub.backend.BackendServer.*;

class Attendance {
    static final String[] NAMES = {"", "出勤天数", "迟到", "早退", "缺卡", "旷工", "加班", "外勤", "请假", "调休"};
    static final String[] WEEK = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static void routes() {
        on("POST", "/api/workPlanUser/getClockInByDay", r -> {
            JSONObject b = r.body();
            String u = blank(b.getString("userCode")) ? r.me() : b.getString("userCode"), pc = b.getString("projectCode");
            LocalDate d = Reports.date(b.getString("time"));
            List<Object> out = new ArrayList<>();
            for (JSONObject s : shifts(pc, u, d)) {
                long sid = sid(s, d);
                for (String t : new String[]{"1", "2"}) {
                    JSONObject c = rec(u, sid, t);
                    out.add(o("userCode", u, "projectCode", pc, "sourceType", "1", "sourceId", sid, "wpName", s.getString("wpName"), "type", t,
                            "planTime", d + " " + s.getString("1".equals(t) ? "start" : "end") + ":00", "startTime", s.getString("start"), "endTime", s.getString("end"),
                            "fullStartTime", d + " " + s.getString("start") + ":00", "fullEndTime", d + " " + s.getString("end") + ":00",
                            "clockInTime", c == null ? null : c.getString("clockInTime"), "clockInId", c == null ? null : c.get("id"),
                            "isOverTime", c == null ? "0" : val(c, "isOverTime"), "isOutside", c == null ? "0" : val(c, "isOutside"), "isReissue", c == null ? missed(d, s.getString("1".equals(t) ? "start" : "end")) : val(c, "isReissue")));
                }
            }
            return out;
        });
        on("POST", "/api/workplan/clockin/add", r -> {
            JSONObject b = r.body();
            if (rec(r.me(), b.getLongValue("sourceId"), b.getString("type")) != null) throw new Fail(500, "已打卡，请勿重复打卡");
            long id = nextId("clockIns");
            list("clockIns").add(o("id", id, "userCode", r.me(), "projectCode", b.getString("projectCode"), "sourceId", b.getLongValue("sourceId"),
                    "sourceType", b.getString("sourceType"), "type", b.getString("type"), "clockInTime", blank(b.getString("clockInTime")) ? now() : b.getString("clockInTime"),
                    "isOverTime", val(b, "isOverTime"), "isOutside", val(b, "isOutside"), "isReissue", "0", "divisionLat", b.get("divisionLat"), "divisionLong", b.get("divisionLong")));
            return id;
        });
        on("POST", "/api/workplan/clockin/update", r -> {
            JSONObject b = r.body(), c = must("clockIns", b.get("id"));
            c.put("clockInTime", blank(b.getString("clockInTime")) ? now() : b.getString("clockInTime"));
            c.put("divisionLat", b.get("divisionLat")); c.put("divisionLong", b.get("divisionLong"));
            return true;
        });
        on("POST", "/api/workplan/clockin/appAttendanceUserMonth", r -> {
            JSONObject b = r.body();
            return counts(analyse(blank(b.getString("userCode")) ? r.me() : b.getString("userCode"), b.getString("projectCode"), Reports.date(b.getString("date"))));
        });
        on("POST", "/api/workplan/clockin/appAttendanceDateList/", r -> {
            JSONObject b = r.body();
            TreeSet<String> days = new TreeSet<>();
            for (Map<String, Double> m : analyse(blank(b.getString("userCode")) ? r.me() : b.getString("userCode"), b.getString("projectCode"), Reports.date(b.getString("date"))).values()) days.addAll(m.keySet());
            return new ArrayList<>(days);
        });
        on("POST", "/api/workplan/clockin/appAttendanceMonth", r -> {
            JSONObject b = r.body();
            Map<Integer, Map<String, Double>> all = new TreeMap<>();
            List<String> staff = staff(b.getString("projectCode"));
            for (String u : staff)
                for (Map.Entry<Integer, Map<String, Double>> e : analyse(u, b.getString("projectCode"), Reports.date(b.getString("date"))).entrySet())
                    for (Map.Entry<String, Double> d : e.getValue().entrySet()) all.computeIfAbsent(e.getKey(), k -> new TreeMap<>()).merge(d.getKey(), d.getValue(), Double::sum);
            return o("list", counts(all), "rcount", String.valueOf(staff.size()));
        });
        on("POST", "/api/workplan/clockin/appAttendanceTypeList", r -> {
            JSONObject b = r.body();
            String pc = b.getString("projectCode");
            int type = b.getIntValue("type");
            List<Object> out = new ArrayList<>();
            for (String u : staff(pc)) {
                Map<String, Double> days = analyse(u, pc, Reports.date(b.getString("date"))).get(type);
                if (days == null || days.isEmpty()) continue;
                double sum = 0;
                JSONArray clocks = new JSONArray();
                for (Map.Entry<String, Double> d : days.entrySet()) {
                    sum += d.getValue();
                    LocalDate day = LocalDate.parse(d.getKey());
                    List<JSONObject> ss = shifts(pc, u, day);
                    JSONObject s = ss.isEmpty() ? o("id", 0, "start", "", "end", "") : ss.get(0);
                    JSONObject on = rec(u, sid(s, day), "1"), off = rec(u, sid(s, day), "2");
                    clocks.add(o("date", d.getKey(), "begin", s.getString("start"), "end", s.getString("end"), "upperCard", hm(on), "lowerCard", hm(off),
                            "workTime", on == null || off == null ? "" : num((ms(off.getString("clockInTime")) - ms(on.getString("clockInTime"))) / 3600000.0)));
                }
                JSONObject us = user(u);
                out.add(o("userCode", u, "userName", us.getString("name"), "userHead", us.getString("avatar"), "data", num(sum), "clockList", clocks));
            }
            return out;
        });
        on("GET", "/api/workplan/clockin/appAttendanceUserByProject/{pc}", r -> {
            List<Object> out = new ArrayList<>();
            for (String u : staff(r.p[0])) out.add(candidate(user(u)));
            return out;
        });
        on("POST", "/api/workplan/change/add", r -> {
            JSONObject b = r.body();
            if (blank(b.getString("type")) || b.getJSONArray("tlist") == null || b.getJSONArray("tlist").isEmpty()) throw new Fail(500, "请填写申请时间");
            if (user(b.getString("checker")) == null) throw new Fail(500, "请选择审批人");
            long id = nextId("applications");
            list("applications").add(o("id", id, "type", b.getString("type"), "restType", b.getString("restType"), "projectCode", b.getString("projectCode"),
                    "proposer", r.me(), "checker", b.getString("checker"), "proposeDesc", b.getString("proposeDesc"), "checkDesc", "", "status", "0", "tlist", b.getJSONArray("tlist")));
            return id;
        });
        on("POST", "/api/workplan/change/update", r -> {
            JSONObject b = r.body(), a = must("applications", b.get("id"));
            if (!r.me().equals(a.getString("checker")) || !"0".equals(a.getString("status"))) throw new Fail(500, "该申请无法审批");
            a.put("status", b.getString("status")); a.put("checkDesc", b.getString("checkDesc"));
            if (b.getJSONArray("tlist") != null && !b.getJSONArray("tlist").isEmpty()) a.put("tlist", b.getJSONArray("tlist"));
            return true;
        });
        on("POST", "/api/workplan/change/again/apply", r -> {
            JSONObject b = r.body(), a = must("applications", b.get("id"));
            if (!r.me().equals(a.getString("proposer")) || !"2".equals(a.getString("status"))) throw new Fail(500, "该申请无法重新提交");
            a.put("status", "0"); a.put("proposeDesc", b.getString("proposeDesc"));
            if (b.getJSONArray("tlist") != null && !b.getJSONArray("tlist").isEmpty()) a.put("tlist", b.getJSONArray("tlist"));
            return true;
        });
        on("GET", "/api/workplan/change/getById/{id}", r -> appView(must("applications", r.p[0])));
        on("POST", "/api/workplan/change/queryPageForApp", r -> {
            JSONObject e = r.body().getJSONObject("entity") == null ? new JSONObject() : r.body().getJSONObject("entity");
            String who = "2".equals(e.getString("disposeType")) ? "checker" : "proposer";
            List<JSONObject> out = new ArrayList<>();
            for (Object x : list("applications")) if (r.me().equals(((JSONObject) x).getString(who))) out.add(appView((JSONObject) x));
            for (Object x : list("reissues")) if (r.me().equals(((JSONObject) x).getString(who))) {
                JSONObject v = people((JSONObject) x);
                v.put("type", "4"); v.put("typeName", "补卡"); v.put("workHours", 0); v.put("minTime", v.getString("planTime")); v.put("maxTime", v.getString("reissueTime"));
                out.add(v);
            }
            out.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            return page(out, r.body());
        });
        on("POST", "/api/workplan/change/reissue/card", r -> {
            JSONObject b = r.body();
            if (user(b.getString("checker")) == null) throw new Fail(500, "请选择审批人");
            long id = Math.max(101, nextId("reissues"));
            list("reissues").add(o("id", id, "projectCode", b.getString("projectCode"), "proposer", r.me(), "checker", b.getString("checker"),
                    "sourceType", b.getString("sourceType"), "sourceId", b.getLongValue("sourceId"), "type", b.getString("type"), "planTime", b.getString("planTime"),
                    "reissueTime", b.getString("reissueTime"), "proposeDesc", b.getString("proposeDesc"), "checkDesc", "", "status", "0"));
            return id;
        });
        on("POST", "/api/workplan/change/check/reissue/card", r -> {
            JSONObject b = r.body(), a = must("reissues", b.get("id"));
            if ("1".equals(b.getString("againType"))) {
                if (!r.me().equals(a.getString("proposer")) || !"2".equals(a.getString("status"))) throw new Fail(500, "该申请无法重新提交");
                a.put("status", "0"); a.put("proposeDesc", b.getString("proposeDesc"));
                return true;
            }
            if (!r.me().equals(a.getString("checker")) || !"0".equals(a.getString("status"))) throw new Fail(500, "该申请无法审批");
            a.put("status", b.getString("status")); a.put("checkDesc", b.getString("checkDesc"));
            if ("1".equals(b.getString("status")) && rec(a.getString("proposer"), a.getLongValue("sourceId"), a.getString("type")) == null)
                list("clockIns").add(o("id", nextId("clockIns"), "userCode", a.getString("proposer"), "projectCode", a.getString("projectCode"), "sourceId", a.getLongValue("sourceId"),
                        "sourceType", a.getString("sourceType"), "type", a.getString("type"), "clockInTime", a.getString("reissueTime"), "isOverTime", "0", "isOutside", "0", "isReissue", "0"));
            return true;
        });
        on("GET", "/api/workplan/change/reissue/getById/{id}", r -> people(must("reissues", r.p[0])));
        on("POST", "/api/workplan/change/exist/reissue/card", r -> {
            JSONObject b = r.body();
            for (Object x : list("reissues")) {
                JSONObject a = (JSONObject) x;
                if (r.me().equals(a.getString("proposer")) && a.getString("sourceId").equals(b.getString("sourceId")) && a.getString("type").equals(b.getString("type"))) return true;
            }
            return false;
        });
        on("GET", "/api/projectStaff/getOverTimes/{user}", r -> overtime(r.p[0], null));
    }

    /** "1" (a card that may be reissued) once the planned time has passed without a clock-in. */
    static String missed(LocalDate d, String hm) { return ms(d + " " + hm + ":00") < System.currentTimeMillis() ? "1" : "0"; }

    static String val(JSONObject b, String k) { return blank(b.getString(k)) ? "0" : b.getString(k); }

    static String num(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 10) / 10.0); }

    static String hm(JSONObject c) { return c == null ? "" : c.getString("clockInTime").substring(11, 16); }

    static long sid(JSONObject s, LocalDate d) { return s.getLongValue("id") * 100000000L + Long.parseLong(d.toString().replace("-", "")); }

    static List<JSONObject> shifts(String pc, String u, LocalDate d) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : list("shifts")) {
            JSONObject s = (JSONObject) x;
            if (s.getString("projectCode").equals(pc) && s.getJSONArray("users").contains(u) && !d.isBefore(LocalDate.parse(s.getString("from")))
                    && s.getJSONArray("weekdays").contains(d.getDayOfWeek().getValue())) out.add(s);
        }
        return out;
    }

    static List<String> staff(String pc) {
        List<String> out = new ArrayList<>();
        for (Object x : list("shifts")) {
            JSONObject s = (JSONObject) x;
            if (s.getString("projectCode").equals(pc)) for (Object u : s.getJSONArray("users")) if (!out.contains(u)) out.add((String) u);
        }
        return out;
    }

    static JSONObject rec(String u, long sid, String type) {
        for (Object x : list("clockIns")) {
            JSONObject c = (JSONObject) x;
            if (u.equals(c.getString("userCode")) && c.getLongValue("sourceId") == sid && String.valueOf(type).equals(c.getString("type"))) return c;
        }
        return null;
    }

    /** Statistic type (1..9) -> day -> count or hours, for one user, project and month (days up to today). */
    static Map<Integer, Map<String, Double>> analyse(String u, String pc, LocalDate month) {
        Map<Integer, Map<String, Double>> m = new TreeMap<>();
        LocalDate today = LocalDate.now(), first = month.withDayOfMonth(1), last = first.plusMonths(1).minusDays(1);
        List<String> excused = new ArrayList<>();
        for (Object x : list("applications")) {
            JSONObject a = (JSONObject) x;
            if (!u.equals(a.getString("proposer")) || !pc.equals(a.getString("projectCode")) || !"1".equals(a.getString("status"))) continue;
            int t = "1".equals(a.getString("type")) || "6".equals(a.getString("type")) ? 6 : "5".equals(a.getString("type")) ? 7 : "3".equals(a.getString("type")) ? 8 : "2".equals(a.getString("type")) ? 9 : 0;
            for (Object y : a.getJSONArray("tlist")) {
                JSONObject p = (JSONObject) y;
                String day = p.getString("startTime").substring(0, 10);
                if (t == 0 || day.compareTo(first.toString()) < 0 || day.compareTo(last.toString()) > 0) continue;
                m.computeIfAbsent(t, k -> new TreeMap<>()).merge(day, t == 7 ? 1 : p.getDoubleValue("workHour"), Double::sum);
                if (t != 6) excused.add(day);
            }
        }
        for (LocalDate d = first; !d.isAfter(last) && !d.isAfter(today); d = d.plusDays(1)) {
            for (JSONObject s : shifts(pc, u, d)) {
                long sid = sid(s, d);
                JSONObject on = rec(u, sid, "1"), off = rec(u, sid, "2");
                String day = d.toString();
                boolean check = d.isBefore(today) && !excused.contains(day);
                if (on != null || off != null) m.computeIfAbsent(1, k -> new TreeMap<>()).put(day, 1.0);
                if (on != null && hm(on).compareTo(s.getString("start")) > 0) m.computeIfAbsent(2, k -> new TreeMap<>()).merge(day, 1.0, Double::sum);
                if (off != null && hm(off).compareTo(s.getString("end")) < 0) m.computeIfAbsent(3, k -> new TreeMap<>()).merge(day, 1.0, Double::sum);
                if (check && (on == null) != (off == null)) m.computeIfAbsent(4, k -> new TreeMap<>()).merge(day, 1.0, Double::sum);
                if (check && on == null && off == null)
                    m.computeIfAbsent(5, k -> new TreeMap<>()).merge(day, (ms(day + " " + s.getString("end")) - ms(day + " " + s.getString("start"))) / 3600000.0, Double::sum);
            }
        }
        return m;
    }

    static JSONArray counts(Map<Integer, Map<String, Double>> m) {
        JSONArray out = new JSONArray();
        for (int t = 1; t <= 9; t++) {
            Map<String, Double> days = m.containsKey(t) ? m.get(t) : new LinkedHashMap<>();
            double sum = 0;
            JSONArray l = new JSONArray();
            for (Map.Entry<String, Double> d : days.entrySet()) {
                sum += d.getValue();
                l.add(o("desc", d.getKey() + "(" + WEEK[LocalDate.parse(d.getKey()).getDayOfWeek().getValue()] + ")", "time", d.getKey()));
            }
            out.add(o("type", t, "typeName", NAMES[t], "value", num(sum), "list", l));
        }
        return out;
    }

    static double hours(JSONObject a) {
        double h = 0;
        for (Object p : a.getJSONArray("tlist")) h += ((JSONObject) p).getDoubleValue("workHour");
        return h;
    }

    /** Approved overtime less approved or pending time off, the application `except` left out. */
    static double overtime(String u, JSONObject except) {
        double h = 0;
        for (Object x : list("applications")) {
            JSONObject a = (JSONObject) x;
            String t = a.getString("type"), s = a.getString("status");
            if (!u.equals(a.getString("proposer")) || a == except) continue;
            if (("1".equals(t) || "6".equals(t)) && "1".equals(s)) h += hours(a);
            if ("2".equals(t) && !"2".equals(s)) h -= hours(a);
        }
        return h;
    }

    static JSONObject people(JSONObject a) {
        JSONObject v = new JSONObject(true), p = user(a.getString("proposer"));
        v.putAll(a);
        v.put("projectName", pname(a.getString("projectCode")));
        v.put("proposerName", uname(a.getString("proposer")));
        v.put("proposerPhoto", p == null ? "" : p.getString("avatar"));
        v.put("checkName", uname(a.getString("checker")));
        return v;
    }

    static JSONObject appView(JSONObject a) {
        JSONObject v = people(a);
        String t = a.getString("type");
        JSONArray tl = a.getJSONArray("tlist");
        v.put("typeName", "2".equals(t) ? "调休" : "3".equals(t) ? "请假" : "5".equals(t) ? "外勤" : "加班");
        v.put("restTypeName", dict("REST_TYPE", a.getString("restType")));
        v.put("workHours", num(hours(a)));
        v.put("minTime", tl.isEmpty() ? "" : tl.getJSONObject(0).getString("startTime"));
        v.put("maxTime", tl.isEmpty() ? "" : tl.getJSONObject(tl.size() - 1).getString("endTime"));
        v.put("overTime", overtime(a.getString("proposer"), a));
        return v;
    }
}
