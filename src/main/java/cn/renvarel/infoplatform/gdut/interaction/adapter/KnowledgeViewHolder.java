/*
 * Caches the child views of one KnowledgeAdapter row so getView looks them up once per inflated
 * row.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class KnowledgeViewHolder {

    final KnowledgeAdapter adapter;

    ImageView headImage;

    TextView userName;

    ImageView verifiedIcon1;

    ImageView verifiedIcon2;

    TextView releaseTime;

    TextView contentView;

    TextView questionView;

    LinearLayout thumbnailLayout;

    /**
     * Rebuilt on every bind and sized to the number of thumbnails shown for the current item.
     */
    ImageView[] thumbnailViews;

    LinearLayout upLayout;

    TextView upCountView;

    ImageView upIcon;

    TextView readCountView;

    TextView commentCountView;

    KnowledgeViewHolder(KnowledgeAdapter adapter) {
        this.adapter = adapter;
    }
}
