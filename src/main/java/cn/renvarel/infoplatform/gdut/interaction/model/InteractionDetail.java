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

    /*
     * Team fields, kept where the team list and the detail header read them: end time in hashtag,
     * place in summary, member limit in date, the current user's joined status in author, the
     * number of applicants in place and the number of attended members in kind.
     */
    public void setEndTime(String endTime) {
        setHashtag(endTime);
    }

    public void setHoldAddress(String holdAddress) {
        setSummary(holdAddress);
    }

    public void setLimitCount(String limitCount) {
        setDate(limitCount);
    }

    public void setJoinedStatus(String joinedStatus) {
        setAuthor(joinedStatus);
    }

    public void setApplyCount(String applyCount) {
        setPlace(applyCount);
    }

    public void setAttendedCount(String attendedCount) {
        setKind(attendedCount);
    }

    public String getTitleText() {
        return getTitle();
    }

    /**
     * True once the end time ("yyyy-MM-dd HH:mm:ss") has passed: sign-up is closed and the
     * publisher picks members from the applicants.
     */
    public boolean isEnded() {
        String endTime = getHashtag();
        if (endTime == null || endTime.trim().length() == 0) {
            return false;
        }
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
                .format(new java.util.Date());
        return now.compareTo(endTime.trim()) > 0;
    }

    /** The detail screen loads the first comment page of a team post with the loading dialog. */
    public boolean isShowDialog() {
        return true;
    }

    /** read_type of that first load: "1", the first read of the post on this screen. */
    public String getMode() {
        return "1";
    }
}
