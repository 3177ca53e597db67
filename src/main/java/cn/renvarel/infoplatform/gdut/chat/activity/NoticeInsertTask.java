/*
 * Reports one published notice to the server. It posts the notice id, message id, title, content
 * and receiver ids, and repeats the post until the reply is "RIGHT".
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

class NoticeInsertTask implements Runnable {

    final PublishNoticeActivity activity;

    private final String msgId;

    private final String title;

    private final String content;

    private final String hxId;

    NoticeInsertTask(PublishNoticeActivity activity, String msgId,
                     String title, String content, String hxId) {
        this.activity = activity;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.hxId = hxId;
    }

    @Override
    public void run() {
        String[] keys = {"inform_no", "inform_msgid", "inform_title",
                "inform_content", "str_hx_id"};
        String[] values = {activity.noticeId, msgId, title, content, hxId};
        String url = "http://campus-info.example/index.php/inform_c/insertInformMessage";
        // Keep retrying until the server accepts the notice
        while (activity.enabled) {
            String result = activity.httpClient.post(keys, values, url);
            // Any other reply, including "ERROR", leads straight to another post with no delay.
            if (result.equals("RIGHT")) {
                activity.enabled = false;
            }
        }
    }
}
