/*
 * Owns the app's SQLite file through ORMLite. getInstance hands out one helper per application
 * instance. onCreate builds every table in TABLES when the file is new. When DB_VERSION rises,
 * onUpgrade drops those tables and rebuilds them, so locally stored rows do not survive a version
 * change.
 */
package com.galtario.zxxy.utils;

import android.database.sqlite.SQLiteDatabase;

import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.bean.AddressType;
import com.galtario.zxxy.bean.SearchHistory;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's ORMLite database, holding the local user, the search history and the address types.
 * Daos come from the inherited getDao(Class).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "zxxy.db";
    private static final int DB_VERSION = 1;
    /**
     * onCreate and onUpgrade both walk this array, so an entity class added here is created and
     * dropped along with the others.
     */
    private static final Class<?>[] TABLES = {UserInfo.DataBean.class, SearchHistory.class, AddressType.class};

    private static DatabaseHelper sInstance;
    private static MyApp sApp;

    private DatabaseHelper(MyApp app) {
        super(app, DB_NAME, null, DB_VERSION);
    }

    /**
     * The helper of the running application; a new application instance gets a new helper.
     */
    public static synchronized DatabaseHelper getInstance() {
        // Comparing the cached application with the current one means a replaced application gets
        // a helper bound to it rather than to the old context.
        if (sInstance == null || sApp != MyApp.getApplication()) {
            sApp = MyApp.getApplication();
            sInstance = new DatabaseHelper(sApp);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // Wrapped so the failure can leave this unchecked override and the database open
            // fails, instead of going on with missing tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // ignoreErrors is true, so a table that does not exist is skipped instead of
                // stopping the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
