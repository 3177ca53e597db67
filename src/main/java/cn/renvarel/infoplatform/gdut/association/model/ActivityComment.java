package cn.renvarel.infoplatform.gdut.association.model;

import java.io.Serializable;

public class ActivityComment implements Serializable{

    private String avatar;// 头像
    private String userNo;
    private String nickname;// 昵称
    private String publishTime;// 评论时间
    private String content;// 评论内容

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param userNo the userNo to set
     */
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * @return the publishTime
     */
    public String getPublishTime() {
        return publishTime;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param publishTime the publishTime to set
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
}
