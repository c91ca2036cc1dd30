/*
 * Pairs a title with a list of PEMapsDataModel items. The constructor stores the list reference as
 * given, and plain getters and setters expose both fields.
 */
package com.dalvirio.mods.minecraftpe.model;

import java.util.List;

public class PEAllTopDataModel {

    public String title;
    public List<PEMapsDataModel> addonsList;

    /**
     * The constructor takes the list first and the title second.
     */
    public PEAllTopDataModel(List<PEMapsDataModel> list, String title) {
        this.addonsList = list;
        this.title = title;
    }

    public List<PEMapsDataModel> getAddonsList() {
        return addonsList;
    }

    public String getTitle() {
        return title;
    }

    public void setAddonsList(List<PEMapsDataModel> addonsList) {
        this.addonsList = addonsList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
