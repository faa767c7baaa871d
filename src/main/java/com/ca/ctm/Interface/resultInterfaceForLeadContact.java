/*
 * Callback that delivers a list of raw JSONObject items on Success or an exception on Error.
 */
package com.ca.ctm.Interface;

import java.util.List;

import org.json.JSONObject;

public interface resultInterfaceForLeadContact {
    public void Success(List<JSONObject> contact);
    public void Error(Exception e);
}
