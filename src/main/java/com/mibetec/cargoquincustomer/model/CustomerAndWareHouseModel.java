/*
 * Mutable holder that pairs an end customer with a warehouse, all as text, plus a selection flag.
 * The setters do no checking, so every String field is null and the flag is false until something
 * sets them.
 */
package com.mibetec.cargoquincustomer.model;

public class CustomerAndWareHouseModel {
    String EndCustomerId;
    String EndCustomerName;
    String WarehouseId;
    String Warehouse;
    String WarehouseCode;
    /**
     * The only non-text field; isSelected and setSelected read and write it, and it is false on
     * construction.
     */
    boolean isSelected;

    public String getEndCustomerId() {
        return EndCustomerId;
    }

    public void setEndCustomerId(String endCustomerId) {
        EndCustomerId = endCustomerId;
    }

    public String getEndCustomerName() {
        return EndCustomerName;
    }

    public void setEndCustomerName(String endCustomerName) {
        EndCustomerName = endCustomerName;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        WarehouseId = warehouseId;
    }

    public String getWarehouse() {
        return Warehouse;
    }

    public void setWarehouse(String warehouse) {
        Warehouse = warehouse;
    }

    public String getWarehouseCode() {
        return WarehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        WarehouseCode = warehouseCode;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
