package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 帖子的数据模型.
 */
public class ArticleInfo extends InteractionBase {

    private String title;//标题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Body has no field of its own. It reads and writes the inherited content.
     */
    public String getBody() {
        return getContent();
    }

    public void setBody(String body) {
        setContent(body);
    }

    /** 报名时间 of a joined member (epoch millis), kept in body where the joined list reads it. */
    public void setJoinedTime(String joinedTime) {
        setBody(joinedTime);
    }

    /** 入选状态 ("1" waiting, "2" selected, "3" not selected), kept in title. */
    public void setJoinedStatus(String joinedStatus) {
        setTitle(joinedStatus);
    }
}
