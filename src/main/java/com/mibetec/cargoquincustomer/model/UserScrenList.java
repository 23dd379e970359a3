/*
 * Holds one row of the user-screen data returned by the server. Gson fills it from the JSON keys
 * named in the @SerializedName annotations, and callers read it back through plain getters and
 * setters. Every field is a String, so sort orders and flags such as IsActive and AllowView arrive
 * as text and need parsing before numeric comparison or boolean tests. The class keeps no
 * invariants: any field left out of the JSON stays null, and the setters accept any value, null
 * included.
 */
package com.mibetec.cargoquincustomer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so Java derives one from the class shape;
 * adding, removing or retyping a field changes it and makes previously serialized instances fail
 * to load.
 */
public class UserScrenList implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read or write them directly and
     * bypass the accessors. The JSON key comes from the annotation, not the field name, so
     * renaming a field keeps the wire format, but editing an annotation string breaks the mapping.
     */
    @SerializedName("Id")
    String Id;

    @SerializedName("ModuleName")
    String ModuleName;

    @SerializedName("ActiveModuleName")
    String ActiveModuleName;

    /**
     * Sort orders are text, so a plain string comparison puts "10" before "2"; parse them to
     * numbers before sorting. Gson's String adapter accepts a JSON number here and stores its
     * text.
     */
    @SerializedName("ModuleSortOrder")
    String ModuleSortOrder;

    @SerializedName("ModuleImagePath")
    String ModuleImagePath;

    @SerializedName("ScreenName")
    String ScreenName;

    @SerializedName("ScreenSortOrder")
    String ScreenSortOrder;

    @SerializedName("ScreenImagePath")
    String ScreenImagePath;

    @SerializedName("ScreenNameInEng")
    String ScreenNameInEng;

    @SerializedName("ScreenUrl")
    String ScreenUrl;

    @SerializedName("ScreenCss")
    String ScreenCss;

    @SerializedName("AppType")
    String AppType;

    @SerializedName("ParentModuleName")
    String ParentModuleName;

    @SerializedName("ParentModuleSortingOrder")
    String ParentModuleSortingOrder;

    @SerializedName("StaticModuleName")
    String StaticModuleName;

    /**
     * Time is kept as raw text with no parsing or format check, so any date handling is left to
     * the reader.
     */
    @SerializedName("Time")
    String Time;

    @SerializedName("CustomerId")
    String CustomerId;

    /**
     * IsActive and AllowView are strings as well; Gson stores a JSON boolean as "true" or "false",
     * so tests must compare text rather than read a boolean.
     */
    @SerializedName("IsActive")
    String IsActive;

    @SerializedName("AllowView")
    String AllowView;

    @SerializedName("CQCustomerName")
    String CQCustomerName;

    @SerializedName("CustomerName")
    String CustomerName;

    @SerializedName("Details")
    String Details;

    @SerializedName("Type")
    String Type;

    @SerializedName("ScreenId")
    String ScreenId;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getActiveModuleName() {
        return ActiveModuleName;
    }

    public void setActiveModuleName(String activeModuleName) {
        ActiveModuleName = activeModuleName;
    }

    public String getModuleSortOrder() {
        return ModuleSortOrder;
    }

    public void setModuleSortOrder(String moduleSortOrder) {
        ModuleSortOrder = moduleSortOrder;
    }

    public String getModuleImagePath() {
        return ModuleImagePath;
    }

    public void setModuleImagePath(String moduleImagePath) {
        ModuleImagePath = moduleImagePath;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getScreenSortOrder() {
        return ScreenSortOrder;
    }

    public void setScreenSortOrder(String screenSortOrder) {
        ScreenSortOrder = screenSortOrder;
    }

    public String getScreenImagePath() {
        return ScreenImagePath;
    }

    public void setScreenImagePath(String screenImagePath) {
        ScreenImagePath = screenImagePath;
    }

    public String getScreenNameInEng() {
        return ScreenNameInEng;
    }

    public void setScreenNameInEng(String screenNameInEng) {
        ScreenNameInEng = screenNameInEng;
    }

    public String getScreenUrl() {
        return ScreenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        ScreenUrl = screenUrl;
    }

    public String getScreenCss() {
        return ScreenCss;
    }

    public void setScreenCss(String screenCss) {
        ScreenCss = screenCss;
    }

    public String getAppType() {
        return AppType;
    }

    public void setAppType(String appType) {
        AppType = appType;
    }

    public String getParentModuleName() {
        return ParentModuleName;
    }

    public void setParentModuleName(String parentModuleName) {
        ParentModuleName = parentModuleName;
    }

    public String getParentModuleSortingOrder() {
        return ParentModuleSortingOrder;
    }

    public void setParentModuleSortingOrder(String parentModuleSortingOrder) {
        ParentModuleSortingOrder = parentModuleSortingOrder;
    }

    public String getStaticModuleName() {
        return StaticModuleName;
    }

    public void setStaticModuleName(String staticModuleName) {
        StaticModuleName = staticModuleName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getAllowView() {
        return AllowView;
    }

    public void setAllowView(String allowView) {
        AllowView = allowView;
    }

    public String getCQCustomerName() {
        return CQCustomerName;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * only rewrite the parameter, and the field would stay unchanged.
     */
    public void setCQCustomerName(String CQCustomerName) {
        this.CQCustomerName = CQCustomerName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getScreenId() {
        return ScreenId;
    }

    public void setScreenId(String screenId) {
        ScreenId = screenId;
    }
}
