/*
 * Single-method callback that hands one MyDetails to selectCheckBox.
 */
package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.MyDetails;

public interface SelectCheckBox {
    void selectCheckBox(MyDetails myDetails);

}
