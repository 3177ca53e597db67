/*
 * Shows the results of the last POI search as map markers with a details panel. Results are read
 * from the static PoiSearchState only when the activity extra is "search". They are copied into
 * PoiSearchState.poiList, and selectedIndex is reset, so the shared state matches what this screen
 * shows. onPoiTap records the index, swaps in a one-item overlay with the selected marker, fills
 * the panel and moves the map to the point. onMapTap removes that overlay and hides the panel.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.schmap.data.PoiSearchState;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.poi.QPoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上标出搜索结果，点击标注显示地点详情
 */
public class MapResultMapview extends Activity implements PoiSelectListener {

	private MapView mapView;
	private LinearLayout detailLayout;
	private TextView nameView;
	private TextView addressView;
	private TextView phoneView;
	private SelectedPoiOverlay selectedOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schmap_result);

		mapView = (MapView) findViewById(R.id.mv_map_result);
		detailLayout = (LinearLayout) findViewById(R.id.llyt_map_result_detail);
		nameView = (TextView) findViewById(R.id.tv_map_result_name);
		addressView = (TextView) findViewById(R.id.tv_map_result_address);
		phoneView = (TextView) findViewById(R.id.tv_map_result_phone);
		TextView titleView = (TextView) findViewById(R.id.tv_map_result_title);
		((ImageButton) findViewById(R.id.schmap_result_title_left_button_layout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		titleView.setText(PoiSearchState.keyword == null ? "" : PoiSearchState.keyword);
		detailLayout.setVisibility(View.GONE);
		mapView.getController().setZoom(16);

		// The list starts empty, so a launch without search results still replaces any list left
		// in PoiSearchState by an earlier search.
		List pois = new ArrayList();
		if ("search".equals(getIntent().getStringExtra("activity"))
				&& PoiSearchState.poiResult != null
				&& PoiSearchState.poiResult.getPoiInfoList() != null) {
			pois.addAll(PoiSearchState.poiResult.getPoiInfoList());
		}
		PoiSearchState.poiList = pois;
		PoiSearchState.selectedIndex = 0;

		if (pois.size() == 0) {
			Toast.makeText(this, "没有找到相关地点", Toast.LENGTH_SHORT).show();
			// With no results, no overlay is added and the details panel stays hidden.
			return;
		}
		PoiTapOverlay overlay = new PoiTapOverlay(this,
				getResources().getDrawable(R.drawable.schmap_poi_marker), this, mapView);
		overlay.setPoiItems(pois);
		overlay.setListener(this);
		mapView.getOverlays().add(overlay);
		// The map is centered on the first result; a result without a point leaves the center
		// unchanged.
		GeoPoint first = ((QPoiInfo) pois.get(0)).point;
		if (first != null) {
			mapView.getController().setCenter(first);
		}
		mapView.invalidate();
	}

	@Override
	public void onPoiTap(QPoiInfo poiInfo) {
		// indexOf matches against the list stored in onCreate, and a POI not in that list is
		// ignored.
		int index = PoiSearchState.poiList.indexOf(poiInfo);
		if (index < 0)
			return;
		PoiSearchState.selectedIndex = index;
		// Only one selection overlay exists at a time: the previous one is removed before the new
		// one is added, so earlier selections leave no highlighted markers behind.
		if (selectedOverlay != null) {
			mapView.getOverlays().remove(selectedOverlay);
		}
		List selected = new ArrayList();
		selected.add(poiInfo);
		selectedOverlay = new SelectedPoiOverlay(this,
				getResources().getDrawable(R.drawable.schmap_poi_marker_selected), this, mapView);
		selectedOverlay.setPoiItems(selected);
		selectedOverlay.setListener(this);
		mapView.getOverlays().add(selectedOverlay);

		nameView.setText(poiInfo.name);
		addressView.setText(poiInfo.address == null ? "" : poiInfo.address);
		// The phone line is blank when the phone is null or empty; otherwise it gets the label
		// prefix.
		phoneView.setText(poiInfo.phone == null || poiInfo.phone.length() == 0 ? ""
				: "电话: " + poiInfo.phone);
		detailLayout.setVisibility(View.VISIBLE);
		if (poiInfo.point != null) {
			mapView.getController().animateTo(poiInfo.point);
		}
		mapView.invalidate();
	}

	@Override
	public void onMapTap(GeoPoint pt) {
		if (selectedOverlay != null) {
			mapView.getOverlays().remove(selectedOverlay);
			selectedOverlay = null;
		}
		detailLayout.setVisibility(View.GONE);
		mapView.invalidate();
	}
}
