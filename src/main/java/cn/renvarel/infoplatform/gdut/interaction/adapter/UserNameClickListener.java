/*
 * Same as the avatar handler but attached to the user name: it opens the author's personal
 * information for the captured position, reading the item at click time.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class UserNameClickListener implements View.OnClickListener {

    final KnowledgeAdapter adapter;

    private final int position;

    UserNameClickListener(KnowledgeAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
    }

    @Override
    public void onClick(View view) {
        InteractionUtils.openPersonalInformation(adapter.context,
                        ((InteractionSummary) adapter.items.get(position)).getUserId());
    }
}
