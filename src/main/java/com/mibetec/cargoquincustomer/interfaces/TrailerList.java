package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.SKUDetails;

/**
 * Callback passing SKUDetails on to the trailer list.
 */
public interface TrailerList {
    void trailerlist(SKUDetails skuDetails);
}
