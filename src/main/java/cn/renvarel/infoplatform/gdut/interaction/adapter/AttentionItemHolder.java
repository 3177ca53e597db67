/*
 * Holds the child views of one attention-list row, so getView looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * item组件Holder，便于重用
 */
class AttentionItemHolder  {
    ImageView avatarView;
    ImageView newMsgView;
    TextView nameView;
    TextView typeView;
    TextView signatureView;
    ImageView genderView;
    final AttentionListAdapter adapter;

    AttentionItemHolder(AttentionListAdapter adapter) {
        this.adapter = adapter;
    }
}
