/*
 * Holds one ad board page: the image to show, a title and the URL the page points to.
 * AdBoardDetailFragment displays the image and, on click, passes the title and content URL on to
 * the detail screen.
 */
package cn.renvarel.infoplatform.gdut.interaction.model;

/**
 * 广告栏页面的数据模型.
 */
public class AdBoardInfo {

    // 广告栏上显示的图片url
    private String imageUrl;
    // 广告栏上显示的标题，或者其他描述字符
    private String title;
    // 该页面指向的内容url
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
