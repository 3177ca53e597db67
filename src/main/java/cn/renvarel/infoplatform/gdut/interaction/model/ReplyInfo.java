package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 回复的数据模型.
 */
public class ReplyInfo extends InteractionBase{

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

    /*
     * A user's profile or attention-list row, as InteractionService writes it: user no in id,
     * avatar url in name, nickname in time, signature in content, school in tag, academy in
     * location, major in subject, certification in favorited, "is myself" in replied and the
     * relation (attentionType "0".."5") in text.
     */
    private String hxId;//环信用户名
    private String grade;
    private String gender;

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    /** The chat (Easemob) user name, which the chat screens and contacts are keyed by. */
    @Override
    public String getUserId() {
        return hxId;
    }

    public String getHxId() {
        return hxId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return getContent();
    }

    public String getSchool() {
        return getTag();
    }

    public String getAcademy() {
        return getLocation();
    }

    public String getSpecialty() {
        return getSubject();
    }

    public boolean isSelf() {
        return isReplied();
    }

    public boolean isFollower() {
        return isSelf();
    }

    public String getRelation() {
        return getText();
    }
}
