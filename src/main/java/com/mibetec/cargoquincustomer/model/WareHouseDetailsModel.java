/*
 * Holds a status string and a list of CustomerAndWareHouseModel rows; the list starts empty, not
 * null.
 */
package com.mibetec.cargoquincustomer.model;

import java.util.ArrayList;
import java.util.List;

public class WareHouseDetailsModel {

    String Status;
    List<CustomerAndWareHouseModel> Details = new ArrayList<>();

    public String getStatus() {
        return Status;
    }

    public List<CustomerAndWareHouseModel> getDetails() {
        return Details;
    }
}
