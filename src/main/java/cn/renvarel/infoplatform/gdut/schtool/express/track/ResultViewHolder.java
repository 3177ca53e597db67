/*
 * Caches the four views of one tracking-result row so a recycled row can be refilled without
 * looking its views up again.
 */
package cn.renvarel.infoplatform.gdut.schtool.express.track;

import android.widget.ImageView;
import android.widget.TextView;

public class ResultViewHolder {
    TextView dateView;
    TextView timeView;
    ImageView statusView;
    TextView contentView;
    final ExpressResultAdapter adapter;

    public ResultViewHolder(ExpressResultAdapter adapter){
        this.adapter=adapter;
    }
}
