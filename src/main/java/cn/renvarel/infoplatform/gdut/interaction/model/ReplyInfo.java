package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 回复的数据模型.
 */
public class ReplyInfo extends InteractionRecord{

    /**
     * The parent is InteractionRecord, not InteractionBase, so replies do not inherit
     * Serializable.
     */
    private String text;//回复的文本内容正文
    private boolean accepted;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
