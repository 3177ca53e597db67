/*
 * Pans the campus map to one of three campus points stored on the shared MapSchool, picking the
 * point from the id of the clicked button.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

//实现View的OnClickListener接口，重写onClick方法
//campusButton绑定到地图的切换视角服务，
//点击一次切换一个视角就是切换到指定的经纬度
class CampusButtonListener implements View.OnClickListener {
    final MapSchool school;

    CampusButtonListener(MapSchool school) {
        this.school = school;
    }

    @Override
    public void onClick(View v) {
        // Each id moves the map to exactly one point. A click from a view with any other id
        // matches no case and leaves the map where it is.
        switch (v.getId()){
            case R.id.btn_map_campus_da:
                school.mapView.getController().animateTo(school.daCampusPoint); //animateTo平移
                break;
            case R.id.btn_map_campus_long:
                school.mapView.getController().animateTo(school.longCampusPoint);
                break;
            case R.id.btn_map_campus_dong:
                school.mapView.getController().animateTo(school.dongCampusPoint);
                break;
        }
    }
}
