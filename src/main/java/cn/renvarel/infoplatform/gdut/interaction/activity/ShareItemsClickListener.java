/*
 * Opens the gallery through InteractionUtils with the list given at construction. The reference is
 * kept rather than copied here, so later changes to that list show up on the next tap.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class ShareItemsClickListener implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
    private final ArrayList arrayList;
    ShareItemsClickListener(PersonalInformationActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }
    public void onClick(android.view.View view) {
        InteractionUtils.openGallery(activity, arrayList);
    }
}
