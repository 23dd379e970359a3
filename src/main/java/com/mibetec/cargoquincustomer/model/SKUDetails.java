/*
 * Describes a SKU entry as text fields. Gson maps them through @SerializedName, which keeps the
 * JSON keys CustomerProductId, Id, REQFolio and SKU fixed even if a field is renamed. Implementing
 * Serializable allows Java object serialization.
 */
package com.mibetec.cargoquincustomer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SKUDetails implements Serializable {

    @SerializedName("CustomerProductId")
    String CustomerProductId;
    @SerializedName("Id")
    String Id;
    @SerializedName("REQFolio")
    String REQFolio;
    @SerializedName("SKU")
    String SKU;

    public String getCustomerProductId() {
        return CustomerProductId;
    }

    public void setCustomerProductId(String customerProductId) {
        CustomerProductId = customerProductId;
    }

    public String getSKU() {
        return SKU;
    }

    /**
     * this.SKU is required because the parameter shadows the field.
     */
    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getREQFolio() {
        return REQFolio;
    }

    public void setREQFolio(String REQFolio) {
        this.REQFolio = REQFolio;
    }

}
