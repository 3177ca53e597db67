/*
 * Hosts the fast food section as four tab pages: promotions, menu, shopping cart and orders.
 * TabFragmentController switches them from a RadioGroup, and FastfoodTabListener reacts to each
 * switch. Each time onCreate runs, it puts the activity, the cart count TextView and a transparent
 * full-window overlay into public static fields. Code relies on the position of each fragment in
 * the list: index 2 must stay the ShoppingCartFragment, because both onActivityResult here and
 * FastfoodTabListener cast to it.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.TabFragmentController;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子商务Activity
 */
public class Fastfood extends FragmentActivity {

	private RadioGroup tabGroup;

	/**
	 * 页面全局View
	 */
	public static ViewGroup overlayLayout;

	/**
	 * Adds a transparent LinearLayout that fills the decor view, so it sits above the content view
	 * set by setContentView; the result is stored in overlayLayout.
	 */
	private ViewGroup createOverlay() {
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.setBackgroundResource(android.R.color.transparent);
		decor.addView(layout);

		return layout;
	}

	public List fragments = new ArrayList<>();

	public static Fastfood instance;

	/**
	 * 购物车 显示数量TextView
	 */
	public static TextView orderTextView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on resultCode 1, whatever the requestCode, by telling the cart fragment at
		// index 2 to show its success state.
		if (1 == resultCode) {
			((ShoppingCartFragment) fragments.get(2)).showOrderSuccess();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fastfood_home);

		// 添加显示的fragment到fragmentList中
		fragments.add(new PromotionsFragment());
		fragments.add(new MenuFragment());
		// Third in the list, so it gets index 2, the index that the cart casts elsewhere depend
		// on.
		fragments.add(new ShoppingCartFragment());
		fragments.add(new OrdersFragment());
		overlayLayout = createOverlay();
		instance = this;
		tabGroup = (RadioGroup) findViewById(R.id.fastfood_hometab_rg);
		orderTextView = (TextView) findViewById(R.id.fastfood_order_textview);
		TabFragmentController tabView = new TabFragmentController(this,
				fragments, R.id.fastfood_tabhome_content, tabGroup);
		tabView.setListener(new FastfoodTabListener(this, tabView));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.b(this);
	}

}
