/*
 * Holds an account's name, phone, industry and id as public strings, with getters and setters that
 * read and write them without checks.
 */
package com.ca.ctm.Model;

public class AccountsModel {
    /**
     * Public, so callers can set fields directly without the setters; none is initialized, so each
     * is null until set.
     */
    public String ac_name, ac_Phone,ac_industry, acc_id;

    public String getAc_name() {
        return ac_name;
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
