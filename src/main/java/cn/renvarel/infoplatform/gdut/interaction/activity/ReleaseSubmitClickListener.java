/*
 * Starts a release by calling the activity's releaseSubject() on each tap of the bound view.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class ReleaseSubmitClickListener implements android.view.View.OnClickListener {
    final ReleaseSubjectActivity activity;
   ReleaseSubmitClickListener(ReleaseSubjectActivity activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.releaseSubject();
    }
}
