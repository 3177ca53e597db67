package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 通知的数据模型.
 */
public class InteractionNotice extends InteractionBase{

    /**
     * title, author and date are separate from the inherited subject, name and time.
     */
    private String title;
    private String author;
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getBody and setBody share the inherited content field, so setBody also changes getContent.
     */
    public String getBody() {
        return getContent();
    }

    public void setBody(String body) {
        setContent(body);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    /** Title offered when the post is shared; the post's own title. */
    public String getShareTitle() {
        return getTitle();
    }

    /** A post has no web page of its own, so there is no share url. */
    public String getShareUrl() {
        return null;
    }
}
