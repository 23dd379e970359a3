/*
 * Pairs a warehouse name with a selection flag; isSelected is package-private, defaults to false,
 * and uses the boolean accessor pair isSelected/setSelected.
 */
package com.mibetec.cargoquincustomer.model;

public class MyDetails {
    private String WarehouseName;
    boolean isSelected;

    public String getWarehouseName() {
        return WarehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        WarehouseName = warehouseName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
