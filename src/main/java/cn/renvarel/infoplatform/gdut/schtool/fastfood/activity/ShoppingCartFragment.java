/*
 * Displays the contents of the static FastfoodCart.cart as a list of row maps, which
 * ShoppingCartAdapter binds to row views. cartData is one list shared with the adapter, which is
 * passed it twice along with the bottom bar, submit button and order-count text. To rebuild the
 * rows, the code clears the adapter's items, appends one map per cart entry and then notifies the
 * adapter. onResume does this each time the fragment becomes visible, and refreshCart repeats it
 * for callers elsewhere. When the cart is empty, the list and bottom bar are hidden and the empty
 * text is shown; showOrderSuccess can change that text.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodCart;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.ShoppingCartAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartFragment extends Fragment
{
	/**
	 * Created in onCreate; in this class it is only ever dismissed, in onDestroy.
	 */
	private Dialog loadingDialog;
	private ListView cartListView;
	private TextView emptyText, orderNumText;
	private LinearLayout bottomLayout;
	private Button submitButton;
	public ShoppingCartAdapter shoppingCartAdapter;
	/**
	 * Only foodname, unitprice, strquantity and subtract are bound to views by the adapter's
	 * arrays. The other keys travel in each map but are not mapped to a view.
	 */
	private List cartData = new ArrayList(); // 购物车商品，用来显示哦~~

	private void initLoadingDialog()
	{
		loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());
	}

	public void refreshCart() // 刷新购物车界面，用于外部调用
	{
		// Does nothing while the adapter is null, which is before onCreateView, or while it holds
		// no rows. Refilling an empty list is left to onResume.
		if (shoppingCartAdapter != null && !shoppingCartAdapter.isEmpty())
		{
			if (!shoppingCartAdapter.isEmpty())
				shoppingCartAdapter.clearItems();

			if (FastfoodCart.cart.size() > 0) // 购物车袋中有东西时
			{
				cartListView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);

				for (int i = 0; i < FastfoodCart.cart.size(); i++)
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("foodid", FastfoodCart.cart.get(i).getProductId());
					map.put("foodname", FastfoodCart.cart.get(i).getProductName());
					map.put("unitprice", FastfoodCart.cart.get(i).getPriceText());
					map.put("unitFloattprice", FastfoodCart.cart.get(i).getPromoPrice());
					map.put("promoteType", FastfoodCart.cart.get(i).getPromoType());
					// The count is shown with a unit suffix, so a sales value of 3 becomes "3份".
					// The raw number is also kept under "quantity".
					map.put("strquantity", FastfoodCart.cart.get(i).getProductSales() + "份");
					map.put("quantity", FastfoodCart.cart.get(i).getProductSales());
					map.put("subtract", "减一");

					cartData.add(map);
				}

				if (cartData.size() > 0)
				{
					shoppingCartAdapter.notifyDataSetChanged();
				}
			}
			else
			// 购物车袋中没东西
			{
				cartListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Changes only the text; whether it is visible depends on the last rebuild having found the
	 * cart empty.
	 */
	public void showOrderSuccess()
	{// 显示下单成功！
		emptyText.setText("下单成功了，多谢支持哈！觉得还可以，五星评价哦");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initLoadingDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fastfood_tab3_shoppingcart, container, false); // false代表不返回根，true代表返回根
		emptyText = (TextView) v.findViewById(R.id.fastfood_shoppingcart_none);
		orderNumText = (TextView) v.findViewById(R.id.fastfood_shoppingcart_order_num);
		bottomLayout = (LinearLayout) v.findViewById(R.id.fastfood_shoppingcart_bottom);
		submitButton = (Button) v.findViewById(R.id.fastfood_shoppingcart_submit_order_btn);
		cartListView = (ListView) v.findViewById(R.id.fastfood_shoppingcart_listview);

		// Each key in the string array fills the view id at the same position in the int array,
		// for example foodname into the foodname TextView.
		shoppingCartAdapter = new ShoppingCartAdapter(getActivity(), cartData,
				R.layout.fastfood_shoppingcart_listview_item, new String[] { "foodname", "unitprice", "strquantity",
						"subtract" }, new int[] { R.id.fastfood_shoppingcart_list_foodname,
				R.id.fastfood_shoppingcart_list_unitprice, R.id.fastfood_shoppingcart_list_quantity,
				R.id.fastfood_shoppingcart_list_subtract },
				cartData, bottomLayout, submitButton, orderNumText);

		cartListView.setAdapter(shoppingCartAdapter);

		return v;
	}

	@Override
	public void onDestroy()
	{
		// Cannot be null here because onCreate always builds the dialog.
		if (loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		com.e.a.f.b("MainScreen");
	}

	@Override
	public void onResume()
	{
		super.onResume();

		com.e.a.f.a("MainScreen");

		// Cleared first because the loop below appends one new map per cart entry on every resume.
		if (!shoppingCartAdapter.isEmpty())
			shoppingCartAdapter.clearItems();

		if (FastfoodCart.cart.size() > 0) // 购物车袋中有东西时
		{
			cartListView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);

			for (int i = 0; i < FastfoodCart.cart.size(); i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("foodid", FastfoodCart.cart.get(i).getProductId());
				map.put("foodname", FastfoodCart.cart.get(i).getProductName());
				map.put("unitprice", FastfoodCart.cart.get(i).getPriceText());
				map.put("unitFloattprice", FastfoodCart.cart.get(i).getPromoPrice());
				map.put("promoteType", FastfoodCart.cart.get(i).getPromoType());
				map.put("strquantity", FastfoodCart.cart.get(i).getProductSales() + "份");
				map.put("quantity", FastfoodCart.cart.get(i).getProductSales());
				map.put("subtract", "减一");

				cartData.add(map);
			}

			if (cartData.size() > 0)
			{
				shoppingCartAdapter.notifyDataSetChanged();
			}
		}
		else
		// 购物车袋中没东西
		{
			cartListView.setVisibility(View.GONE);
			// Unlike refreshCart, this branch is reached even when the adapter was already empty.
			bottomLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
}
