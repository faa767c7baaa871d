// Stand-in for the MultiContactPicker library's ContactResult (no registry here serves it): one
// phone contact the user picked.
package com.wafflecopter.multicontactpicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactResult implements Serializable {
    private final String displayName;
    private final List<String> emails = new ArrayList<>();
    private final List<String> phoneNumbers = new ArrayList<>();

    ContactResult(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }
}
