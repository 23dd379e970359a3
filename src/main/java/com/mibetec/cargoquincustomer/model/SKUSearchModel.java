/*
 * Holds a status string and a list of SKUDetails; the list starts empty, not null.
 */
package com.mibetec.cargoquincustomer.model;

import java.util.ArrayList;
import java.util.List;

public class SKUSearchModel {

    String Status;
    List<SKUDetails> Details = new ArrayList<>();

    public String getStatus() {
        return Status;
    }

    public List<SKUDetails> getDetails() {
        return Details;
    }
}
