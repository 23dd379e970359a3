/*
 * Pairs a Status string with a GetDetailsByName object that starts as a new instance, so
 * getDetails returns non-null until setDetails(null) is called.
 */
package com.mibetec.cargoquincustomer.model;

public class SkuSelectModel {

    String Status;
    GetDetailsByName Details = new GetDetailsByName();

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public GetDetailsByName getDetails() {
        return Details;
    }

    public void setDetails(GetDetailsByName details) {
        Details = details;
    }
}
