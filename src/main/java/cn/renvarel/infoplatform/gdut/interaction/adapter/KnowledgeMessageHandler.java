/*
 * Processes the results of KnowledgeAdapter's praise requests on the adapter's Handler. It first
 * dismisses the loading dialog if it is showing. Message 70 then shows a weak-network toast, 71
 * applies the pending praise or unpraise recorded by PraiseClickListener, and any other message
 * shows an unknown-error toast.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

class KnowledgeMessageHandler implements Handler.Callback {

    final KnowledgeAdapter adapter;

    KnowledgeMessageHandler(KnowledgeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.dismiss();
        }
        switch (message.what) {
            case 70:
                adapter.interactionHelper.showToast("当前网络信号不佳");
                adapter.ready = true;
                break;
            case 71:
                if (adapter.pendingUp) {
                    adapter.praise(adapter.pendingCountView, adapter.pendingIconView, adapter.pendingPosition);
                } else {
                    adapter.unpraise(adapter.pendingCountView, adapter.pendingIconView, adapter.pendingPosition);
                }
                adapter.ready = true;
                break;
            default:
                adapter.interactionHelper.showToast("未知异常");
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
