/*
 * Finishes the contact-picking activity with the usernames it reports as selected, handing them
 * back to the caller as an activity result.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmMembersClickListener implements View.OnClickListener {
    final NoticePickContactsActivity activity;

    ConfirmMembersClickListener(NoticePickContactsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // Disabling the button first keeps a second tap from sending the result again before
        // finish takes effect.
        activity.finishButton.setClickable(false);
        Intent intent = new Intent()
                .putExtra("newmembers", (String[])activity.getSelectedUsernames().toArray(new String[0]));
        // The selected usernames go back as the String[] extra "newmembers".
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
