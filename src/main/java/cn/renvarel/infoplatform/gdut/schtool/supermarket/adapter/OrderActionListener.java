/*
 * Callback through which OrderAdapter hands a single order to its owner.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

public interface OrderActionListener {
    void onOrderAction(Order order);
}
