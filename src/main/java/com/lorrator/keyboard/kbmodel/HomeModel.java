package com.lorrator.keyboard.kbmodel;

/**
 * One home screen tile: its icon drawable and title.
 */
public class HomeModel {
    private final int icon;
    private final String title;

    public HomeModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
