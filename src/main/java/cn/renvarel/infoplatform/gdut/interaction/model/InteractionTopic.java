package cn.renvarel.infoplatform.gdut.interaction.model;

import java.util.ArrayList;

/**
 * 话题的数据模型.
 */
public class InteractionTopic extends InteractionBase{

    /**
     * title, author and date are separate from the inherited subject, name and time.
     */
    private String title;
    private String author;
    private String date;

    /**
     * items is a raw list, stored as given without copying.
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

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    /** 学院, kept in author, where the detail header reads it. */
    public void setAcademy(String academy) {
        setAuthor(academy);
    }

    public String getAcademy() {
        return getAuthor();
    }

    /** 专业, kept in date, where the detail header reads it. */
    public void setMajor(String major) {
        setDate(major);
    }

    public String getSpecialty() {
        return getDate();
    }

    /** The detail screen loads the first comment page of a topic with the loading dialog. */
    public boolean isShowDialog() {
        return true;
    }

    /** read_type of that first load: "1", the first read of the topic on this screen. */
    public String getMode() {
        return "1";
    }
}
