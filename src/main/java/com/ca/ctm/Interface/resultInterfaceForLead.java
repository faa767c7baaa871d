/*
 * Callback with Success for a list of LeadModel and Error for an exception.
 */
package com.ca.ctm.Interface;

import com.ca.ctm.Model.LeadModel;

import java.util.List;

public interface resultInterfaceForLead {
    public void Success(List<LeadModel> contact);
    public void Error(Exception e);
}
