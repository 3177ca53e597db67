/*
 * Lowers one cart row's quantity by one. It finds the row whose "foodid" matches, then updates or
 * removes that row. It mirrors the change in FastfoodCart and refreshes the list and total.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.view.View;

import java.util.Map;

class CartDecrementListener implements View.OnClickListener {
	private final String foodId;
	private final String quantity;
	final ShoppingCartAdapter adapter;

	CartDecrementListener(ShoppingCartAdapter adapter, String foodId,
			String quantity) {
		this.adapter = adapter;
		this.foodId = foodId;
		this.quantity = quantity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < adapter.items.size(); i++) {
			Map<String, Object> map = (Map<String, Object>) adapter.items.get(i);
			String strcompare = map.get("foodid").toString();
			if (strcompare.equals(foodId)) {
				// The quantity parsed here is the string captured when this listener was built,
				// not the map's value; for example, "3" becomes 2 and "2份".
				int quan = Integer.parseInt(quantity);
				if (quan > 1) {
					((Map<String, Object>) adapter.items.get(i))
							.remove("quantity");
					((Map<String, Object>) adapter.items.get(i))
							.remove("strquantity");
					((Map<String, Object>) adapter.items.get(i)).put(
							"quantity", quan - 1);
					((Map<String, Object>) adapter.items.get(i)).put(
							"strquantity", --quan + "份");
				} else {
					// A row whose quantity is 1 is dropped instead of reaching zero.
					adapter.items.remove(i);
				}
				// map was fetched before any removal, so its name and prices stay readable after
				// remove(i).
				float fprice = Float.parseFloat(map.get("unitFloattprice")
						.toString());
				FastfoodCart.removeFromCart(Integer.parseInt(strcompare), map
						.get("foodname").toString(), fprice, map.get(
						"unitprice").toString(), Integer.parseInt(map.get(
						"promoteType").toString()));
				adapter.notifyDataSetChanged();
				adapter.updateTotal();
				// Stops after the first match, so at most one row changes per click.
				return;
			}
		}
	}
}
