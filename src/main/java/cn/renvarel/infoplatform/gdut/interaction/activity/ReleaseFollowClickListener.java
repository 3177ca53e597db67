/*
 * On each tap, calls refresh() on the activity that the given AttentionListHandler holds, reading
 * it at click time.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class ReleaseFollowClickListener implements android.view.View.OnClickListener {
    final AttentionListHandler handler;

    ReleaseFollowClickListener(AttentionListHandler handler) {
        this.handler = handler;
    }
    public void onClick(android.view.View view) {
        handler.activity.refresh();
    }
}
