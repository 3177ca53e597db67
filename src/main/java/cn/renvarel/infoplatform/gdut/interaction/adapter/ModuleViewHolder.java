/*
 * Caches the icon, badge, title and tagline views of one ModuleAdapter grid cell so they are
 * looked up once per inflated cell.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ModuleViewHolder {

    final ModuleAdapter adapter;

    ImageView icon;

    TextView newNumView;

    TextView titleView;

    TextView tipView;

    ModuleViewHolder(ModuleAdapter adapter) {
        this.adapter = adapter;
    }
}
