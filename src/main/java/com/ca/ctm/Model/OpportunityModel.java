/*
 * Holds one opportunity's name, stage, close date, id, amount, lead source, probability and
 * account as public strings, with a getter and setter for each. OpportunityFragment's adapter
 * receives lists of these, and its item click reads opp_id to hand the record's id to the profile
 * screen.
 */
package com.ca.ctm.Model;

public class OpportunityModel {
    /**
     * Takes no arguments and sets nothing, so every field starts as null until a setter or direct
     * assignment fills it.
     */
    public OpportunityModel(){

    }
    /**
     * Amount and probability are kept as strings, so any numeric use must parse them first and
     * handle null.
     */
    public String op_name,op_stage, op_closeDate,opp_id,opp_Amount, opp_LeadSource,opp_Probability,opp_Account;

    public String getOp_name() {
        return op_name;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }

    public String getOpp_Probability() {
        return opp_Probability;
    }

    public void setOpp_Probability(String opp_Probability) {
        this.opp_Probability = opp_Probability;
    }

    public String getOpp_Account() {
        return opp_Account;
    }

    public void setOpp_Account(String opp_Account) {
        this.opp_Account = opp_Account;
    }

    public String getOpp_Amount() {
        return opp_Amount;
    }

    public void setOpp_Amount(String opp_Amount) {
        this.opp_Amount = opp_Amount;
    }

    public String getOpp_LeadSource() {
        return opp_LeadSource;
    }

    public void setOpp_LeadSource(String opp_LeadSource) {
        this.opp_LeadSource = opp_LeadSource;
    }

    public String getOp_stage() {
        return op_stage;
    }

    public void setOp_stage(String op_stage) {
        this.op_stage = op_stage;
    }

    public String getOp_closeDate() {
        return op_closeDate;
    }

    public void setOp_closeDate(String op_closeDate) {
        this.op_closeDate = op_closeDate;
    }

    public String getOpp_id() {
        return opp_id;
    }

    public void setOpp_id(String opp_id) {
        this.opp_id = opp_id;
    }
}
