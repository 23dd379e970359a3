/*
 * Single-method callback that passes one CustomerAndWareHouseModel to selectCheckBoxEndCustomer.
 */
package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.CustomerAndWareHouseModel;

public interface SelectCheckBoxEndCustomer {
    void selectCheckBoxEndCustomer(CustomerAndWareHouseModel customerAndWareHouseModel);

}
