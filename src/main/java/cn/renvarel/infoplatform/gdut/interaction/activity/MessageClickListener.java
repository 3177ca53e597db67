package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Bottom message tab; it also clears this module's stored comment reminder.
 */
class MessageClickListener implements View.OnClickListener {

    private final BaseModuleDetailActivity activity;

    MessageClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMessages();
    }
}
