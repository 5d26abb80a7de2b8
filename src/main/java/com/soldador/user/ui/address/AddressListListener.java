/*
 * Callbacks an address list uses to ask for deleting or editing an address.
 */
package com.soldador.user.ui.address;

import com.soldador.base.entity.GSAddress;

public interface AddressListListener {   //回调函数的类和方法。
       void deleteItem(GSAddress address);

       void editItem(GSAddress address);

}
