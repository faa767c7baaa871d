/*
 * Base holder with public name, email and phone strings, extended by Contact.
 */
package com.ca.ctm.Model;

public class PhoneContacts {
    public String name, email, phone;

}
