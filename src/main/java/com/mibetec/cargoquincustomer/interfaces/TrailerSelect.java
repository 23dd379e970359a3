package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.SKUDetails;

/**
 * Callback taking the SKUDetails of a chosen trailer.
 */
public interface TrailerSelect {
    void trailer_data(SKUDetails skuDetails);
}
