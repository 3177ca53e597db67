/*
 * Receives the map search callbacks for MapSearch and acts only on POI search results. It stores
 * each result in the static PoiSearchState and opens MapResultMapview. Every other callback has an
 * empty body.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.content.Intent;

import com.tencent.mapapi.map.QSearch.QSearchListener;
import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QRouteSearchResult;

import cn.renvarel.infoplatform.gdut.schtool.schmap.data.PoiSearchState;

import java.util.List;

//实现QSearchListener接口，重写其成员方法
class PoiSearchListener implements QSearchListener {
    final MapSearch search;

    PoiSearchListener(MapSearch search) {
        this.search = search;
    }
    //公交路线查询请求
    @Override
    public void onGetBusLineSearch(int status, QBusLineInfo busLineInfo) {

    }

    //地理编码查询请求
    @Override
    public void onGetGeocoder(int status, QGeocoderInfo geocoderInfo) {

    }

    //兴趣点搜索请求
    @Override
    public void onGetPoiSearch(int status, QPoiResult result) {
        // The result object is handed over through the static field rather than the intent. Only
        // the string extra travels with the intent.
        PoiSearchState.poiResult = result;
        // The status argument is not examined, so the result screen opens after every POI search
        // callback.
        Intent intent = new Intent(search, MapResultMapview.class);
        // The activity extra carries the value search to MapResultMapview.
        intent.putExtra("activity", "search");
        search.startActivity(intent);//开启新的Activity显示搜索结果
    }

    //逆地理编码查询请求，根据经纬度查询地址
    @Override
    public void onGetReverseGeocoder(int status, QPlaceMark placeMark) {

    }

    //驾车和步行路线搜索请求
    @Override
    public void onGetRouteSearchResult(int status, QRouteSearchResult routeResult) {

    }

    @Override
    public void onGetSmartTrips(int status, List trips) {

    }
}
