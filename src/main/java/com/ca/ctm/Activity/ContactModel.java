/*
 * Holds eight string fields for one contact and no logic. Each getter or setter reads or writes
 * its field directly, and any field never set stays null.
 */
package com.ca.ctm.Activity;

/**
 * Plain holder for one contact of a profile's related or associated list. Fields are public and
 * the adapter reads them directly; the card fragment uses the getters.
 */
public class ContactModel {
    /**
     * This is the text CustomFilterSalesforceContactForRelated matches against and the label
     * Contact_Profile_Pager_Activity shows for the current card.
     */
    public String contactName;
    public String contactEmail;
    /**
     * Has a setter but no getter, so readers use the public field.
     */
    public String contactPhone;
    public String conId;
    /**
     * A separate field from contactPhone. Setting one does not change the other.
     */
    public String phone;
    public String department;
    public String leadSource;
    public String accountName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
