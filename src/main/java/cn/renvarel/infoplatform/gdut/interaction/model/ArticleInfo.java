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

}
