/*
 * Holds one entry's name, email, phone, id and type strings, plus an ImageView reference.
 */
package com.ca.ctm.Model;

import android.widget.ImageView;

public class ContactLead {
    public String name;
    public String email;
    public String phone;
    public String id;
    public String type;
    public ImageView typeImage;
}
