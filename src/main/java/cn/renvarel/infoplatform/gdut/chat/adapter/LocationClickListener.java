/*
 * Opens a map screen for a tapped location message.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.BaiduMapActivity;

import com.easemob.util.LatLng;

class LocationClickListener implements View.OnClickListener {
    final ChatAdapter chatAdapter;
    LatLng location;
    String address;

    /**
     * 构造位置点击监听器，依赖LatLng和地址，chatAdapter为外部类
     */
    public LocationClickListener(ChatAdapter adapter, LatLng loc, String addr) {
        chatAdapter = adapter;
        location = loc;
        address = addr;
    }

    @Override
    public void onClick(View view) {
        // The intent is built from the adapter's context but started from its activity. Both must
        // be set on the ChatAdapter.
        Intent intent = new Intent(chatAdapter.context, BaiduMapActivity.class);
        // BaiduMapActivity reads the extras "latitude", "longitude" and "address".
        intent.putExtra("latitude", location.latitude);
        intent.putExtra("longitude", location.longitude);
        intent.putExtra("address", address);
        chatAdapter.activity.startActivity(intent);
    }
}
