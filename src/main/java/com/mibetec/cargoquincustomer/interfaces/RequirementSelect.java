/*
 * Single-method callback that hands one SKUDetails to requirement_data.
 */
package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.SKUDetails;

public interface RequirementSelect {
    void requirement_data(SKUDetails skuDetails);
}
