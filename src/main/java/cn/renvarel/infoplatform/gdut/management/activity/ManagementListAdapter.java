/*
 * List adapter for the management menu, where each row shows one label from items and the flag at
 * the same index in checked decides whether the row shows its arrow or a tip marker instead. Rows
 * are inflated once and reused through convertView, and each item's id is simply its position.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 管理列表适配器
 */
public class ManagementListAdapter extends BaseAdapter {

    // 日志标签
    final static String logTag = ManagementListAdapter.class.getSimpleName() + "--";

    Context context;
    /**
     * Row labels; getCount follows this array's length.
     */
    String[] items;
    /**
     * Tip flags read by the same index as items in getView, so the array must be at least as long
     * as items or those rows throw ArrayIndexOutOfBoundsException.
     */
    boolean[] checked;


    public ManagementListAdapter(Context context, String[] items, boolean[] checked) {
        this.context = context;
        this.items = items;
        this.checked = checked;
        // Null arrays become empty ones, so getCount returns 0 rather than throwing.
        if (this.items == null) {
            this.items = new String[0];
        }
        if (this.checked == null) {
            this.checked = new boolean[0];
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; passing parent with attachToRoot false
        // keeps its layout params without adding the row to the list itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.management_main_list_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.btn_management_lv);
        textView.setText(items[position]);

        // 有提示时隐藏箭头并显示提示标记
        final ImageView arrow = (ImageView) convertView
                .findViewById(R.id.iv_management_main_arrow);
        final View tip = convertView.findViewById(R.id.v_management_main_tip);
        // Each branch sets both views because a recycled row may still carry another position's
        // state; a row reused from a tipped position whose flag is false gets its arrow back and
        // loses the tip.
        if (this.checked[position]) {
            arrow.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            tip.setVisibility(View.GONE);
        }

        return convertView;

    }

}
