package com.ca.ctm.Model;

/**
 * One entry of the main screen's navigation drawer: its title and icon.
 */
public class MenuItem {
    public String title;
    public int imageId;

    public MenuItem(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }
}
