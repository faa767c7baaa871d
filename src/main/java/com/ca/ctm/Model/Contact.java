/*
 * A PhoneContacts with an added id; its own name, email and phone fields hide the parent's fields
 * of the same names.
 */
package com.ca.ctm.Model;

public class Contact extends PhoneContacts{
    public String id, name, email, phone;
}
