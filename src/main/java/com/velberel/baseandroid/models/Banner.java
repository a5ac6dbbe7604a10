package com.velberel.baseandroid.models;

/**
 * A home screen banner. action is either the name of a screen to open or a web address.
 */
public class Banner {
    private String name;
    private String title;
    private String content;
    private String imageUrl;
    private boolean border;
    private String action;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getBorder() {
        return border;
    }

    public String getAction() {
        return action;
    }
}
