/*
 * Immutable: all three fields are final and set in the constructor. drawableRes is an Android
 * drawable resource id, and the colour string is passed on unchanged, with no check of its format.
 */
package com.calveren.model;

/** An entry of an options legend: its icon, title and colour ("#rrggbb", or "" for none). */
public class MenuOption {
    private final int drawableRes;
    private final String title;
    private final String colorHex;

    public MenuOption(int drawableRes, String title, String colorHex) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.colorHex = colorHex;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public String getColorHex() {
        return colorHex;
    }
}
