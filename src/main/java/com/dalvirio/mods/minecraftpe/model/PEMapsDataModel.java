/*
 * Describes one item as parsed by Gson from JSON. Each private field is bound to a snake_case key
 * through @SerializedName, and plain getters and setters expose it. Serializable lets instances be
 * written with Java serialization, for example into a Bundle. Every field except unique_id is a
 * String, including size, priority and position, so any numeric use needs parsing by the caller.
 */
package com.dalvirio.mods.minecraftpe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PEMapsDataModel implements Serializable {
 
    /**
     * Gson fills this int from "unique_id", and a missing key leaves it 0.
     */
    @SerializedName("unique_id")
    private int uniqueID;
	/**
	 * String fields whose key is missing from the JSON stay null.
	 */
	@SerializedName("data_name")
    private String dataName;
	@SerializedName("data_description")
    private String dataDescription;
	@SerializedName("data_image")
    private String dataImage;
	@SerializedName("data_bundle")
    private String dataBundle;
    @SerializedName("data_pack")
    private String dataPack;
	@SerializedName("data_size")
    private String dataSize;
	/**
	 * The supported version is kept as text exactly as received.
	 */
	@SerializedName("data_support_version")
    private String dataSupportVersion;
	/**
	 * Priority and position are strings, so comparing them as text puts "10" before "9".
	 */
	@SerializedName("data_priority")
    private String dataPriority;
    @SerializedName("data_position")
    private String dataPosition;
    

    public int getUniqueID() {
        return uniqueID;
    }
    
    public String getDataName() {
    	return dataName;
    }

    public String getDataDescription() {
		return dataDescription;
	}

    public String getDataImage() {
		return dataImage;
	}

	public String getDataBundle() {
		return dataBundle;
	}

    public String getDataPack() {
		return dataPack;
	}

    public String getDataSize() {
		return dataSize;
	}

    public String getDataSupportVersion() {
		return dataSupportVersion;
	}

    public String getDataPriority() {
		return dataPriority;
	}
	
	public String getDataPosition() {
		return dataPosition;
	}
	
    
    
    /**
     * The setters assign fields directly without validation, so any value, including null for
     * strings, is accepted.
     */
    public void setUniqueID(int uniqueID) {
		this.uniqueID = uniqueID;
	}
    
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public void setDataDescription(String dataDescription) {
		this.dataDescription = dataDescription;
	}

    public void setDataImage(String dataImage) {
		this.dataImage = dataImage;
	}

	public void setDataBundle(String dataBundle) {
		this.dataBundle = dataBundle;
	}

    public void setDataPack(String dataPack) {
		this.dataPack = dataPack;
	}

    public void setDataSize(String dataSize) {
		this.dataSize = dataSize;
	}

    public void setDataSupportVersion(String dataSupportVersion) {
		this.dataSupportVersion = dataSupportVersion;
	}

    public void setDataPriority(String dataPriority) {
		this.dataPriority = dataPriority;
	}
	
	public void setDataPosition(String dataPosition) {
		this.dataPosition = dataPosition;
	}
	
    
}
