package cn.renvarel.infoplatform.gdut.interaction.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区的条目的基础数据模型.
 */
public class InteractionBase implements Serializable{
    /**
     * The class is Serializable, so every field must be serializable too, including the elements
     * of comments and images. Otherwise writing the object throws NotSerializableException.
     */
    private String id;
    /**
     * Subclasses declare their own title field, which is separate from subject.
     */
    private String subject;//标题
    private String time;
    private String tag;
    private String source;//来源

    /**
     * Subclasses expose this field through getBody and setBody.
     */
    private String content;//正文
    private String address;
    private String location;

    private String category;

    /**
     * These flags default to false until they are set.
     */
    private boolean liked;//赞
    private boolean favorited;//收藏
    private boolean replied;//评论
    private boolean published;//发布

    private String name;
    private String avatar;
    private boolean anonymous;

    /**
     * These are raw lists with no element type, so callers cast what they take out.
     */
    private ArrayList comments;
    private ArrayList images;



    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here.
     */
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

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList getComments() {
        return comments;
    }

    public ArrayList getImages() {
        return images;
    }
}
