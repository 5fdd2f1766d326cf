/*
 * Mutable holder for a lead record, with getter and setter pairs for most fields and a toString
 * that prints every field. There is no JSON mapping here, so the values are filled through the
 * setters.
 */
package com.android.renault.kwid.model;

public class OfflineLead {

    /**
     * Every field is a String, including the ids and the sync status, so comparisons need equals
     * rather than ==. Fields that are never set stay null.
     */
    private String leadId;
    private String leadName;
    private String source;
    private String cityId;
    private String dealerId;
    private String emailId;
    private String mobile;
    private String payMode;
    private String userId;
    private String id;
    private String recordId;
    /**
     * Kept as free text; this class puts no limit on which values are allowed.
     */
    private String syncStatus;
    private String color;
    private String leadType;
    private String variant;
    /**
     * Like the other fields, it has a getter and a setter.
     */
    private String dseName;

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getLeadName() {
        return leadName;
    }

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getDseName() {
        return dseName;
    }

    public void setDseName(String dseName) {
        this.dseName = dseName;
    }

    /**
     * Labels mostly follow snake_case names rather than the Java field names. recordId prints
     * under "id" and the separate id field under "ID", so read log output with that mapping in
     * mind. Null fields print as "null".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("OfflineLeadModel{");
        sb.append("id='").append(recordId).append('\'');
        sb.append(", ID='").append(id).append('\'');
        sb.append(", lead_ID='").append(leadId).append('\'');
        sb.append(", lead_NAME='").append(leadName).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", city_id='").append(cityId).append('\'');
        sb.append(", dealer_id='").append(dealerId).append('\'');
        sb.append(", email_id='").append(emailId).append('\'');
        sb.append(", mobile='").append(mobile).append('\'');
        sb.append(", pay_mode='").append(payMode).append('\'');
        sb.append(", user_id='").append(userId).append('\'');
        sb.append(", sync_status='").append(syncStatus).append('\'');
        sb.append(", color='").append(color).append('\'');
        sb.append(", leadType='").append(leadType).append('\'');
        sb.append(", variant='").append(variant).append('\'');
        sb.append(", dseName='").append(dseName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
