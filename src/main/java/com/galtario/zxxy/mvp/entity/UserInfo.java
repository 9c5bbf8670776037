/*
 * Holds the reply of the login and user info requests. Its DataBean is also an ORMLite entity in
 * table_user, so the user read from a reply can be stored locally as is. The server id is the
 * primary key, so the table holds one row per user id.
 */
package com.galtario.zxxy.mvp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Reply of the login and user info requests.
 */
public class UserInfo {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    /**
     * The user, also kept as the local copy in the database, keyed by the server id (column
     * user_id). vip 4 is a lifetime VIP, other VIPs last until vipEndTime.
     */
    @DatabaseTable(tableName = "table_user")
    public static class DataBean {
        /**
         * Primary key in column user_id. It is the id from the reply, not one generated by the
         * database.
         */
        @DatabaseField(id = true, columnName = "user_id")
        private int id;
        @DatabaseField
        private String phone;
        @DatabaseField
        private String token;
        @DatabaseField
        private String openid;
        @DatabaseField
        private String nickname;
        @DatabaseField
        private String headImg;
        @DatabaseField
        private int vip;
        @DatabaseField
        private String vipEndTime;
        @DatabaseField
        private double balance;
        @DatabaseField
        private int score;
        @DatabaseField
        private String tgNumber;
        @DatabaseField
        private String area;

        /**
         * ORMLite builds the rows it reads from the table through a no-argument constructor, so
         * this one must stay.
         */
        public DataBean() {
        }

        public int getId() { return id; }
        public String getPhone() { return phone; }
        /**
         * phone is the only field with a setter, so it alone can be changed here before the row is
         * saved again.
         */
        public void setPhone(String phone) { this.phone = phone; }
        public String getToken() { return token; }
        public String getOpenid() { return openid; }
        public String getNickname() { return nickname; }
        public String getHeadImg() { return headImg; }
        public int getVip() { return vip; }
        public String getVipEndTime() { return vipEndTime; }
        public double getBalance() { return balance; }
        public int getScore() { return score; }
        public String getTgNumber() { return tgNumber; }
        public String getArea() { return area; }
    }
}
