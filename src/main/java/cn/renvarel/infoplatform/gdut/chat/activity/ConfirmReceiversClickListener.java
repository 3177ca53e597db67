/*
 * Returns the receivers picked on the pick screen to the calling activity and closes the screen.
 * The list goes under "receiverMembers" with RESULT_OK.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import java.io.Serializable;
import java.util.List;

class ConfirmReceiversClickListener implements OnClickListener {

    final PublishNoticePickReceiverActivity activity;

    ConfirmReceiversClickListener(PublishNoticePickReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Blocks a second tap from sending a second result while the activity finishes.
        activity.finishText.setClickable(false);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        List<ContactInfo> receivers = activity.getSelectedReceivers();
        // The cast throws ClassCastException if the returned list's runtime type is not
        // Serializable.
        bundle.putSerializable("receiverMembers", (Serializable) receivers);
        data.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

    }
}
