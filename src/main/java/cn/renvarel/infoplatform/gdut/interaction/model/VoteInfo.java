package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 投票项的数据模型.
 */
public class VoteInfo extends InteractionBase {

    /**
     * label is kept apart from the inherited subject and content.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /*
     * A chat message (getChatMsg): the other user's no in id, the publish time in replyTime, the
     * text in content and in label "1" when the current user sent it, "0" otherwise.
     */
    public void setToUserNo(String toUserNo) {
        setId(toUserNo);
    }

    public void setPublishTime(String publishTime) {
        setReplyTime(publishTime);
    }

    public void setIcContent(String icContent) {
        setContent(icContent);
    }

    public String getMessageContent() {
        return getContent();
    }

    public String getSendType() {
        return getLabel();
    }
}
