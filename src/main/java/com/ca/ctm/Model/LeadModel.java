/*
 * Holds a lead's name, phone, company, website and id as public strings, with getters and setters
 * that read and write them without checks.
 */
package com.ca.ctm.Model;

public class LeadModel {
    /**
     * Public, so they can be set directly; none is initialized, so each is null until set.
     */
    public String lead_name,lead_Phone,lead_company,lead_Website,lead_id;

    public String getLead_name() {
        return lead_name;
    }

    public void setLead_name(String lead_name) {
        this.lead_name = lead_name;
    }

    public String getLead_Phone() {
        return lead_Phone;
    }

    public void setLead_Phone(String lead_Phone) {
        this.lead_Phone = lead_Phone;
    }

    public String getLead_company() {
        return lead_company;
    }

    public void setLead_company(String lead_company) {
        this.lead_company = lead_company;
    }

    public String getLead_Website() {
        return lead_Website;
    }

    public void setLead_Website(String lead_Website) {
        this.lead_Website = lead_Website;
    }

    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }
}
