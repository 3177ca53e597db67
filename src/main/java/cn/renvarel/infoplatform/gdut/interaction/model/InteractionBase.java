/*
 * Serializable model shared by the community items: plain fields for id, text, flags, author and
 * image lists, plus a second set of accessors that parsers and screens use under other names. Many
 * of those accessors store into the same base fields, so the user no, avatar and nickname
 * overwrite id, name and time. Several count and like names also read and write one field each. A
 * value set under one name is therefore read back under every alias of that field.
 */
package cn.renvarel.infoplatform.gdut.interaction.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区的条目的基础数据模型.
 */
public class InteractionBase implements Serializable{
    /**
     * Shared by setId and setUserNo; getId and getUserId both return it, so whichever setter ran
     * last decides both.
     */
    private String id;
    private String subject;//标题
    /**
     * Shared with setUserNickname; getUserName and getNickname return this value.
     */
    private String time;
    private String tag;
    private String source;//来源

    private String content;//正文
    private String address;
    private String location;

    private String category;

    /**
     * Flags default to false. liked is also written by setUpvoted, setPraised, setThumbsUp and
     * setUpVoted, while favorited and replied back isVerified and isProfileVisible.
     */
    private boolean liked;//赞
    private boolean favorited;//收藏
    private boolean replied;//评论
    private boolean published;//发布

    /**
     * Written by setName and setUserAvatar; getAvatar and getHeadImageUrl both return it.
     */
    private String name;
    private String avatar;
    private boolean anonymous;

    /**
     * Raw lists, so this class fixes no element type; both stay null until a setter runs.
     */
    private ArrayList comments;
    private ArrayList images;



    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPublished() {
        return published;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getId() {
        return id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getContent() {
        return content;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLocation() {
        return location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubject() {
        return subject;
    }

    public String getAddress() {
        return address;
    }

    public String getSource() {
        return source;
    }

    public ArrayList getComments() {
        return comments;
    }

    public ArrayList getImages() {
        return images;
    }

    /*
     * Members the list and reply parsers (InteractionPostService, TeamApi) write and the screens
     * read. The author's user no, avatar URL and nickname live in id, name and time, where the
     * detail screens and InteractionService read them; is_certificated lives in favorited,
     * is_publisher in replied, is_up in liked and the full-size image URLs in images.
     */
    private String postId;
    /**
     * Read only through getReleaseTime and getReplyTime; nothing here converts them, so values
     * come back exactly as they were stored.
     */
    private String releaseTime;
    private String replyTime;
    private String voiceUrl;
    private String voiceLength;
    /**
     * getThumbnails and getThumbnailUrls both return this same reference.
     */
    private ArrayList thumbImageUrls;
    /**
     * One field behind setUpCount and setUpNum and behind getUpCount and getUpNum.
     */
    private String upCount;
    /**
     * False until setRead(true) or markRead; only setRead(false) clears it again.
     */
    private boolean read;
    /**
     * All seven accessors setBrowseCount, getReadCount, setReadCount, getReadNum, setReadNum,
     * getViewCount and setViewCount use this one field.
     */
    private String browseCount;
    /**
     * Behind setReplyCount, setCommentCount, setCommentNum and setOptionCount and their getters,
     * so an option count and a comment count cannot be held at once; the last setter wins.
     */
    private String replyCount;
    private String phoneInfo;
    private String softwareInfo;
    private ArrayList types;

    public String getTag() {
        return tag;
    }

    /** 帖子id (il_id, it_id, ik_id or im_id). */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Same value as getPostId; topics and posts share the postId field.
     */
    public String getTopicId() {
        return postId;
    }

    /** 发帖或回复用户的用户号, kept in id. */
    public void setUserNo(String userNo) {
        setId(userNo);
    }

    public String getUserId() {
        return getId();
    }

    /** 用户头像的url, kept in name. */
    public void setUserAvatar(String userAvatar) {
        // Overwrites anything set by setName, and setName overwrites this.
        setName(userAvatar);
    }

    /**
     * Returns name, where setUserAvatar stores the avatar URL.
     */
    public String getAvatar() {
        return getName();
    }

    public String getHeadImageUrl() {
        return getName();
    }

    /** 用户昵称, kept in time. */
    public void setUserNickname(String userNickname) {
        setTime(userNickname);
    }

    public String getUserName() {
        return getTime();
    }

    public String getNickname() {
        return getTime();
    }

    /** 用户是否已认证, kept in favorited. */
    public void setCertificated(boolean certificated) {
        // Overwrites favorited, so a favorite flag and the certification cannot both be held.
        setFavorited(certificated);
    }

    /**
     * Certification is read back from favorited, so setFavorited changes it too.
     */
    public boolean isVerified() {
        return isFavorited();
    }

    /** 当前用户是否就是发帖人, kept in replied. */
    public void setPublisher(boolean publisher) {
        // Overwrites replied, so the replied flag and the publisher flag are one value.
        setReplied(publisher);
    }

    /**
     * Returns replied, which setPublisher writes; it is true when the current user is the
     * publisher.
     */
    public boolean isProfileVisible() {
        return isReplied();
    }

    /** 发帖时间, epoch millis as a decimal string. */
    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    /** 回复时间, epoch millis as a decimal string. */
    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    /** 缩略图url列表, null when the item has no image. */
    public void setThumbImageUrls(ArrayList thumbImageUrls) {
        this.thumbImageUrls = thumbImageUrls;
    }

    public ArrayList getThumbnails() {
        return thumbImageUrls;
    }

    public ArrayList getThumbnailUrls() {
        return thumbImageUrls;
    }

    /** 原图url列表, kept in images. */
    public void setImageUrls(ArrayList imageUrls) {
        // Because full-size URLs go into images, setImages and setImageUrls replace each other's
        // list, and getImages and getImageUrls return the same one.
        setImages(imageUrls);
    }

    public ArrayList getImageUrls() {
        return getImages();
    }

    /** 当前用户是否赞过, kept in liked. */
    public void setUpvoted(boolean upvoted) {
        setLiked(upvoted);
    }

    /**
     * Same liked flag as isLiked; any of the like setters changes what this returns.
     */
    public boolean isPraised() {
        return isLiked();
    }

    public void setPraised(boolean praised) {
        setLiked(praised);
    }

    public boolean isThumbsUp() {
        return isLiked();
    }

    public void setThumbsUp(boolean thumbsUp) {
        setLiked(thumbsUp);
    }

    public boolean isUpVoted() {
        return isLiked();
    }

    public void setUpVoted(boolean upVoted) {
        setLiked(upVoted);
    }

    /** 赞的数量, a decimal string. */
    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public String getUpCount() {
        return upCount;
    }

    public String getUpNum() {
        return upCount;
    }

    public void setUpNum(String upNum) {
        this.upCount = upNum;
    }

    /** 当前用户是否已读. */
    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

    public void markRead() {
        this.read = true;
    }

    /** 阅读数, a decimal string. */
    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getReadCount() {
        return browseCount;
    }

    public void setReadCount(String readCount) {
        this.browseCount = readCount;
    }

    public String getReadNum() {
        return browseCount;
    }

    public void setReadNum(String readNum) {
        this.browseCount = readNum;
    }

    public String getViewCount() {
        return browseCount;
    }

    public void setViewCount(String viewCount) {
        this.browseCount = viewCount;
    }

    /** 回复数, a decimal string. */
    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getCommentCount() {
        return replyCount;
    }

    public void setCommentCount(String commentCount) {
        this.replyCount = commentCount;
    }

    public String getCommentNum() {
        return replyCount;
    }

    public void setCommentNum(String commentNum) {
        this.replyCount = commentNum;
    }

    public String getOptionCount() {
        return replyCount;
    }

    public void setOptionCount(String optionCount) {
        this.replyCount = optionCount;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setSoftwareInfo(String softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    /** 分类标签 (ik_type or im_type split on "，"), null when empty. */
    public void setTypes(ArrayList types) {
        this.types = types;
    }
}
