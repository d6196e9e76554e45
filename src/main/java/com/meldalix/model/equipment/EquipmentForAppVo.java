/*
 * Serializable equipment record: identity fields (code, name, model, assets code, rfid), project,
 * location, type and status names, brand, used time, manager, main purpose, two file names, an
 * image url and a list of EquipmentSpParam technical parameters. Each accessor is a plain getter
 * or setter with no checks, so any string may be null.
 */
package com.meldalix.model.equipment;

import java.io.Serializable;
import java.util.List;

/**
 * 设备信息（离线时存库）
 */
public class EquipmentForAppVo implements Serializable {

    private long id; // DbUtils 主键
    /**
     * code names the device here; each EquipmentSpParam carries its own eqCode, and nothing in
     * this class checks that the two match.
     */
    private String code;
    private String name;
    private String model;
    /**
     * projectCode and projectName are set separately and can disagree.
     */
    private String projectCode;
    private String projectName;
    private String assetsCode;
    private String location;
    /**
     * typeName and statusName hold display text only; no code for type or status is kept in this
     * record.
     */
    private String typeName;
    private String statusName;
    private String eqBrand;
    /**
     * usedTime is text, so no date arithmetic happens here.
     */
    private String usedTime;
    private String managePerson;
    private String mainPurpose;
    /**
     * attachmentFileName and fileName are two separate names, and neither is derived from the
     * other.
     */
    private String attachmentFileName;
    private String fileName;
    /**
     * rfid is a plain string with no format check.
     */
    private String rfid;
    private String imageUrl;
    /**
     * May be null or empty, and the getter and setter pass the same list object. When this record
     * is serialized the list goes with it; that works only if the list implementation is
     * serializable, and each EquipmentSpParam is.
     */
    private List<EquipmentSpParam> equipmentSpParams;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAssetsCode() {
        return assetsCode;
    }

    public void setAssetsCode(String assetsCode) {
        this.assetsCode = assetsCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getEqBrand() {
        return eqBrand;
    }

    public void setEqBrand(String eqBrand) {
        this.eqBrand = eqBrand;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public String getManagePerson() {
        return managePerson;
    }

    public void setManagePerson(String managePerson) {
        this.managePerson = managePerson;
    }

    public String getMainPurpose() {
        return mainPurpose;
    }

    public void setMainPurpose(String mainPurpose) {
        this.mainPurpose = mainPurpose;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<EquipmentSpParam> getEquipmentSpParams() {
        return equipmentSpParams;
    }

    public void setEquipmentSpParams(List<EquipmentSpParam> equipmentSpParams) {
        this.equipmentSpParams = equipmentSpParams;
    }
}
