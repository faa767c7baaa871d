/*
 * Callback for a Contact list fetch: Success gets the list, Error the exception.
 */
package com.ca.ctm.Interface;

import com.ca.ctm.Model.Contact;

import java.util.List;

public interface resultInterface {
    public void Success(List<Contact> contact);
    public void Error(Exception e);
}
