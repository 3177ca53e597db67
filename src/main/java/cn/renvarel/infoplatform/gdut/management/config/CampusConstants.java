/*
 * Constants shared across the app: zone labels and image directories on external storage.
 */
package cn.renvarel.infoplatform.gdut.management.config;

import android.os.Environment;

/**
 * 属性值常量
 * 
 * 
 */
public class CampusConstants {

    /**
     * 27 labels in array order, 13 beginning with 东 and 14 with 西.
     */
    public static final String[] ZONE_NAMES = new String[] { "东1", "东2", "东3",
            "东4", "东5", "东6", "东7", "东8", "东9", "东10", "东12", "东13", "东14",
            "西1", "西2", "西3", "西4", "西5", "西6", "西7", "西8", "西9", "西10",
            "西11", "西12", "西13", "西14" };

    // 图片保存的绝对路径
    public final static String IMAGE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/infoplatform/gdut/image/";
    /**
     * Built from the same expression as IMAGE_DIR, so both name one directory, resolved once when
     * the class initializes.
     */
    public final static String IMAGE_CACHE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/infoplatform/gdut/image/";

}
