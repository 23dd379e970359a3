/*
 * Hands a MyDetails to callsetData; one method can implement both interfaces.
 */
package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.MyDetails;

public interface SelectRequirements {
    void callsetData(MyDetails myDetails);
}
