/*
 * Holds a status string and a list of requirement details; Details starts as an empty list.
 */
package com.mibetec.cargoquincustomer.model;

import java.util.ArrayList;
import java.util.List;

public class RequirementListModel {

    String Status;
    List<RequirementDetails> Details = new ArrayList<>();

    public String getStatus() {
        return Status;
    }

    public List<RequirementDetails> getDetails() {
        return Details;
    }
}
