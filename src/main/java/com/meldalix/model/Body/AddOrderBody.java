/*
 * Holds the fields of one repair report as plain getters and setters, with no checks. Unset
 * strings stay null, and level, source and sourceOrderId default to 0. The id field has no
 * accessor in this class, so only code that reads or writes fields directly can reach it.
 */
package com.meldalix.model.Body;

/**
 * 报修参数（离线时存库）
 */
public class AddOrderBody {

    private long id; // DbUtils 主键
    /**
     * Naming is mixed: project_code and eq_code use underscores, while the other fields are camel
     * case. Their accessor names follow the same spelling.
     */
    private String project_code;
    private String reporter;
    private String address;
    private String title;
    /**
     * level and source are plain ints, so 0 cannot be told apart from a value that was never set.
     */
    private int level;
    private int source;
    private String content;
    private String reporterPhone;
    /**
     * A long, so an unset value reads as 0.
     */
    private long sourceOrderId;
    private String eq_code;
    private String detailId;
    /**
     * Holds a path string; this class does not read or check the file.
     */
    private String imagePath;

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReporterPhone() {
        return reporterPhone;
    }

    public void setReporterPhone(String reporterPhone) {
        this.reporterPhone = reporterPhone;
    }

    public long getSourceOrderId() {
        return sourceOrderId;
    }

    public void setSourceOrderId(long sourceOrderId) {
        this.sourceOrderId = sourceOrderId;
    }

    public String getEq_code() {
        return eq_code;
    }

    public void setEq_code(String eq_code) {
        this.eq_code = eq_code;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
