/*
 * Holds a status string and a list of UserScrenList rows; the list starts empty, not null.
 */
package com.mibetec.cargoquincustomer.model;

import java.util.ArrayList;
import java.util.List;

public class UserScreenModel {

    String Status;
    List<UserScrenList> Details = new ArrayList<>();

    public String getStatus() {
        return Status;
    }

    public List<UserScrenList> getDetails() {
        return Details;
    }
}
