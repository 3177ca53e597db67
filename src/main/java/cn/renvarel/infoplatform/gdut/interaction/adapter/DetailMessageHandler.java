/*
 * Applies the vote worker's result messages for DetailItemAdapter: 70 shows a weak-network toast,
 * 71 sends the matching broadcast and applies the pending up or down vote to the header, and both
 * re-enable voting.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

class DetailMessageHandler implements Handler.Callback {

    final DetailItemAdapter owner;

    DetailMessageHandler(DetailItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message arg0) {
        switch (arg0.what) {
            case 70:
                owner.toaster2.showToast("当前网络信号不佳");
                owner.clickable = true;
                break;
            case 71:
                if (owner.voteUp) {
                    owner.sendCommentUpBroadcast();
                    owner.updateUpVoteOn(owner.upCountView, owner.upImageView);
                } else {
                    owner.sendCommentDownBroadcast();
                    owner.updateUpVoteOff(owner.upCountView, owner.upImageView);
                }
                owner.clickable = true;
                break;
            default:
                owner.toaster2.showToast("未知异常");
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
