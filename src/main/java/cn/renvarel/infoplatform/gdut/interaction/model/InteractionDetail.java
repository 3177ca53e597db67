package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 条目详情的数据模型.
 */
public class InteractionDetail extends InteractionBase{

    /**
     * hashtag is separate from the inherited tag field.
     */
    private String hashtag;

    /**
     * These fields are kept apart from the inherited ones: title from subject, author from name,
     * date from time, place from address and location, and kind from category.
     */
    private String title;//标题
    private String author;//作者
    private String date;//发布时间
    private String place;//地点
    private String kind;//种类

    private String summary;//简介
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Body maps onto the inherited content field.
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

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getAuthor() {
        return author;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getPlace() {
        return place;
    }

    public String getKind() {
        return kind;
    }

    public String getHashtag() {
        return hashtag;
    }
}
