package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.SKUDetails;

/**
 * Callback taking the SKUDetails of a chosen supplier.
 */
public interface SupplierSelect {
    void supplier_data(SKUDetails skuDetails);
}
