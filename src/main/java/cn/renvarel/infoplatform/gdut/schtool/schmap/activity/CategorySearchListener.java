/*
 * Turns a tap on one of the nearby-category buttons into a surrounding search. The button's own
 * label becomes the keyword, and the start position comes from the int extras of the MapSearch
 * intent. The search then runs through the searcher shared on MapSearch. The keyword is also
 * recorded in the static PoiSearchState before the request is sent.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.schmap.data.PoiSearchState;

import com.tencent.mapapi.map.GeoPoint;

//实现View的OnClickListener接口，重写onClick方法
//根据点击的按钮找到对应的控件，以控件的文字作为关键字进行周边搜索
class CategorySearchListener implements View.OnClickListener {
    final MapSearch search;

    CategorySearchListener(MapSearch search) {
        this.search = search;
    }
    @Override
    public void onClick(View v) {
        // Starts empty, so a click from a view whose id matches no case still goes on to run the
        // search, with an empty keyword.
        String key_text = "";
        // Each case reads the text shown on the matching button, so changing a button's label in
        // the layout changes the keyword that is sent, with no code change.
        switch (v.getId()) {
            case R.id.teachbuilding_nearby:
                key_text = search.teachBuildingButton.getText().toString();
                break;
            case R.id.technolobuilding_nearby:
                key_text = search.technoloBuildingButton.getText().toString();
                break;
            case R.id.experiment_nearby:
                key_text = search.experimentButton.getText().toString();
                break;
            case R.id.science_nearby:
                key_text = search.scienceButton.getText().toString();
                break;
            case R.id.administrative_nearby:
                key_text = search.administrativeButton.getText().toString();
                break;
            case R.id.canteen_nearby:
                key_text = search.canteenButton.getText().toString();
                break;
            case R.id.yummy_nearby:
                key_text = search.yummyButton.getText().toString();
                break;
            case R.id.snack_nearby:
                key_text = search.snackButton.getText().toString();
                break;
            case R.id.hotpot_nearby:
                key_text = search.hotpotButton.getText().toString();
                break;
            case R.id.sweet_nearby:
                key_text = search.sweetButton.getText().toString();
                break;
            case R.id.sichuan_nearby:
                key_text = search.sichuanButton.getText().toString();
                break;
            case R.id.kfc_nearby:
                key_text = search.kfcButton.getText().toString();
                break;
            case R.id.ktv_nearby:
                key_text = search.ktvButton.getText().toString();
                break;
            case R.id.cafe_nearby:
                key_text = search.cafeButton.getText().toString();
                break;
            case R.id.bar_nearby:
                key_text = search.barButton.getText().toString();
                break;
            case R.id.fitness_nearby:
                key_text = search.fitnessButton.getText().toString();
                break;
            case R.id.internetbar_nearby:
                key_text = search.internetBarButton.getText().toString();
                break;
            case R.id.scenicspot_nearby:
                key_text = search.scenicSpotButton.getText().toString();
                break;
            case R.id.busstate_nearby:
                key_text = search.busStationButton.getText().toString();
                break;
            case R.id.metrostate_nearby:
                key_text = search.metroStationButton.getText().toString();
                break;
            case R.id.railwayticket_nearby:
                key_text = search.railwayTicketButton.getText().toString();
                break;
            case R.id.atm_nearby:
                key_text = search.atmButton.getText().toString();
                break;
            case R.id.supermarket_nearby:
                key_text = search.supermarketButton.getText().toString();
                break;
            case R.id.hospital_nearby:
                key_text = search.hospitalButton.getText().toString();
                break;
            case R.id.drugstore_nearby:
                key_text = search.drugstoreButton.getText().toString();
                break;
            case R.id.retail_nearby:
                key_text = search.retailButton.getText().toString();
                break;
            case R.id.bank_nearby:
                key_text = search.bankButton.getText().toString();
                break;
        }

        //取出数据
        Intent intent = search.getIntent();
        // Both coordinates are read as ints and fall back to 0 when the extra is missing. They are
        // written onto the MapSearch fields rather than kept local, so they stay visible to other
        // code holding that activity.
        search.longitude = intent.getIntExtra("longitude", 0);
        search.latitude = intent.getIntExtra("latitude", 0);
        // The GeoPoint constructor takes latitude first, then longitude, which is the reverse of
        // the order the extras are read in.
        GeoPoint point = new GeoPoint(search.latitude, search.longitude);
        //根据当前经纬度查询所在城市
        String city = search.poiSearcher.getCityNameByPos(point);
        //设置返回结果缓存的条数为10条
        search.poiSearcher.setPoiPageCapacity(10);
        //PoiSearchState中，记录用户输入的关键字字符串
        PoiSearchState.keyword = key_text;
        // The point, the city and the button label are all passed along. The call's return is not
        // used, and results are handled by the searcher's listener.
        search.poiSearcher.roundSearch(city, point, 1200, key_text);

    }
}
