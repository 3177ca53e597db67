/*
 * Opens the gallery for PersonalInformationActivity_v2 by passing the stored list reference to
 * InteractionUtils.openGallery on each tap. Edits made to the list after construction are
 * therefore visible.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class ShareListClickListener implements android.view.View.OnClickListener {
   final PersonalInformationActivity_v2 activity; 
    private final ArrayList arrayList;
    ShareListClickListener(PersonalInformationActivity_v2 activity, ArrayList arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }
    public void onClick(android.view.View view) {
        InteractionUtils.openGallery(activity, arrayList);
    }
}
