/*
 * Runs a keyword POI search in the city containing the position passed to MapSearch, using the
 * text typed into the keyword box. When the box is empty no request is sent and a hint is shown
 * instead.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.schmap.data.PoiSearchState;

import com.tencent.mapapi.map.GeoPoint;

/*@see 实现View的OnClickListener接口，重写onClick方法
 * search绑定搜索服务，根据文本输入框的值去搜索
 */
class PoiSearchClickListener implements View.OnClickListener {
    final MapSearch search;

    PoiSearchClickListener(MapSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {

        Intent intent = search.getIntent();
        //getIntExtra获得intent取出的值
        search.longitude = intent.getIntExtra("longitude", 0);
        search.latitude = intent.getIntExtra("latitude", 0);
        GeoPoint point = new GeoPoint(search.latitude, search.longitude);
        //根据当前经纬度获取所在城市
        String city = search.poiSearcher.getCityNameByPos(point);
        search.poiSearcher.setPoiPageCapacity(10); //设置返回结果缓存的条数
        String key = search.keywordEdit.getText().toString();
        // The stored keyword is overwritten even when the box is empty, before the emptiness check
        // below.
        PoiSearchState.keyword = key;
        //如果用户输入了关键字，
        // 那么采取兴趣点（Poi）关键字搜索，否则提示用户输入关键字
        if (key != null && key.length() != 0)
            //poiSearch是兴趣点搜索接口
            search.poiSearcher.poiSearch(city, key);
        else
            search.keywordEdit.setHint(R.string.search_null_tip);

    }

}
