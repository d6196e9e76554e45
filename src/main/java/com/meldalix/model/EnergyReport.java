/*
 * Carries one energy report as a mutable bean made of float quantities, a mix of float and String
 * rates, status strings, codes and time labels. Each getter and setter only returns or stores its
 * field. None of them parses, rounds or computes between fields, so any relation between the
 * quantities and the rates must be produced by the code that fills the object. Floats start at 0
 * and strings start as null until set.
 */
package com.meldalix.model;

public class EnergyReport {
    private float nightqty;
    /**
     * nightrate is a float, while momrate, planrate and realrate further down are Strings. A
     * caller reading rates must handle both kinds, and the String ones may hold any text,
     * including null.
     */
    private float nightrate;
    private float momqty;
    /**
     * waterStatus, elecStatus and gasStatus are free strings. No allowed set of values is enforced
     * here.
     */
    private String waterStatus;
    private float planqty;
    private float lastqty;
    private float lastNightqty;
    private float thisqty;
    private String projectcode;
    private String elecStatus;
    /**
     * Because momrate is kept as text, it has to be parsed before any numeric comparison or
     * formatting. A non-numeric value would make that parsing fail.
     */
    private String momrate;
    private String planrate;
    private float lastPlanqty;
    /**
     * time, reporttime and lastReporttime are unparsed strings. Sorting them as text matches time
     * order only if every producer uses one fixed-width format.
     */
    private String time;
    private String gasStatus;
    private String reporttime;
    private String energyitemcode;
    private String lastReporttime;
    /**
     * The kt, zm, dl and ts quantities match the rate fields with the same prefixes by name only.
     * No code here derives a rate from a quantity or the reverse.
     */
    private float ktqty;
    private float zmqty;
    private float dlqty;
    private float tsqty;
    private float ktrate;
    private float zmrate;
    private float dlrate;
    private float tsrate;
    /**
     * type and reporttype are separate unvalidated strings, and setting one never changes the
     * other.
     */
    private String type;
    private String reporttype;
    /**
     * These two fields are declared after reporttype, but their accessors sit among the
     * plan-related accessors. Search by name when changing them.
     */
    private float lastyearqty;
    private float lastmonthyearqty;
    private float realqty;
    /**
     * realrate is a String like momrate and planrate, so it is also null rather than 0 when unset.
     */
    private  String realrate;

    public float getNightqty() {
        return nightqty;
    }

    public void setNightqty(float nightqty) {
        this.nightqty = nightqty;
    }

    public float getNightrate() {
        return nightrate;
    }

    public void setNightrate(float nightrate) {
        this.nightrate = nightrate;
    }

    public float getMomqty() {
        return momqty;
    }

    public void setMomqty(float momqty) {
        this.momqty = momqty;
    }

    public String getWaterStatus() {
        return waterStatus;
    }

    public void setWaterStatus(String waterStatus) {
        this.waterStatus = waterStatus;
    }

    public float getPlanqty() {
        return planqty;
    }

    public void setPlanqty(float planqty) {
        this.planqty = planqty;
    }

    public float getLastqty() {
        return lastqty;
    }

    public void setLastqty(float lastqty) {
        this.lastqty = lastqty;
    }

    public float getLastNightqty() {
        return lastNightqty;
    }

    public void setLastNightqty(float lastNightqty) {
        this.lastNightqty = lastNightqty;
    }

    public float getThisqty() {
        return thisqty;
    }

    public void setThisqty(float thisqty) {
        this.thisqty = thisqty;
    }

    public String getProjectcode() {
        return projectcode;
    }

    public void setProjectcode(String projectcode) {
        this.projectcode = projectcode;
    }

    public String getElecStatus() {
        return elecStatus;
    }

    public void setElecStatus(String elecStatus) {
        this.elecStatus = elecStatus;
    }

    public String getMomrate() {
        return momrate;
    }

    public void setMomrate(String momrate) {
        this.momrate = momrate;
    }

    public String getPlanrate() {
        return planrate;
    }

    public void setPlanrate(String planrate) {
        this.planrate = planrate;
    }

    public float getLastPlanqty() {
        return lastPlanqty;
    }

    public void setLastPlanqty(float lastPlanqty) {
        this.lastPlanqty = lastPlanqty;
    }

    public float getLastyearqty() {
        return lastyearqty;
    }

    public void setLastyearqty(float lastyearqty) {
        this.lastyearqty = lastyearqty;
    }

    public float getLastmonthyearqty() {
        return lastmonthyearqty;
    }

    public void setLastmonthyearqty(float lastmonthyearqty) {
        this.lastmonthyearqty = lastmonthyearqty;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGasStatus() {
        return gasStatus;
    }

    public void setGasStatus(String gasStatus) {
        this.gasStatus = gasStatus;
    }

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public String getEnergyitemcode() {
        return energyitemcode;
    }

    public void setEnergyitemcode(String energyitemcode) {
        this.energyitemcode = energyitemcode;
    }

    public String getLastReporttime() {
        return lastReporttime;
    }

    public void setLastReporttime(String lastReporttime) {
        this.lastReporttime = lastReporttime;
    }

    public float getRealqty() {
        return realqty;
    }

    public void setRealqty(float realqty) {
        this.realqty = realqty;
    }

    public String getRealrate() {
        return realrate;
    }

    public void setRealrate(String realrate) {
        this.realrate = realrate;
    }

    public float getKtqty() {
        return ktqty;
    }

    public void setKtqty(float ktqty) {
        this.ktqty = ktqty;
    }

    public float getZmqty() {
        return zmqty;
    }

    public void setZmqty(float zmqty) {
        this.zmqty = zmqty;
    }

    public float getDlqty() {
        return dlqty;
    }

    public void setDlqty(float dlqty) {
        this.dlqty = dlqty;
    }

    public float getTsqty() {
        return tsqty;
    }

    public void setTsqty(float tsqty) {
        this.tsqty = tsqty;
    }

    public float getKtrate() {
        return ktrate;
    }

    public void setKtrate(float ktrate) {
        this.ktrate = ktrate;
    }

    public float getZmrate() {
        return zmrate;
    }

    public void setZmrate(float zmrate) {
        this.zmrate = zmrate;
    }

    public float getDlrate() {
        return dlrate;
    }

    public void setDlrate(float dlrate) {
        this.dlrate = dlrate;
    }

    public float getTsrate() {
        return tsrate;
    }

    public void setTsrate(float tsrate) {
        this.tsrate = tsrate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReporttype() {
        return reporttype;
    }

    public void setReporttype(String reporttype) {
        this.reporttype = reporttype;
    }

    /**
     * Concatenates the fields for debugging. String fields appear quoted and print null when
     * unset. The four fields lastyearqty, lastmonthyearqty, realqty and realrate do not appear, so
     * two reports that differ only there print alike.
     */
    @Override
    public String toString() {
        return "EnergyReport{" +
                "nightqty=" + nightqty +
                ", nightrate=" + nightrate +
                ", momqty=" + momqty +
                ", waterStatus='" + waterStatus + '\'' +
                ", planqty=" + planqty +
                ", lastqty=" + lastqty +
                ", lastNightqty=" + lastNightqty +
                ", thisqty=" + thisqty +
                ", projectcode='" + projectcode + '\'' +
                ", elecStatus='" + elecStatus + '\'' +
                ", momrate='" + momrate + '\'' +
                ", planrate='" + planrate + '\'' +
                ", lastPlanqty=" + lastPlanqty +
                ", time='" + time + '\'' +
                ", gasStatus='" + gasStatus + '\'' +
                ", reporttime='" + reporttime + '\'' +
                ", energyitemcode='" + energyitemcode + '\'' +
                ", lastReporttime='" + lastReporttime + '\'' +
                ", ktqty=" + ktqty +
                ", zmqty=" + zmqty +
                ", dlqty=" + dlqty +
                ", tsqty=" + tsqty +
                ", ktrate=" + ktrate +
                ", zmrate=" + zmrate +
                ", dlrate=" + dlrate +
                ", tsrate=" + tsrate +
                ", type='" + type + '\'' +
                ", reporttype='" + reporttype + '\'' +
                '}';
    }
}
