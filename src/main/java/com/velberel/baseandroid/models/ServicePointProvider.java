/*
 * Groups the service points of one provider with its name, template type, icon version and
 * description. It is a plain holder without Parcelable support. getServicePoints/setServicePoints
 * and getServicePointInfos/setServicePointInfos read and write the same servicePoints array, so
 * either pair sees changes made through the other.
 */
package com.velberel.baseandroid.models;

public class ServicePointProvider {
    private int id;
    private String name;
    private int templateType;
    private int iconVersion;
    private String description;

    private ServicePointInfo[] servicePoints;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ServicePointInfo[] getServicePoints() {
        return servicePoints;
    }

    public void setServicePoints(ServicePointInfo[] servicePoints) {
        this.servicePoints = servicePoints;
    }

    public ServicePointProvider() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getIconVersion() {
        return iconVersion;
    }

    public void setIconVersion(int iconVersion) {
        this.iconVersion = iconVersion;
    }

    public ServicePointInfo[] getServicePointInfos() {
        return servicePoints;
    }

    public void setServicePointInfos(ServicePointInfo[] servicePoints) {
        this.servicePoints = servicePoints;
    }

    /**
     * description is not set here and stays null until setDescription is called; the array is
     * stored as passed, not copied.
     */
    public ServicePointProvider(int id, String name, int templateType, int iconVersion, ServicePointInfo[] servicePoints) {
        this.id = id;
        this.name = name;
        this.templateType = templateType;
        this.iconVersion = iconVersion;
        this.servicePoints = servicePoints;
    }

}
