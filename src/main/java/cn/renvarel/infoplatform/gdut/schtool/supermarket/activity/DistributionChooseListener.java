/*
 * Opens DistributionChooseActivity from OrderCommitActivity so the user can pick another delivery
 * address.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class DistributionChooseListener implements View.OnClickListener {
    final OrderCommitActivity activity;

    DistributionChooseListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 选择其他配送地址，跳转到选择配送地址的界面
        Intent dIntent = new Intent(activity, DistributionChooseActivity.class);
        // The chosen address returns through the activity's result callback, tagged with request
        // code 99.
        activity.startActivityForResult(dIntent, 99);

        Log.i("Banana", "Change");
    }

}
