/*
 * Builds the server URLs for community actions from an api name: each URL joins the base path, the
 * controller inter{api}_c and a method name that contains the api with its first letter
 * upper-cased. For example, getTitleUrl("topic") yields .../intertopic_c/getInterTopicTitle.
 */
package cn.renvarel.infoplatform.gdut.interaction.api2;

import java.util.Locale;

/**
 * <p>社区模块客户端Action的URL生成类</p>
 * <p>要求：Action路径必须满足格式 inter{xxx}_c
 * <br>Action中的方法的命名格式为 inter{Xxx}operation</p>
 */
public class InteractionUrls {

    /** 获取社区条目标题的地址 */
    public static final String getTitleUrl(String api){
        return "http://api.example/index.php/inter"+api+"_c/getInter"+capitalize(api)+"Title";
    }

    /** 条目操作（Commend + 操作名）的地址 */
    public static final String getCommendUrl(String api,String action){
        return "http://api.example/index.php/inter"+api+"_c/inter"+capitalize(api)+"Commend"+capitalize(action);
    }

    /** 评论列表的地址 */
    public static final String getCommentListUrl(String api){
        return "http://api.example/index.php/inter"+api+"_c/getInter"+capitalize(api)+"CommentList";
    }

    /** 发表评论的地址 */
    public static final String getReleaseCommentUrl(String api){
        return "http://api.example/index.php/inter"+api+"_c/releaseInter"+capitalize(api)+"Commtent";
    }

    /** 删除的地址 */
    public static final String getDeleteUrl(String api){
        return "http://api.example/index.php/inter"+api+"_c/deleteInter"+capitalize(api);
    }

    /** 发表条目的地址 */
    public static final String getReleaseUrl(String api){
        return "http://api.example/index.php/inter"+api+"_c/releaseInter"+capitalize(api);
    }

    /** 字符串首字母大写 */
    private static String capitalize(String str){
        // Upper-cases the first character by replacing its first occurrence. getCommendUrl also
        // passes the action through here, and an empty string makes substring throw.
        return str.replaceFirst(str.substring(0,1),str.substring(0,1).toUpperCase(Locale.CHINA));
    }
}
