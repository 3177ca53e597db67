/*
 * Opens MapSearch with the map's current position passed as longitude and latitude extras.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.content.Intent;
import android.view.View;

//实现View的OnClickListener接口，重写onClick方法
//searchButton绑定启动搜索服务，获取当前坐标存入intent，然后传入搜索服务
class SearchButtonListener implements View.OnClickListener {
    final MapSchool school;

    SearchButtonListener(MapSchool school) {
        this.school = school;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(school, MapSearch.class);
        // This runs before the extras are filled, so they carry the freshly updated position.
        school.updateCurrentPosition(); //获取当前坐标
        //putExtra为了在其它的activity中得到前一个activity传过来的值
        intent.putExtra("longitude", school.currentLongitude);
        intent.putExtra("latitude", school.currentLatitude);
        school.startActivity(intent);
    }
}
