/*
 * Holds one banner's fields: an int ID and type, plus name, description, image, URL, button text
 * and status as strings. All fields are public and set by the constructor, which does no checks.
 */
package com.dalvirio.mods.minecraftpe.model;

public class PEBannerModel {
    
    public int bannerId;
    public String bannerName;
    public String bannerDescription;
    public String bannerImage;
    public String bannerUrl;
    public String bannerButton;
    public int bannerType;
    public String bannerStatus;
    
    /**
     * Arguments map in order to the fields, and type is an int while status is a String.
     */
    public PEBannerModel(int id, String name, String desc, String image, String url, String button, int type, String status) {
        
        this.bannerId = id;
        this.bannerName = name;
        this.bannerDescription = desc;
        this.bannerImage = image;
        this.bannerUrl = url;
        this.bannerButton = button;
        this.bannerType = type;
        this.bannerStatus = status;
        
    }
    
}
