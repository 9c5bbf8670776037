/*
 * Gson shape of the replies to a goods comment: a code and a message, then data whose records each
 * give one reply's nickname, avatar URL, text and creation time.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the replies to a goods comment.
 */
public class CommentOfCommentDataList {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        public static class RecordsBean {
            private String nickname;
            private String headImg;
            /**
             * The text key here is evaluateContent, not content as in AskDetails, so a row adapter
             * cannot reuse that getter.
             */
            private String evaluateContent;
            private String createTime;

            public String getNickname() { return nickname; }
            public String getHeadImg() { return headImg; }
            public String getEvaluateContent() { return evaluateContent; }
            public String getCreateTime() { return createTime; }
        }
    }
}
