/*
 * One technical document tied to a project code, with its type code and type name, document name,
 * upload time, download count and file extension. It is a flat bean that does not implement
 * Serializable and derives no values, so each field holds only what its setter stored.
 */
package com.meldalix.model;

/**
 * 技术文档
 */
public class TechnologyDocVo {

    private long id;
    private String projectCode;
    private String docType;
    private String docName;
    private String typeName;
    /**
     * uploadTime is text, so ordering by it compares strings, not dates.
     */
    private String uploadTime;
    /**
     * Primitive int, so the count reads 0 until set; nothing here increments it.
     */
    private int downloadNum;
    /**
     * The extension is stored apart from docName; docName is not parsed for it here.
     */
    private String extensionName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
