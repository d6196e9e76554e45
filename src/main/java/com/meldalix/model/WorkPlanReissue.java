/*
 * Request to make up a missed clock-in: the project, the planned clock time and the time to be
 * reissued, the checker and the proposer with name and photo, a description, status and review
 * notes. sourceId is a primitive long paired with a sourceType string, and type and againType are
 * further code strings. The class carries data only, with no validation or derived values.
 */
package com.meldalix.model;

/**
 * 补卡申请
 */
public class WorkPlanReissue {

    /**
     * Boxed Long, so id may be null; sourceId below is primitive and reads 0 when unset.
     */
    private Long id;
    private String projectCode;
    /**
     * planTime and reissueTime are both text; nothing here checks how reissueTime relates to
     * planTime.
     */
    private String planTime;
    private String reissueTime;
    /**
     * checker is a code and checkName its display form; both are set separately and may disagree.
     */
    private String checker;
    private String proposer;
    private String proposeDesc;
    private long sourceId;
    private String sourceType;
    /**
     * type, status and againType are strings with no allowed values defined here, so any value
     * passes.
     */
    private String type;
    private String status;
    private String againType;
    private String checkDesc;
    /**
     * projectName matches projectCode only if the caller sets both.
     */
    private String projectName;
    private String proposerName;
    private String proposerPhoto;
    private String checkName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public String getReissueTime() {
        return reissueTime;
    }

    public void setReissueTime(String reissueTime) {
        this.reissueTime = reissueTime;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getProposeDesc() {
        return proposeDesc;
    }

    public void setProposeDesc(String proposeDesc) {
        this.proposeDesc = proposeDesc;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAgainType() {
        return againType;
    }

    public void setAgainType(String againType) {
        this.againType = againType;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProposerName() {
        return proposerName;
    }

    public void setProposerName(String proposerName) {
        this.proposerName = proposerName;
    }

    public String getProposerPhoto() {
        return proposerPhoto;
    }

    public void setProposerPhoto(String proposerPhoto) {
        this.proposerPhoto = proposerPhoto;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }
}
