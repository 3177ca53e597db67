/*
 * Grid adapter for a fixed set of four interaction modules. The icon, title and tagline come from
 * parallel arrays indexed by position, while items supplies the new-item count shown as a badge.
 * updateItems saves the new counts through InteractionUtils and replaces the list contents in
 * place before redrawing.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.ArrayList;

public class ModuleAdapter extends BaseAdapter {

    private Context context;

    private ArrayList items;

    /**
     * The three arrays must stay the same length and order, because getCount uses titleIds.length
     * and getView indexes all of them with one position.
     */
    private int[] iconIds = {R.drawable.interaction_ic_life, R.drawable.interaction_ic_team,
            R.drawable.interaction_ic_knowledge, R.drawable.interaction_ic_major};

    private int[] titleIds = {R.string.gv_interaction_module_life, R.string.gv_interaction_module_team,
            R.string.gv_interaction_module_knowledge, R.string.gv_interaction_module_major};

    private String[] descriptions = {"我是生活点滴,我为自己代言~", "楼上的好文艺→_→", "大家好,我无所不知(￣▽￣)",
            "我的专业一向都很神秘(☆_☆)"};

    public ModuleAdapter(Context context, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Does nothing when either list is null. modules is saved before it is copied into items, and
     * items keeps its identity, so other holders of that list reference stay in sync.
     */
    public void updateItems(ArrayList modules) {
        if (items != null && modules != null) {
            InteractionUtils.saveNewNumbers(context, modules);
            items.clear();
            items.addAll(modules);
            notifyDataSetChanged();
        }
    }

    /**
     * The count is fixed at four regardless of items.size(), so items must hold at least four
     * strings or getView throws.
     */
    @Override
    public int getCount() {
        return titleIds.length;
    }

    /**
     * No item object is exposed; callers must work from the position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.interaction_gv_interaction_module_item_v2,
                    (ViewGroup) null);
            holder = new ModuleViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_interaction_item_image);
            holder.newNumView = (TextView) convertView.findViewById(R.id.tv_interaction_item_module_new_num);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_interaction_item_module_title);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_interaction_item_tip);
            convertView.setTag(holder);
        } else {
            holder = (ModuleViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(iconIds[position]);
        // Each element is cast to String; exactly "0" hides the badge, and any other value,
        // including an empty string, is shown as text.
        String newNum = (String) items.get(position);
        if (newNum.equals("0")) {
            holder.newNumView.setVisibility(View.GONE);
        } else {
            holder.newNumView.setVisibility(View.VISIBLE);
            holder.newNumView.setText(newNum);
        }

        holder.titleView.setText(titleIds[position]);
        holder.tipView.setText(descriptions[position]);
        return convertView;
    }
}
