package com.mibetec.cargoquincustomer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SKUSearchModel {

    String Status;
    @SerializedName("Details")
    List<SKUDetails> CustomerAndWareHouseModels = new ArrayList<>();

    public String getStatus() {
        return Status;
    }

    public List<SKUDetails> getCustomerAndWareHouseModels() {
        return CustomerAndWareHouseModels;
    }
}
