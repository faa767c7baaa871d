/*
 * Holds one record of several kinds, tagged by an int FilterType that matches one of six constants
 * numbered 0 to 5. The constructor stores its eleven arguments as given; FilterType has a getter
 * but no setter, while created_date has both.
 */
package com.ca.ctm.Model;

public class AllDataModel {
    /**
     * The constructor does not check FilterType against these codes, so any int is stored and
     * returned by getFilterType.
     */
    public static final int FilterType_task = 0;
    public static final int FilterType_email = 1;
    public static final int FilterType_ennote = 2;
    public static final int FilterType_event = 3;
    public static final int FilterType_call = 4;
    public static final int FilterType_note = 5;

    public int getFilterType() {
        return FilterType;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String id, subject, status, description, tasksubtype, name, filter, extra,  created_date, priority;
    public int  FilterType;

    /**
     * All arguments after the first are Strings, so swapping two, such as subject and status,
     * still compiles but stores each in the other's field.
     */
    public AllDataModel(int FilterType, String _id, String subject, String status, String description, String tasksubtype, String name, String _filter, String extra, String created_date, String priority) {
        this.FilterType = FilterType;
        this.id = _id;
        this.subject = subject;
        this.status = status;
        this.description = description;
        this.tasksubtype = tasksubtype;
        this.name = name;
        this.filter = _filter;
        this.extra = extra;
        this.created_date = created_date;
        this.priority = priority;
    }

}
