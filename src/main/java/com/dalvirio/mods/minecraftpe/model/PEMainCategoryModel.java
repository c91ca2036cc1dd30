/*
 * Holds one main-screen category tile: background is a drawable resource id and title is the shown
 * text. The fields are public, so they can be set directly as well as read through the getters.
 */
package com.dalvirio.mods.minecraftpe.model;

/**
 * One entry of the main screen's category list: a background drawable and a title.
 */
public class PEMainCategoryModel {

    public int background;
    public String title;

    public PEMainCategoryModel(int background, String title) {
        this.background = background;
        this.title = title;
    }

    public int getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }
}
