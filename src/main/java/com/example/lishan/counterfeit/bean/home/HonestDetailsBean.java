/*
 * Models one comment on a true/false item: ids, text, time, author and lists of image and video
 * paths. getVideoImage merges the two lists into one for a single gallery. TaskCommentListBean
 * reuses UserInfo for its author.
 */
package com.example.lishan.counterfeit.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 真假信息的一条评论
 */
public class HonestDetailsBean {
    private String comment_id;
    private String honest_id;
    private String content;
    private String create_at;
    private UserInfo user_info;
    private List<String> images;
    private List<String> videos;

    public String getComment_id() {
        return comment_id;
    }

    public String getHonest_id() {
        return honest_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getVideos() {
        return videos;
    }

    /**
     * 图片在前, 视频在后 (never null)
     */
    public List<String> getVideoImage() {
        // Builds a fresh list on each call, so callers may change it without touching images or
        // videos. For example, images [a, b] and videos [v] give [a, b, v], and both null give [].
        List<String> list = new ArrayList<>();
        if (images != null) list.addAll(images);
        if (videos != null) list.addAll(videos);
        return list;
    }

    /**
     * The author block, which TaskCommentListBean reuses for create_by.
     */
    public static class UserInfo {
        private String nickname;
        private String headimgurl;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
