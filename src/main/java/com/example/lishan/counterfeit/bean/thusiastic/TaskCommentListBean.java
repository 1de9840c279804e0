package com.example.lishan.counterfeit.bean.thusiastic;

/**
 * 任务评论
 */
public class TaskCommentListBean {
    private String content;
    private String replay;
    private String create_at;
    private CreateBy create_by;

    public String getContent() {
        return content;
    }

    public String getReplay() {
        return replay;
    }

    public String getCreate_at() {
        return create_at;
    }

    public CreateBy getCreate_by() {
        return create_by;
    }

    public static class CreateBy {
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
