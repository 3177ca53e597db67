package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import com.tencent.mapapi.map.QSearch;

/**
 * 周边搜索：按关键字搜索所在城市，或按分类搜索当前位置周边
 */
public class MapSearch extends Activity {

	// 搜索的中心坐标(微度)，由MapSchool传入
	int longitude;
	int latitude;
	QSearch poiSearcher;
	EditText keywordEdit;

	TextView teachBuildingButton, technoloBuildingButton, experimentButton,
			scienceButton, administrativeButton, canteenButton, yummyButton,
			snackButton, hotpotButton, sweetButton, sichuanButton, kfcButton,
			ktvButton, cafeButton, barButton, fitnessButton, internetBarButton,
			scenicSpotButton, busStationButton, metroStationButton,
			railwayTicketButton, atmButton, supermarketButton, hospitalButton,
			drugstoreButton, retailButton, bankButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schmap_search);

		longitude = getIntent().getIntExtra("longitude", 0);
		latitude = getIntent().getIntExtra("latitude", 0);
		poiSearcher = new QSearch(this, new PoiSearchListener(this));

		keywordEdit = (EditText) findViewById(R.id.et_map_search_keyword);
		((Button) findViewById(R.id.btn_map_search_commit))
				.setOnClickListener(new PoiSearchClickListener(this));
		((ImageButton) findViewById(R.id.schmap_search_title_left_button_layout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		View.OnClickListener categoryListener = new CategorySearchListener(this);
		teachBuildingButton = category(R.id.teachbuilding_nearby, categoryListener);
		technoloBuildingButton = category(R.id.technolobuilding_nearby, categoryListener);
		experimentButton = category(R.id.experiment_nearby, categoryListener);
		scienceButton = category(R.id.science_nearby, categoryListener);
		administrativeButton = category(R.id.administrative_nearby, categoryListener);
		canteenButton = category(R.id.canteen_nearby, categoryListener);
		yummyButton = category(R.id.yummy_nearby, categoryListener);
		snackButton = category(R.id.snack_nearby, categoryListener);
		hotpotButton = category(R.id.hotpot_nearby, categoryListener);
		sweetButton = category(R.id.sweet_nearby, categoryListener);
		sichuanButton = category(R.id.sichuan_nearby, categoryListener);
		kfcButton = category(R.id.kfc_nearby, categoryListener);
		ktvButton = category(R.id.ktv_nearby, categoryListener);
		cafeButton = category(R.id.cafe_nearby, categoryListener);
		barButton = category(R.id.bar_nearby, categoryListener);
		fitnessButton = category(R.id.fitness_nearby, categoryListener);
		internetBarButton = category(R.id.internetbar_nearby, categoryListener);
		scenicSpotButton = category(R.id.scenicspot_nearby, categoryListener);
		busStationButton = category(R.id.busstate_nearby, categoryListener);
		metroStationButton = category(R.id.metrostate_nearby, categoryListener);
		railwayTicketButton = category(R.id.railwayticket_nearby, categoryListener);
		atmButton = category(R.id.atm_nearby, categoryListener);
		supermarketButton = category(R.id.supermarket_nearby, categoryListener);
		hospitalButton = category(R.id.hospital_nearby, categoryListener);
		drugstoreButton = category(R.id.drugstore_nearby, categoryListener);
		retailButton = category(R.id.retail_nearby, categoryListener);
		bankButton = category(R.id.bank_nearby, categoryListener);
	}

	private TextView category(int id, View.OnClickListener listener) {
		TextView view = (TextView) findViewById(id);
		view.setOnClickListener(listener);
		return view;
	}
}
