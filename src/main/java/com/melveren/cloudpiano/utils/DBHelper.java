/*
 * Defines the on-device SQLite schema of three tables: a user work table keyed by an
 * auto-increment _id, and two play-list tables with identical columns, one for the general list
 * and one for local entries. Schema changes drop and re-create all three tables, so any version
 * bump clears every stored row.
 */
package com.melveren.cloudpiano.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DBHelper继承于 SQLiteOpenHelper可以获取到可操作的数据库， 创建数据库
 */
public class DBHelper extends SQLiteOpenHelper {


    /**
     * Name of the database file in the app's private database directory; a different name opens a
     * separate, empty database.
     */
    private static final String DB_NAME = "database.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. Lowering it goes
     * to the base class downgrade handling, because this class does not override onDowngrade.
     */
    private static final int DB_VERSION = 8;


    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * On a first install no tables exist, so the DROP statements do nothing. They matter when
     * onUpgrade calls this method: dropping first makes the CREATE IF NOT EXISTS statements build
     * the current column layout instead of keeping an older table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {//创建数据表
        //删除旧的本地作品表
        db.execSQL("DROP TABLE IF EXISTS table_user_work;");
        //删除旧的播放列表
        db.execSQL("DROP TABLE IF EXISTS table_play;");
        //删除旧的本地播放列表
        db.execSQL("DROP TABLE IF EXISTS table_LocalPlay;");
        //创建本地作品表
        db.execSQL("CREATE TABLE IF NOT EXISTS table_user_work" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "groupName VARCHAR," +
                "pinaoId VARCHAR," +
                "workId VARCHAR," +
                "saveTime VARCHAR," +
                "type VARCHAR," +
                "file_name VARCHAR," +
                "work_name VARCHAR," +
                "work_dsc TEXT," +
                "url_mp4 VARCHAR," +
                "url_mid VARCHAR," +
                "url_img VARCHAR," +
                "user_id VARCHAR) ");
        //创建播放列表
        db.execSQL("CREATE TABLE IF NOT EXISTS table_play (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "saveTime VARCHAR," +
                "work_name VARCHAR," +
                "work_artist TEXT," +
                "url_mid VARCHAR," +
                "url_img VARCHAR," +
                "is_like VARCHAR ) ");

        //创建本地播放列表
        db.execSQL("CREATE TABLE IF NOT EXISTS table_LocalPlay (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "saveTime VARCHAR," +
                "work_name VARCHAR," +
                "work_artist TEXT," +
                "url_mid VARCHAR," +
                "url_img VARCHAR," +
                "is_like VARCHAR ) ");
    }

    // 当数据库需要升级的时候，Android系统会主动的调用这个方法
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reuses onCreate, so upgrading discards all rows in the three tables rather than
        // migrating them.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
    }

}
