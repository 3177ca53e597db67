/*
 * Caches the child views of one inflated life row so getView can rebind recycled rows without
 * repeated lookups. getView fills every field except thumbnails when it inflates the row and
 * stores the holder as the row's tag. It replaces thumbnails on each bind whose item has images.
 * The adapter reference is set once at construction.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 复用重要视图的容器
 */
class ViewHolder {
    final LifeItemAdapter adapter;
    /**
     * 头像
     */
    ImageView headImage;
    /**
     * 用户名
     */
    TextView userName;
    /**
     * 认证标识 1
     */
    View verification1;
    /**
     * 认证标识 2
     */
    View verification2;
    /**
     * 发表时间
     */
    TextView releaseTime;
    /**
     * 语音时长
     */
    TextView voiceDuration;
    /**
     * 内容
     */
    TextView content;
    /**
     * 缩略图布局
     */
    LinearLayout thumbnailLayout;
    /**
     * 单个或多个缩略图
     */
    ImageView[] thumbnails;

    /**
     * 点赞布局
     */
    LinearLayout upLayout;
    /**
     * 赞图片的 ImageView
     */
    ImageView upImage;
    /**
     * 赞的数量
     */
    TextView upCount;
    /**
     * 阅读人数
     */
    TextView readCount;
    /**
     * 评论人数
     */
    TextView commentCount;

    ViewHolder(LifeItemAdapter adapter) {
        this.adapter = adapter;
    }
}
