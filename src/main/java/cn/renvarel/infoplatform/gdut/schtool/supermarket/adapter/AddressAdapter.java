/*
 * Binds a list of delivery addresses to list rows, showing each address, its phone number and a
 * check icon that follows the address's selected flag. Rows are inflated once and reused through
 * an AddressViewHolder kept in the row's tag, so getView resets every field it sets on each bind.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Address;

import java.util.ArrayList;

/**
 * 
 * 配送地址ListView的适配器
 */
public class AddressAdapter extends BaseAdapter {

	Context context;

	/**
	 * Backing list read directly by getCount, getAddress and getView; changes to it appear only
	 * after the adapter is notified.
	 */
	ArrayList<Address> addresses;

	public AddressAdapter(Context context, ArrayList<Address> addresses) {
		this.addresses = addresses;
		this.context = context;
	}

	public Address getAddress(int position) {
		return addresses.get(position);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are looked up once and stored in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.supermarket_distribution_list_item, null);
			holder = new AddressViewHolder(this);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_distrubution_item_to_address);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_distrubution_item_to_telephone);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.iv_supermarket_distribution_item_is_selected);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}

		Address address = addresses.get(position);
		holder.addressView.setText(address.address);
		holder.phoneView.setText(address.telephone);
		// The unselected icon is set first so a reused row that last showed a selected address is
		// reset; only a selected address switches to the chosen icon.
		holder.selectedView.setImageResource(R.drawable.supermarket_not_choose);
		if (address.selected) {
			holder.selectedView
					.setImageResource(R.drawable.supermarket_choose);
		}

		return convertView;
	}
}
