/*
 * Map view listener whose only active callback shows a short toast with the text of a tapped point
 * of interest; the move, animation and snapshot callbacks do nothing.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

class MapViewEventListener implements MKMapViewListener {

	final BaiduMapActivity activity;

	MapViewEventListener(BaiduMapActivity baiduMapActivity) {
		activity = baiduMapActivity;
	}

	/**
	 * 地图移动完成时触发
	 */
	@Override
	public void onMapMoveFinish() {

	}

	/**
	 * 点中地图标注时显示其名称
	 */
	@Override
	public void onClickMapPoi(MapPoi mapPoiInfo) {
		String title = "";
		// A null point of interest shows no toast.
		if (mapPoiInfo != null) {
			title = mapPoiInfo.strText;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 地图完成带动画的操作（如：点击定位）后触发
	 */
	@Override
	public void onMapAnimationFinish() {

	}

	@Override
	public void onGetCurrentMap(Bitmap b) {

	}
}
