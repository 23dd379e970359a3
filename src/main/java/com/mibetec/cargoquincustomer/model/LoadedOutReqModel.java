/*
 * Holds one SKU and its quantity as strings, readable only through getters.
 */
package com.mibetec.cargoquincustomer.model;

public class LoadedOutReqModel {

    String Sku;
    String Quantity;

    public String getSku() {
        return Sku;
    }

    public String getQuantity() {
        return Quantity;
    }
}
