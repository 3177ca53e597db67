/*
 * Renders parcel-tracking result rows from a list of maps keyed "state", "date", "time" and
 * "content". getView inflates a row layout once, caches its views in a ResultViewHolder stored as
 * the view's tag, and reuses them for recycled rows. It then styles the row from its state string
 * and fills the three text views from the same map.
 */
package cn.renvarel.infoplatform.gdut.schtool.express.track;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

public class ExpressResultAdapter extends SimpleAdapter{
    Context context;
    List results;

    /**
     * Constructor
     *
     * @param context  The context where the View associated with this SimpleAdapter is running
     * @param data     A List of Maps. Each entry in the List corresponds to one row in the list. The
     *                 Maps hold the "state", "date", "time" and "content" of each row
     */
    public ExpressResultAdapter(Context context, List data) {
        // Passing layout 0 and null key/view arrays leaves SimpleAdapter's own binding unused;
        // every row is built by the overridden getView, which never calls super.getView.
        super(context, data, 0, null, null);
        this.context = context;
        this.results = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once; afterwards the tag set below returns the same holder without
        // further findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.express_search_listview_item, null);
            holder = new ResultViewHolder(this);

            holder.dateView = (TextView) convertView
                    .findViewById(R.id.express_tv_search_result_item_date);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.express_tv_search_result_item_time);
            holder.statusView = (ImageView) convertView
                    .findViewById(R.id.express_iv_search_result_item_status);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.express_tv_search_result_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        // 状态为1或2的第一条数据显示大一点，并加上颜色
        String status = (String) ((Map) results.get(position)).get("state");
        // The state value is cast to String, so a non-string value throws ClassCastException. The
        // else branch must reset every style because a recycled row may still carry the red/blue
        // 18-size styling. For example, row 0 with state "2" is highlighted, and a later row with
        // state "0" that reuses that view goes back to black and size 15.
        if (position == 0 && ("1".equals(status) || "2".equals(status))) {
            holder.dateView.setTextColor(Color.RED);
            holder.timeView.setTextColor(Color.RED);
            holder.contentView.setTextColor(Color.BLUE);
            holder.contentView.setTextSize(18);
        } else {
            holder.dateView.setTextColor(Color.BLACK);
            holder.timeView.setTextColor(context.getResources().getColor(
                    R.color.text_normal));
            holder.contentView.setTextColor(context.getResources().getColor(
                    R.color.text_normal));
            holder.contentView.setTextSize(15);
        }
        // 设置快递运送状态显示图标
        if ("2".equals(status)) {
            holder.statusView
                    .setBackgroundResource(R.drawable.express_ic_status_ok);
        } else if ("1".equals(status)) {
            holder.statusView
                    .setBackgroundResource(R.drawable.express_ic_status_new);
        } else {
            // Any state other than "1" or "2", including a missing "state" key (null), gets the
            // waiting icon.
            holder.statusView
                    .setBackgroundResource(R.drawable.express_ic_status_wait);
        }
        // Each map value for "date", "time" and "content" must be a CharSequence, or the cast
        // throws ClassCastException; a missing key yields null text.
        holder.dateView.setText((CharSequence) ((Map) results.get(position)).get("date"));
        holder.timeView.setText((CharSequence) ((Map) results.get(position)).get("time"));
        holder.contentView.setText((CharSequence) ((Map) results.get(position)).get("content"));
        return convertView;
    }
}
