/*
 * Hands a MyDetails to callsetData, the same signature SelectRequirements declares.
 */
package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.MyDetails;

public interface SelectLoadedOutRequirements {
    void callsetData(MyDetails myDetails);
}
