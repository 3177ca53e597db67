/*
 * Holds one LafManageAdapter row's child views so recycled rows skip repeated findViewById
 * lookups; the adapter fills the fields and keeps the holder as the row's tag.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {

    public TextView title;
	public TextView browseCount;
	public TextView commentCount;
	public TextView publishTime;
	public CheckBox deleteCheck;
	
	final LafManageAdapter owner;
	
	public ViewHolder(LafManageAdapter mOwner)
	{
		owner = mOwner;
	}
	
}
