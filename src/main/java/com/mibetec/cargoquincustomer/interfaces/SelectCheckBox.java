package com.mibetec.cargoquincustomer.interfaces;

import com.mibetec.cargoquincustomer.model.MyDetails;

public interface SelectCheckBox {
    void selcetCheckBox(MyDetails myDetails);

}
