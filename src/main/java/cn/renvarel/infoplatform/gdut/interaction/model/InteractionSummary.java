package cn.renvarel.infoplatform.gdut.interaction.model;

import java.util.ArrayList;

/**
 * 总结的数据模型.
 */
public class InteractionSummary extends InteractionBase {

    /**
     * title, author and date are separate from the inherited subject, name and time.
     */
    private String title;
    private String author;
    private String date;

    /**
     * items is a raw list, stored as given.
     */
    private ArrayList items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getBody and setBody share the inherited content field.
     */
    public String getBody() {
        return getContent();
    }

    public void setBody(String body) {
        setContent(body);
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** 问题, the title of a knowledge post. */
    public String getQuestion() {
        return getTitle();
    }

    /** Title offered when the question is shared; the question itself. */
    public String getShareTitle() {
        return getTitle();
    }

    /** A post has no web page of its own, so there is no share url. */
    public String getShareUrl() {
        return null;
    }
}
