/*
 * Opens PersonalInformationActivity_v2 for one contact, passing its user number under the extra
 * "toUserId". ContactAdapter attaches one instance to each bound contact avatar, and the adapter's
 * context starts the activity.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.interaction.activity.PersonalInformationActivity_v2;

class ContactClickListener implements View.OnClickListener{
    final ContactAdapter adapter;
    private final ChatContact contact;

    ContactClickListener(ContactAdapter adapter, ChatContact contact){
        this.adapter = adapter;
        this.contact = contact;
    }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(adapter.context, PersonalInformationActivity_v2.class);
            intent.putExtra("toUserId", contact.getUserNo());
            adapter.context.startActivity(intent);
        }

}
