/*
 * Holds one account's display values as public string fields, with plain getters and setters over
 * the same fields, so direct field access and accessor calls read and change the same state.
 * CardFragmentAccountProfile reads the fields directly, with no checks or conversions on the way.
 */
package com.ca.ctm.Activity;

public class AccountModel {
    public String ac_name;
    public String ac_Phone;
    public String billingAddress;
    public String ac_industry;

   public String getContactTotal() {
        return contactTotal;
    }

    public void setContactTotal(String contactTotal) {
        this.contactTotal = contactTotal;
    }

    public String getOpportunityTotal() {
        return opportunityTotal;
    }

    public void setOpportunityTotal(String opportunityTotal) {
        this.opportunityTotal = opportunityTotal;
    }

    public String type;
    public String acc_id;
    /**
     * Counts are kept as text, so a total can go straight into a TextView without formatting.
     */
    public String opportunityTotal;
    public String contactTotal;
    public String getAc_name() {
        return ac_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setAc_name(String ac_name) {
        this.ac_name = ac_name;

    }

    public String getAc_Phone() {
        return ac_Phone;
    }

    public void setAc_Phone(String ac_Phone) {
        this.ac_Phone = ac_Phone;
    }

    public String getAc_industry() {
        return ac_industry;
    }

    public void setAc_industry(String ac_industry) {
        this.ac_industry = ac_industry;
    }

    public String getAcc_id() {
        return acc_id;
    }

    public void setAcc_id(String acc_id) {
        this.acc_id = acc_id;
    }
}
