/*
 * Holds the seven views of one manage-list row so ManageListAdapter can rebind a recycled row
 * without looking them up again; adapter is the owning adapter.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder
{
    public TextView name;

    public TextView author;

    public TextView publisher;

    public TextView isbn;

    public TextView addTime;

    public TextView fee;

    public CheckBox checkBox;

    final ManageListAdapter adapter;

    public ViewHolder(ManageListAdapter adapter)
    {
        this.adapter = adapter;
    }

}
