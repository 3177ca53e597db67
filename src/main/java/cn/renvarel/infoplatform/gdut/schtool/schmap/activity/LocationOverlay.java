/*
 * Draws the current position on the map. It paints a faint filled circle whose radius shows the
 * fix accuracy, then a stronger outline of the same circle, then an optional icon centred on the
 * point. New values come in through setLocation and setAccuracy, and the caller then invalidates
 * the map view so draw runs again.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.Overlay;
import com.tencent.mapapi.map.Projection;

//自定义Overlay
class LocationOverlay extends Overlay {
    final MapSchool school;
    // 定位坐标
    GeoPoint location;
    // 定位精度
    float accuracy = 0f;
    // 定位图标
    Bitmap icon;

    public LocationOverlay(MapSchool school, Bitmap icon) {
        this.school = school;
        this.icon = icon;
    }

    /**
     * The arguments come in longitude-then-latitude order, the reverse of the GeoPoint
     * constructor. After the first call the same GeoPoint is updated in place instead of being
     * replaced.
     */
    public void setLocation(double longitude, double latitude) {
        if (location == null) {
            // Degrees become integer millionths. For example, a longitude of 113.4 becomes
            // 113400000.
            location = new GeoPoint((int) (latitude * 1e6),
                    (int) (longitude * 1e6));
        } else {
            location.setLatitudeE6((int) (latitude * 1e6));
            location.setLongitudeE6((int) (longitude * 1e6));
        }
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
        if (location != null) {
            Projection projection = mapView.getProjection();
            Paint paint = new Paint();
            // 地图坐标转换为屏幕坐标
            Point myScreenCoord = projection.toPixels(location, null);
            paint.setColor(Color.BLUE);
            // An alpha of 8 out of 255 makes the fill almost transparent, so the outline drawn
            // next at 100 stands out against it.
            paint.setAlpha(8);
            paint.setAntiAlias(true);
            // 以屏幕为单位的精确度
            float radius = projection.metersToEquatorPixels(accuracy);
            canvas.drawCircle(myScreenCoord.x, myScreenCoord.y, radius, paint);
            // The same Paint is reused, so switching it to stroke after the fill draws only the
            // ring.
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(100);
            canvas.drawCircle(myScreenCoord.x, myScreenCoord.y, radius, paint);
            if (icon != null) {
                // Alpha is reset to fully opaque, since otherwise the icon would inherit the
                // outline's alpha of 100.
                paint.setAlpha(255);
                canvas.drawBitmap(
                        icon,
                        myScreenCoord.x - icon.getWidth() / 2,
                        myScreenCoord.y - icon.getHeight() / 2,
                        paint);
            }
        }
    }

}
