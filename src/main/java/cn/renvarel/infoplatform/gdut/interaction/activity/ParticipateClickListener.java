package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Bottom participate tab: reopens this module listing only the user's own posts.
 */
class ParticipateClickListener implements View.OnClickListener {

    private final BaseModuleDetailActivity activity;

    ParticipateClickListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMyPosts();
    }
}
