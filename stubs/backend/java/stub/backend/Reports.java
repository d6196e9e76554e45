// Stand-in backend: energy and device reports, decision dashboards and environment readings.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.*;

class Reports {
    static final String[] ITEMS = {"01000", "02000", "03000"};

    static void routes() {
        on("POST", "/api/energymanage/day", r -> {
            JSONObject b = r.body();
            List<String> pcs = codes(b.get("projects"), r.user);
            boolean week = "week".equals(b.getString("type"));
            LocalDate d = date(b.getString("time")), from = week ? d.with(DayOfWeek.MONDAY) : d, to = week ? from.plusDays(6) : d;
            int days = week ? 7 : 1;
            List<Object> out = new ArrayList<>();
            for (String item : ITEMS) {
                double th = sum(pcs, item, from, to), la = sum(pcs, item, from.minusDays(days), to.minusDays(days)), pl = plan(pcs, item) * days, ns = night(pcs);
                JSONObject e = report(pcs, item, week ? "week" : "day", d.toString(), th, la, pl, pl);
                e.put("nightqty", (float) (th * ns)); e.put("lastNightqty", (float) (la * ns)); e.put("nightrate", (float) r1(ns * 100));
                out.add(e);
            }
            return out;
        });
        on("POST", "/api/energymanage/month", r -> {
            JSONObject b = r.body();
            List<String> pcs = codes(b.get("projects"), r.user);
            LocalDate m = date(b.getString("time")).withDayOfMonth(1), pm = m.minusMonths(1);
            double th = month(pcs, "01000", m), la = month(pcs, "01000", pm), pl = plan(pcs, "01000") * m.lengthOfMonth(), lpl = plan(pcs, "01000") * pm.lengthOfMonth(), ns = night(pcs);
            List<Object> out = new ArrayList<>();
            for (String t : new String[]{"monthdata", "monthRealdata", "monthItemdata"}) {
                boolean bill = "monthRealdata".equals(t);
                double x = bill ? bill(pcs, m) : th, lx = bill ? bill(pcs, pm) : la;
                JSONObject e = report(pcs, "01000", "month", m.toString().substring(0, 7), x, lx, pl, lpl);
                e.put("nightqty", x * ns); e.put("lastNightqty", lx * ns); e.put("nightrate", (float) r1(ns * 100));
                e.put("reporttype", t); e.put("reporttime", m.toString().substring(0, 7)); e.put("lastReporttime", pm.toString().substring(0, 7));
                e.put("lastyearqty", (float) (bill ? bill(pcs, m.minusYears(1)) : month(pcs, "01000", m.minusYears(1))));
                e.put("lastmonthyearqty", (float) (bill ? bill(pcs, pm.minusYears(1)) : month(pcs, "01000", pm.minusYears(1))));
                for (String k : new String[]{"kt", "zm", "dl", "ts"}) {
                    double s = 0;
                    for (String pc : pcs) s += project(pc).getJSONObject("shares").getDoubleValue(k) * month(java.util.Collections.singletonList(pc), "01000", m);
                    e.put(k + "qty", (float) s); e.put(k + "rate", (float) r1(th > 0 ? s * 100 / th : 0));
                }
                // quantities in 万kWh, as the app labels every monthly figure; the rates stay
                for (Map.Entry<String, Object> q : e.entrySet()) if (q.getKey().endsWith("qty")) q.setValue((float) r2(((Number) q.getValue()).doubleValue() / 10000));
                out.add(e);
            }
            return out;
        });
        on("POST", "/api/equipmentoperation/ordercount", r -> {
            JSONObject b = r.body();
            List<String> pcs = codes(b.get("projects"), r.user);
            String type = b.getString("type");
            LocalDate d = date(b.getString("time"));
            if (!"month".equals(type)) {
                LocalDate from = "week".equals(type) ? d.with(DayOfWeek.MONDAY) : d;
                JSONObject rep = orderStats(pcs, from, "week".equals(type) ? from.plusDays(6) : d);
                rep.put("type", type); rep.put("time", d.toString());
                return java.util.Collections.singletonList(rep);
            }
            LocalDate m = d.withDayOfMonth(1);
            JSONObject eq = eqStats(pcs, m.plusMonths(1).minusDays(1));
            JSONArray items = new JSONArray();
            for (int i = 5; i >= 0; i--) {
                LocalDate a = m.minusMonths(i);
                JSONObject s = eqStats(pcs, a.plusMonths(1).minusDays(1));
                items.add(o("time", a.toString().substring(0, 7), "equipqty", s.get("equipqty"), "goodqty", s.getIntValue("goodqty"), "goodrate", s.get("goodrate")));
            }
            eq.put("type", "month"); eq.put("monthType", "monthtype1"); eq.put("time", m.toString().substring(0, 7)); eq.put("monthitems", items);
            JSONObject od = orderStats(pcs, m, m.plusMonths(1).minusDays(1));
            od.put("type", "month"); od.put("monthType", "monthtype2"); od.put("time", m.toString().substring(0, 7));
            List<Object> out = new ArrayList<>();
            out.add(eq); out.add(od);
            return out;
        });
        on("POST", "/api/decision/maker/decisionIndex", r -> index(r.body(), r.user));
        on("POST", "/api/decision/maker/decisionIndex/new", r -> index(r.body(), r.user));
        on("POST", "/api/decision/maker/changeDayIndex", r -> index(r.body(), r.user));
        on("POST", "/api/decision/maker/decision/energy/detail", r -> {
            List<String> pcs = codes(null, r.user);
            LocalDate t = LocalDate.now(), m = t.withDayOfMonth(1), y = t.withDayOfYear(1);
            double year = sum(pcs, "01000", y, t), mon = month(pcs, "01000", m), last = month(pcs, "01000", m.minusMonths(1)), lastYm = month(pcs, "01000", m.minusYears(1).minusMonths(1));
            double dp = plan(pcs, "01000"), day = sum(pcs, "01000", t, t), all = sum(pcs, "01000", LocalDate.parse(S.getJSONObject("energy").getString("start")), t);
            double yp = dp * y.lengthOfYear(), mp = dp * m.lengthOfMonth(), elapsedY = (t.getDayOfYear()) / (double) y.lengthOfYear(), elapsedM = t.getDayOfMonth() / (double) m.lengthOfMonth();
            return o("projectNums", pcs.size(), "allQty", n0(all), "totalArea", n0(area(pcs)), "allTec", r2(all * 0.1229 / 1000) + "", "yearQty", n0(year),
                    "yearTec", r2(year * 0.1229 / 1000) + "", "historyYearAvgRate", pct(history(pcs, t)), "yearAvgRate", pct(yp > 0 ? (yp * elapsedY - year) / (yp * elapsedY) : 0),
                    "yearSurplusQtyRate", pct(yp > 0 ? 1 - year / yp : 0), "yearSurplusTimeRate", pct(1 - elapsedY), "yearAreaEnergy", r2(year / area(pcs)) + "",
                    "lastMonthQty", n0(last), "lastMonthYoyRate", pct(lastYm > 0 ? (last - lastYm) / lastYm : 0), "monthSurplusQtyRate", pct(mp > 0 ? 1 - mon / mp : 0),
                    "monthSurplusTimeRate", pct(1 - elapsedM), "dayPlanQty", n0(dp), "daySaveQty", n0(dp - day), "dayQtyRate", pct(dp > 0 ? (dp - day) / dp : 0),
                    "currMonthAllPlanQty", n0(mp), "currYearPlanQty", n0(yp), "currYearQty", n0(year), "currMonthQty", n0(mon), "qtyLastMonth", n0(last));
        });
        on("POST", "/api/decision/maker/decision/equip/detail", r -> {
            List<String> pcs = codes(null, r.user);
            JSONObject s = eqStats(pcs);
            int kt = 0, ele = 0, meters = 0, cap = 0, gn = 0, bk = 0;
            for (Object x : list("equipment")) {
                JSONObject e = (JSONObject) x;
                if (!pcs.contains(e.getString("projectCode"))) continue;
                String root = Orders.rootType(e.getLongValue("typeId"));
                if (root.contains("空调")) kt++;
                if (root.contains("供配电")) ele++;
            }
            for (String pc : pcs) {
                meters += project(pc).getIntValue("meterNum"); cap += project(pc).getIntValue("eleCapacity");
                gn += project(pc).getIntValue("gnNum"); bk += project(pc).getIntValue("meterBkNum");
            }
            return o("projectNums", pcs.size(), "totalArea", area(pcs), "eqNum", s.get("equipqty"), "keyNum", s.get("keyqty"), "eqBknum", s.get("errorqty"),
                    "meterNum", meters, "eleNum", ele, "eleCapacity", cap, "ktNum", kt, "gnNum", gn, "eqGoodrate", s.get("goodrate") + "%",
                    "keyGoodrate", s.get("keygoodrate") + "%", "meterBkrate", pct(meters > 0 ? bk / (double) meters : 0));
        });
        on("POST", "/api/decision/maker/decision/order/detail", r -> {
            List<String> pcs = codes(null, r.user);
            LocalDate t = LocalDate.now(), m = t.withDayOfMonth(1), y = t.withDayOfYear(1);
            JSONObject ys = orderStats(pcs, y, t), ms = orderStats(pcs, m, t), eq = eqStats(pcs);
            int staff = 0;
            for (Object x : list("users")) for (String pc : pcs) if (myProjects((JSONObject) x).contains(pc)) { staff++; break; }
            return o("projectNum", pcs.size(), "totalArea", area(pcs), "staffNum", staff, "eqNum", eq.get("equipqty"),
                    "avgEqnum", r1(eq.getIntValue("equipqty") / (double) Math.max(1, staff)) + "", "avgArea", n0(area(pcs) / Math.max(1, staff)),
                    "yearOdNum", ys.get("totalqty"), "yearOdComRate", ys.get("comprate") + "%", "yearOdGoodRate", ys.get("qualrate") + "%", "yearOdIntimeRate", ys.get("intrate") + "%", "yearMtNum", ys.get("matqty"),
                    "monthOdNum", ms.get("totalqty"), "monthOdComRate", ms.get("comprate") + "%", "monthOdGoodRate", ms.get("qualrate") + "%", "monthOdIntimeRate", ms.get("intrate") + "%", "monthMtNum", ms.get("matqty"));
        });
        on("POST", "/api/decision/maker/decision/{kind}/report", r -> {
            List<String> pcs = codes(null, r.user);
            LocalDate m = LocalDate.now().withDayOfMonth(1);
            List<Object> out = new ArrayList<>();
            for (int i = 5; i >= 0; i--) {
                LocalDate a = m.minusMonths(i), z = a.plusMonths(1).minusDays(1);
                String t = a.toString().substring(0, 7);
                if ("energy".equals(r.p[0])) {
                    double q = bill(pcs, a), p = plan(pcs, "01000") * a.lengthOfMonth();
                    // plan and the bill in 万kWh, as the chart labels them
                    out.add(o("time", t, "qtyRate", r1(p > 0 ? (p - q) * 100 / p : 0) + "", "planQty", r2(p / 10000) + "", "qty", r2(q / 10000) + ""));
                } else if ("equip".equals(r.p[0])) out.add(o("time", t, "equipRate", eqStats(pcs, z).get("goodrate") + ""));
                else { JSONObject s = orderStats(pcs, a, z); out.add(o("time", t, "finishRate", s.get("comprate") + "", "orderNum", s.get("totalqty") + "")); }
            }
            return out;
        });
        on("POST", "/api/queryData/data", r -> hj(r.body()));
    }

    static LocalDate date(String s) {
        if (blank(s)) return LocalDate.now();
        if (s.length() == 4) s += "-01-01";
        if (s.length() == 7) s += "-01";
        return LocalDate.parse(s.substring(0, 10));
    }

    /** One day's reading; the seeded days repeat outside their range. */
    static double reading(String pc, String item, LocalDate d) {
        JSONObject e = S.getJSONObject("energy");
        JSONArray a = e.getJSONObject(pc) == null ? null : e.getJSONObject(pc).getJSONArray(item);
        if (a == null || a.isEmpty()) return 0;
        return a.getDoubleValue((int) Math.floorMod(ChronoUnit.DAYS.between(LocalDate.parse(e.getString("start")), d), (long) a.size()));
    }

    /** The readings of the days from..to, none dated after today. */
    static double sum(List<String> pcs, String item, LocalDate from, LocalDate to) {
        double s = 0;
        for (String pc : pcs) for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) s += reading(pc, item, d);
        return s;
    }

    static double month(List<String> pcs, String item, LocalDate m) { return sum(pcs, item, m.withDayOfMonth(1), m.withDayOfMonth(m.lengthOfMonth())); }

    /** Electricity on the bills of the month: each project's meter from its billDay of the month before to the day before its billDay. */
    static double bill(List<String> pcs, LocalDate m) {
        double s = 0;
        for (String pc : pcs) {
            int d = project(pc).getIntValue("billDay");
            s += sum(java.util.Collections.singletonList(pc), "01000", m.minusMonths(1).withDayOfMonth(d), m.withDayOfMonth(d).minusDays(1));
        }
        return s;
    }

    /** The mean over the calendar years on record (from the readings' start to the day) of each year's saving against its plan. */
    static double history(List<String> pcs, LocalDate t) {
        LocalDate start = LocalDate.parse(S.getJSONObject("energy").getString("start"));
        double rates = 0, p = plan(pcs, "01000");
        for (int y = start.getYear(); y <= t.getYear(); y++) {
            LocalDate from = y == start.getYear() ? start : LocalDate.of(y, 1, 1), to = y == t.getYear() ? t : LocalDate.of(y, 12, 31);
            double pl = p * (ChronoUnit.DAYS.between(from, to) + 1);
            rates += pl > 0 ? (pl - sum(pcs, "01000", from, to)) / pl : 0;
        }
        return rates / (t.getYear() - start.getYear() + 1);
    }

    static double plan(List<String> pcs, String item) { double s = 0; for (String pc : pcs) s += project(pc).getJSONObject("plan").getDoubleValue(item); return s; }

    static double night(List<String> pcs) { double s = 0; for (String pc : pcs) s += project(pc).getDoubleValue("nightShare"); return pcs.isEmpty() ? 0 : s / pcs.size(); }

    static double area(List<String> pcs) { double s = 0; for (String pc : pcs) s += project(pc).getDoubleValue("area"); return s; }

    static double r1(double v) { return Math.round(v * 10) / 10.0; }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static String n0(double v) { return String.valueOf(Math.round(v)); }

    static String pct(double v) { return r1(v * 100) + "%"; }

    static JSONObject report(List<String> pcs, String item, String type, String time, double th, double la, double pl, double lpl) {
        return o("energyitemcode", item, "type", type, "time", time, "projectcode", String.join(",", pcs), "thisqty", (float) th, "lastqty", (float) la,
                "realqty", (float) (pl - th), "planqty", (float) pl, "lastPlanqty", (float) lpl, "momqty", (float) (la - th),
                "momrate", r1(la > 0 ? (la - th) * 100 / la : 0) + "", "planrate", r1(pl > 0 ? (pl - th) * 100 / pl : 0) + "",
                "realrate", r1(pl > 0 ? (pl - th) * 100 / pl : 0) + "", "elecStatus", "1", "waterStatus", "1", "gasStatus", "1");
    }

    /** Order counts and rates for orders started in [from, to]. */
    static JSONObject orderStats(List<String> pcs, LocalDate from, LocalDate to) {
        int total = 0, comp = 0, qual = 0, intime = 0, mats = 0;
        int[] byType = new int[4];
        Map<String, Integer> repair = new LinkedHashMap<>();
        for (Object x : list("orders")) {
            JSONObject o = (JSONObject) x;
            String day = fmt(o.getLongValue("startTime"), "yyyy-MM-dd");
            if (!pcs.contains(o.getString("projectCode")) || day.compareTo(from.toString()) < 0 || day.compareTo(to.toString()) > 0) continue;
            total++;
            byType[o.getString("type").charAt(0) - 'A']++;
            String s = o.getString("status");
            if ("doneActivity".equals(s) || "evaluateActivity".equals(s)) {
                comp++;
                if (!"0".equals(o.getString("isQualified"))) qual++;
                if (ms(o.getString("handleTime") == null ? "" : o.getString("handleTime")) <= o.getLongValue("planEndTime")) intime++;
            }
            for (Object m : Orders.arr(o, "materials")) mats += ((JSONObject) m).getIntValue("matNum");
            if ("B".equals(o.getString("type")) && !blank(o.getString("mtType"))) repair.merge(dict("EMP_RepairType", o.getString("mtType")), 1, Integer::sum);
        }
        JSONArray items = new JSONArray();
        int wx = 0;
        for (int v : repair.values()) wx += v;
        for (Map.Entry<String, Integer> e : repair.entrySet()) items.add(o("name", e.getKey(), "rate", (float) r1(e.getValue() * 100.0 / wx)));
        return o("totalqty", total, "compqty", comp, "qualqty", qual, "byqty", byType[0], "wxqty", byType[1], "xjqty", byType[2], "yjqty", byType[3], "matqty", mats,
                "comprate", (float) r1(total > 0 ? comp * 100.0 / total : 0), "qualrate", (float) r1(comp > 0 ? qual * 100.0 / comp : 0),
                "intrate", (float) r1(comp > 0 ? intime * 100.0 / comp : 0), "repairitems", items);
    }

    static JSONObject eqStats(List<String> pcs) { return eqStats(pcs, LocalDate.now()); }

    /** Equipment in use by the day (usedTime), good unless broken by then (a broken one since its statusTime). */
    static JSONObject eqStats(List<String> pcs, LocalDate day) {
        int n = 0, good = 0, key = 0, keyGood = 0;
        for (Object x : list("equipment")) {
            JSONObject e = (JSONObject) x;
            if (!pcs.contains(e.getString("projectCode")) || e.getString("usedTime").compareTo(day.toString()) > 0) continue;
            boolean ok = !"broken".equals(e.getString("status")) || e.getString("statusTime").compareTo(day.toString()) > 0;
            n++; if (ok) good++;
            if (e.getBooleanValue("key")) { key++; if (ok) keyGood++; }
        }
        return o("equipqty", n, "goodqty", good, "keyqty", key, "errorqty", n - good, "keyerrorqty", key - keyGood,
                "goodrate", (float) r1(n > 0 ? good * 100.0 / n : 0), "keygoodrate", (float) r1(key > 0 ? keyGood * 100.0 / key : 0));
    }

    /** DecisionIndex for the period (d/m/y) containing `time` (default today) over the chosen projects. */
    static JSONObject index(JSONObject b, JSONObject u) {
        List<String> pcs = codes(b.get("projects"), u);
        String type = blank(b.getString("type")) ? "m" : b.getString("type");
        LocalDate t = date(b.getString("time")), from, to, pf, pt;
        if ("d".equals(type)) { from = to = t; pf = pt = t.minusDays(1); }
        else if ("y".equals(type)) { from = t.withDayOfYear(1); to = from.plusYears(1).minusDays(1); pf = from.minusYears(1); pt = from.minusDays(1); }
        else { from = t.withDayOfMonth(1); to = from.plusMonths(1).minusDays(1); pf = from.minusMonths(1); pt = from.minusDays(1); }
        double q = sum(pcs, "01000", from, to), pq = sum(pcs, "01000", pf, pt), all = sum(pcs, "01000", LocalDate.parse(S.getJSONObject("energy").getString("start")), LocalDate.now());
        LocalDate n = LocalDate.now();
        double year = sum(pcs, "01000", n.withDayOfYear(1), n), lastM = month(pcs, "01000", n.withDayOfMonth(1).minusMonths(1));
        JSONObject eq = eqStats(pcs), od = orderStats(pcs, from, to);
        JSONArray line = new JSONArray();
        for (int i = 0; i < 7; i++) {
            if ("d".equals(type)) { LocalDate d = n.minusDays(i); line.add(o("key", d.getMonthValue() + "." + String.format("%02d", d.getDayOfMonth()), "value", d.toString())); }
            else if ("y".equals(type)) { if (i < 3) line.add(o("key", (n.getYear() - i) + "", "value", (n.getYear() - i) + "")); }
            else if (i < 6) { String v = n.minusMonths(i).toString().substring(0, 7); line.add(o("key", v.replace('-', '.'), "value", v)); }
        }
        // energy in 万kWh, as the dashboard labels it
        return o("projectNums", pcs.size(), "totalArea", n0(area(pcs)), "allQty", r2(all / 10000) + "", "allTec", r2(all * 0.1229 / 1000) + "", "yearQty", r2(year / 10000) + "",
                "yearTec", r2(year * 0.1229 / 1000) + "", "lastMonthQty", r2(lastM / 10000) + "", "lastMonthTec", r2(lastM * 0.1229 / 1000) + "",
                "monthQty", r2(q / 10000) + "", "monthQtyRate", pct(pq > 0 ? (q - pq) / pq : 0), "eqNum", eq.getString("equipqty"), "eqRate", eq.get("goodrate") + "%",
                "orderNum", od.getString("totalqty"), "orderRate", od.get("comprate") + "%", "timeLine", line);
    }

    /** Hjhead {result: Hjmain}: the project, its monitors and the chosen monitor's readings; houer = [{time, max, min, avg}] over the hour (its reading and the next), show = {max, min, avg} of the day. */
    static JSONObject hj(JSONObject b) {
        String pc = b.getString("projectCode");
        JSONObject env = S.getJSONObject("env").getJSONObject(pc), p = project(pc);
        if (env == null || p == null) return o("result", null);
        JSONArray mons = env.getJSONArray("monitors");
        JSONObject mon = mons.getJSONObject(0);
        for (Object x : mons) if (((JSONObject) x).getString("code").equals(b.getString("code"))) mon = (JSONObject) x;
        JSONObject rd = env.getJSONObject("readings").getJSONObject(mon.getString("code"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JSONArray data = new JSONArray();
        for (Object x : list("envParams")) {
            JSONObject par = (JSONObject) x;
            JSONArray vals = rd.getJSONArray(par.getString("meterParamId"));
            if (vals == null) continue;
            JSONArray houer = new JSONArray();
            double max = -1e9, min = 1e9, sum = 0;
            for (int h = 0; h < vals.size(); h++) {
                double v = vals.getDoubleValue(h);
                double w = vals.getDoubleValue((h + 1) % vals.size());
                houer.add(o("time", String.format("%02d:00", h), "max", Math.max(v, w), "min", Math.min(v, w), "avg", r1((v + w) / 2)));
                max = Math.max(max, v); min = Math.min(min, v); sum += v;
            }
            double now = vals.getDoubleValue(hour % vals.size());
            JSONObject ev = o("name", "", "color", "#00c853");
            for (Object y : par.getJSONArray("dial")) {
                JSONObject d = (JSONObject) y;
                if (now >= d.getDoubleValue("min") && now <= d.getDoubleValue("max")) { ev = o("name", d.getString("name"), "color", d.getString("color")); break; }
            }
            data.add(o("id", mon.getString("code") + "-" + par.getString("meterParamId"), "meterName", mon.getString("name"), "paremName", par.getString("paremName"),
                    "meterParamId", par.getString("meterParamId"), "reading", vals.getString(hour % vals.size()), "unit", par.getString("unit"),
                    "dialMin", par.get("dialMin"), "dialMax", par.get("dialMax"), "dial", par.getJSONArray("dial"), "evaluate", ev,
                    "houer", houer, "show", o("max", r1(max), "min", r1(min), "avg", r1(sum / vals.size()))));
        }
        JSONObject proj = o("name", p.getString("name"), "buildingTypeName", p.getString("buildingTypeName"), "size", p.get("area"), "address", p.getString("address"), "img", p.getString("img"));
        return o("result", o("project", proj, "eqInfo", mons, "meterData", data));
    }
}
