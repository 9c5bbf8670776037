/*
 * Reads and writes cached user records, the UserInfo.DataBean entity, through an ORMLite Dao from
 * the DatabaseHelper singleton. The Dao must be obtained in the constructor before any other call.
 * Insert, update and delete return ORMLite's affected-row count, or -1 when an SQLException is
 * caught and printed.
 */
package com.galtario.zxxy.dao;

import com.j256.ormlite.dao.Dao;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户数据库操作类
 */
public class UserDao {

    private Dao<UserInfo.DataBean, Integer> dao;

    public UserDao() {
        try {
            dao = DatabaseHelper.getInstance().getDao(UserInfo.DataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户ID查找用户
     *
     * @return 用户信息
     */
    public UserInfo.DataBean queryUser(int userid) {
        try {
            // Filters on the user_id column, and only the first match is returned when several
            // rows share an id.
            List<UserInfo.DataBean> list = dao.queryBuilder().where().eq("user_id", userid).query();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // Null is returned both on an error and when no user matches, so callers cannot tell
            // the two apart.
            return null;
        }

        return null;
    }

    /**
     * 插入一条数据库
     */
    public int insertUser(UserInfo.DataBean dataBean) {
        try {
            return dao.create(dataBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // -1 marks a caught SQLException, which keeps it distinct from a count of 0 rows affected.
        return -1;
    }

    /**
     * 修改用户信息
     */
    public int updateUser(UserInfo.DataBean dataBean) {
        try {
            return dao.update(dataBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 删除用户信息
     */
    public int deleteUser(UserInfo.DataBean dataBean) {
        try {
            return dao.delete(dataBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
