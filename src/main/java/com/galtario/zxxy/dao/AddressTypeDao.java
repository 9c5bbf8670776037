/*
 * Reads and inserts AddressType rows through an ORMLite Dao taken from the shared DatabaseHelper
 * instance. The constructor fetches the Dao that queryAll and insertaddressType both use, and
 * every SQLException is printed and swallowed rather than thrown to the caller.
 */
package com.galtario.zxxy.dao;

import com.j256.ormlite.dao.Dao;
import com.galtario.zxxy.bean.AddressType;
import com.galtario.zxxy.utils.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class AddressTypeDao {

    private Dao<AddressType,Integer> dao;

    public AddressTypeDao(){

        try {
            dao = DatabaseHelper.getInstance().getDao(AddressType.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<AddressType> queryAll(){
        // Stays null if the query throws, so a caller gets null on failure but a list, possibly
        // empty, on success.
        List<AddressType> list=null;
        try {
            list=dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void insertaddressType(AddressType addressType){
        try {
            // The row count returned by create is dropped, so the caller learns nothing about
            // success.
            dao.create(addressType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
