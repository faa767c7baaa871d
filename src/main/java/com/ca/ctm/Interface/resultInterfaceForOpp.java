/*
 * Callback used by OpportunityFragment's filter queries: Success gets the opportunity list, Error
 * the exception.
 */
package com.ca.ctm.Interface;

import com.ca.ctm.Model.OpportunityModel;

import java.util.List;

public interface resultInterfaceForOpp {
    public void Success(List<OpportunityModel> contact);
    public void Error(Exception e);
}
