/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): gives the Intent that a tap on a new-message notification opens. */
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
