/*
 * Callback with Success for a list of AccountsModel and Error for an exception.
 */
package com.ca.ctm.Interface;

import com.ca.ctm.Model.AccountsModel;

import java.util.List;

public interface resultInterfaceForAccount {
    public void Success(List<AccountsModel> contact);
    public void Error(Exception e);
}
