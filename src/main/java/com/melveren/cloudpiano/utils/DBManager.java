/*
 * Wraps one writable SQLiteDatabase, opened in the constructor through DBHelper, and offers
 * inserts, deletes, updates and queries on the user work table and the two play-list tables. A
 * location string from the caller picks the table: "Local" selects table_LocalPlay and other
 * values fall to table_play. The play query also takes "like" to keep only liked rows.
 * Cursor-returning methods leave closing to the caller, while list-returning methods walk the
 * cursor into entity objects and close it themselves. All methods share the db field, so closeDB
 * should be the last call; only deleteOldPerson reopens a closed connection.
 */
package com.melveren.cloudpiano.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.entity.WorkDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装数据库操作 DBManager，它的作用是提供一个上下文让DBHelper来操作数据库
 */
public class DBManager {
    /**
     * Shared connection used by every method; only deleteOldPerson replaces it, and only when it
     * finds it closed.
     */
    private SQLiteDatabase db;
    /**
     * Kept so deleteOldPerson can reopen the database after closeDB.
     */
    private DBHelper helper;

    /**
     * 通过传递的上下文去实例化DBHelper，创建或打开数据库
     *
     * @param context
     */
    public DBManager(Context context) {
        // getWritableDatabase may create the file and run onCreate or onUpgrade, so constructing
        // this class can block on disk work.
        helper = new DBHelper(context);
        // 可读可写的方式打开数据库
        db = helper.getWritableDatabase();
    }

    /**
     * 添加信息 遍历作品集合，批量操作
     *
     * @param workLst
     */
    public void addUserWorkList(List<WorkDB> workLst) {
        // 开启事务
        db.beginTransaction();
        // All rows go into one transaction. If any insert throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back the whole batch, and the exception reaches the
        // caller. This insert leaves groupName, pinaoId and workId null.
        try {
            for (WorkDB work : workLst) {

                // 执行 Insert 语句
                db.execSQL("INSERT INTO table_user_work(saveTime,type,file_name,work_name,work_dsc,url_mp4,url_mid,url_img,user_id)"
                                + " VALUES(?, ?, ?, ?, ?, ?,?,?,?)",
                        new Object[]{work.getSaveTime(), work.getType(),
                                work.getFileName(), work.getWorkName(), work.getWorkDesc(),
                                work.getUrlMp4(), work.getUrlMid(), work.getUrlImg(), work.getUserid()});
            }
            // 标记是否要设置为成功
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * A location of "Local" writes to table_LocalPlay; any other value, including null, writes to
     * table_play. A null work commits an empty transaction.
     */
    public void addPlay(SelectionData work, String loaction) {
        db.beginTransaction();
        try {
            if (work != null) {
                if ("Local".equals(loaction)) {
                    // Positional insert that depends on the column order in DBHelper: _id,
                    // saveTime, work_name, work_artist, url_mid, url_img, is_like. The leading
                    // null lets AUTOINCREMENT assign _id. Release date goes to saveTime, MIDI path
                    // to url_mid, large cover to url_img and the collect flag to is_like.
                    db.execSQL("INSERT INTO table_LocalPlay VALUES(null, ?, ?, ?, ?, ?,?)",
                            new Object[]{
                                    work.getReleasedate(), work.getWorksName(),
                                    work.getAuthorName(), work.getMidiPath(),
                                    work.getCoverMax(), work.getIscollect()});
                } else {
                    db.execSQL("INSERT INTO table_play VALUES(null, ?, ?, ?, ?, ?,?)",
                            new Object[]{
                                    work.getReleasedate(), work.getWorksName(),
                                    work.getAuthorName(), work.getMidiPath(),
                                    work.getCoverMax(), work.getIscollect()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 添加用户作品
     *
     * @param work
     */
    public boolean addUserWork(WorkDB work) {
        db.beginTransaction();
        try {
            if (work != null) {
                // Twelve values follow the null _id, in DBHelper's column order from groupName to
                // user_id. Reordering the table's columns would shift values into the wrong
                // columns without any error.
                db.execSQL("INSERT INTO table_user_work VALUES(null,?,?, ?,?, ?, ?, ?, ?,?,?,?,?)",
                        new Object[]{work.getGroupName(), work.getPinaoId(), work.getWorkId(),
                                work.getSaveTime(), work.getType(), work.getFileName(),
                                work.getWorkName(), work.getWorkDesc(), work.getUrlMp4(),
                                work.getUrlMid(), work.getUrlImg(), work.getUserid()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failed insert never reaches setTransactionSuccessful, so endTransaction rolls it
            // back; the error is only printed.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Deletes every user work row whose workId equals id. A null or empty id deletes nothing but
     * still commits an empty transaction.
     */
    public void deleteUserWork(String id) {
        db.beginTransaction();
        try {
            if (!TextUtils.isEmpty(id)) {
                db.execSQL("delete from table_user_work where workId = ?", new Object[]{id});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Same pattern as deleteUserWork but matching url_mp4, so every row sharing that video URL is
     * removed.
     */
    public void deleteUserWorkByUrl(String url) {
        db.beginTransaction();
        try {
            if (!TextUtils.isEmpty(url)) {
                db.execSQL("delete from table_user_work where url_mp4 = ?", new Object[]{url});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 删除数据
     */
    public void deleteOldPerson(WorkDB user) {
        // Deletes user work rows by file_name. Unlike the other methods it works after closeDB: it
        // reopens through helper, deletes, and closes again only if it did the reopening, so a
        // connection that was already open stays open. Any exception, including one from a null
        // user, is caught and ignored.
        try {
            // 数据库已关闭时临时重新打开，删除后再关闭
            boolean reopened = false;
            if (!db.isOpen() && helper != null) {
                db = helper.getWritableDatabase();
                reopened = true;
            }

            // 参数1 是要删除的表名
            // 参数2 是可选的where
            // 参数3 占位符的字符串数字的参数
            db.delete("table_user_work", "file_name = ?",
                    new String[]{String.valueOf(user.getFileName())});
            if (reopened) {
                db.close();
            }
        } catch (Exception e) {
        }

    }

    public void updateAge(WorkDB user, String age) {

    }

    /**
     * 按类型查询用户作品
     */
    public List<WorkDB> queryUserWork(String loaction) {
        // Collects table_user_work rows whose type equals loaction, newest saveTime first; an
        // unmatched type gives an empty list. Columns are looked up by name, so every name read
        // here must be in the projection built in queryTheCursor. The type column is fetched but
        // not copied into WorkDB.
        ArrayList<WorkDB> users = new ArrayList<WorkDB>();
        Cursor c = queryTheCursor(loaction);
        while (c.moveToNext()) {
            WorkDB work = new WorkDB();
            int _id = c.getInt(c.getColumnIndex("_id"));
            String saveTime = c.getString(c.getColumnIndex("saveTime"));
            String file_name = c.getString(c.getColumnIndex("file_name"));
            String work_name = c.getString(c.getColumnIndex("work_name"));
            String work_dsc = c.getString(c.getColumnIndex("work_dsc"));
            String url_mp4 = c.getString(c.getColumnIndex("url_mp4"));
            String url_img = c.getString(c.getColumnIndex("url_img"));
            String url_mid = c.getString(c.getColumnIndex("url_mid"));
            String userId = c.getString(c.getColumnIndex("user_id"));
            String workId = c.getString(c.getColumnIndex("workId"));
            String pinaoId = c.getString(c.getColumnIndex("pinaoId"));
            String groupName = c.getString(c.getColumnIndex("groupName"));
            work.set_id(_id);
            work.setSaveTime(saveTime);
            work.setFileName(file_name);
            work.setWorkName(work_name);
            work.setWorkDesc(work_dsc);
            work.setUrlMp4(url_mp4);
            work.setUrlImg(url_img);
            work.setUrlMid(url_mid);
            work.setUserid(userId);
            work.setWorkId(workId);
            work.setPinaoId(pinaoId);
            work.setGroupName(groupName);
            users.add(work);
        }
        // Required here because this method created the cursor and no caller ever sees it.
        c.close();
        return users;
    }

    /**
     * 查询播放列表
     */
    public List<SelectionData> queryUserPlay(String loaction) {
        // loaction goes to queryThePlayCursor, which picks the table and filter. Every entry gets
        // the same fixed mType label whichever table it came from, and is_like is fetched but not
        // copied.
        ArrayList<SelectionData> users = new ArrayList<SelectionData>();
        Cursor c = queryThePlayCursor(loaction);
        while (c.moveToNext()) {
            SelectionData work = new SelectionData();
            int _id = c.getInt(c.getColumnIndex("_id"));
            String saveTime = c.getString(c.getColumnIndex("saveTime"));
            String work_name = c.getString(c.getColumnIndex("work_name"));
            String work_artist = c.getString(c.getColumnIndex("work_artist"));
            String url_img = c.getString(c.getColumnIndex("url_img"));
            String url_mid = c.getString(c.getColumnIndex("url_mid"));
            work.set_id(_id);
            work.setReleasedate(saveTime);
            work.setWorksName(work_name);
            work.setAuthorName(work_artist);
            work.setCoverMax(url_img);
            work.setMidiPath(url_mid);
            work.setmType("本地");

            users.add(work);
        }
        c.close();
        return users;
    }

    /**
     * condition is the exact work_name to match and whereCase is the location selector. For
     * example, ("Song", "Local") searches table_LocalPlay for work_name = 'Song'. Unlike
     * queryUserPlay, mType stays unset.
     */
    public List<SelectionData> queryUserPlayCondition(String condition, String whereCase) {
        ArrayList<SelectionData> users = new ArrayList<SelectionData>();
        Cursor c = queryWhereCursor(condition, whereCase);
        while (c.moveToNext()) {
            SelectionData work = new SelectionData();
            int _id = c.getInt(c.getColumnIndex("_id"));
            String saveTime = c.getString(c.getColumnIndex("saveTime"));
            String work_name = c.getString(c.getColumnIndex("work_name"));
            String work_artist = c.getString(c.getColumnIndex("work_artist"));
            String url_img = c.getString(c.getColumnIndex("url_img"));
            String url_mid = c.getString(c.getColumnIndex("url_mid"));

            work.set_id(_id);
            work.setReleasedate(saveTime);
            work.setWorksName(work_name);
            work.setAuthorName(work_artist);
            work.setCoverMax(url_img);
            work.setMidiPath(url_mid);
            users.add(work);
        }
        c.close();
        return users;
    }

    /**
     * The caller owns the returned open cursor and must close it. saveTime is VARCHAR, so saveTime
     * desc sorts as text; this matches time order only while every value uses the same fixed-width
     * format, such as yyyy-MM-dd HH:mm:ss.
     */
    public Cursor queryTheCursor(String loaction) {
        String[] columns = new String[]{"_id", "groupName", "pinaoId", "workId", "saveTime", "file_name",
                "work_name", "work_dsc", "url_mp4", "url_img", "url_mid", "user_id", "type"};
        /*查询条件*/
        String whereCase = "type = ?";
        String whereArgs[] = {loaction};
        // 查询并获得游标
        Cursor c = db.query("table_user_work", // 表名
                columns,    //查询列表
                whereCase,
                whereArgs,
                null, // groupBy
                null, // having
                "saveTime desc", // orderBy
                null
        );
        return c;
    }

    /**
     * Three cases. "like" returns table_play rows whose is_like text equals "true", newest first.
     * "Local" returns every table_LocalPlay row, with no ORDER BY. Anything else, including null,
     * returns all of table_play, newest first. The caller closes the cursor.
     */
    public Cursor queryThePlayCursor(String loaction) {
        String[] columns = new String[]{"_id", "saveTime", "work_name", "work_artist", "url_img", "url_mid", "is_like"};
        /*查询条件*/
        String whereCase = "is_like=?";
        String whereArgs[] = {"true"};
        // 查询并获得游标
        Cursor c = null;
        if ("like".equals(loaction)) {
            c = db.query("table_play", // 表名
                    columns,    //查询列表
                    whereCase,
                    whereArgs,
                    null, // groupBy
                    null, // having
                    "saveTime desc", // orderBy
                    null
            );
        } else if ("Local".equals(loaction)) {
            c = db.query("table_LocalPlay", // 表名
                    columns,    //查询列表
                    null,
                    null,
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null
            );
        } else {
            c = db.query("table_play", // 表名
                    columns,    //查询列表
                    null,
                    null,
                    null, // groupBy
                    null, // having
                    "saveTime desc", // orderBy
                    null
            );
        }

        return c;
    }

    /**
     * Same query as the "like" case of queryThePlayCursor; the caller must close the returned
     * cursor.
     */
    public Cursor queryThePlayLikeCursor() {
        String[] columns = new String[]{"_id", "saveTime", "work_name", "work_artist", "url_img", "url_mid", "is_like"};
        /*查询条件*/
        String whereCase = "is_like=?";
        String whereArgs[] = {"true"};
        // 查询并获得游标
        Cursor c = db.query("table_play", // 表名
                columns,    //查询列表
                whereCase,
                whereArgs,
                null, // groupBy
                null, // having
                "saveTime desc", // orderBy
                null
        );
        return c;
    }

    /**
     * Exact, case-sensitive match on work_name with no ordering, in table_LocalPlay for "Local"
     * and table_play otherwise. The caller closes the cursor.
     */
    public Cursor queryWhereCursor(String condition, String whereCase) {
        /*查询列名*/
        String[] columns = new String[]{"_id", "saveTime", "work_name", "work_artist", "url_img", "url_mid", "is_like"};
        /*查询条件*/
        String whereArgs[] = {condition};
        // 查询并获得游标
        Cursor c = null;
        if ("Local".equals(whereCase)) {
            c = db.query("table_LocalPlay", // 表名
                    columns,    //查询列表
                    "work_name=?",
                    whereArgs,
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null
            );
        } else {
            c = db.query("table_play", // 表名
                    columns,    //查询列表
                    "work_name=?",
                    whereArgs,
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null
            );
        }

        return c;
    }

    /**
     * 数据库关闭
     */
    public void closeDB() {
        // 释放数据库资源
        db.close();
    }

    /**
     * 修改数据播放列表
     */
    public void updatePlayList(String work_name,
                               String time, String isLike) {
        //参数1是要更新的表名
        //参数2是一个ContentValeus对象
        //参数3是where语句
        //参数4 为where语句的占位符提供具体的值
        // android为我们提供了一个ContentValues类，
        // 用于存储一些name-value对。
        // 就像Map一样。 put(String key, int value)
        ContentValues values = new ContentValues();
        // Only non-null arguments become columns to change, so a null time keeps each row's
        // saveTime. If both are null, the ContentValues is empty and SQLiteDatabase.update throws
        // IllegalArgumentException.
        if (time != null) {
            values.put("saveTime", time);
        }
        if (isLike != null) {
            values.put("is_like", isLike);
        }
        // Only table_play is updated, never table_LocalPlay, and every row with that work_name
        // changes.
        db.update("table_play",
                values, "work_name = ?",
                new String[]{work_name});
    }

    /**
     * 删除数据,播放列表
     */
    public void deletePlayList(String work_name, String location) {
        // 参数1 是要删除的表名
        // 参数2 是可选的where
        // 参数3 占位符的字符串数字的参数
        if ("Local".equals(location)) {
            // Removes every row with this work_name from table_LocalPlay when location is "Local",
            // otherwise from table_play. String.valueOf turns a null name into the text "null".
            db.delete("table_LocalPlay", "work_name=?",
                    new String[]{String.valueOf(work_name)});
        } else {
            db.delete("table_play", "work_name=?",
                    new String[]{String.valueOf(work_name)});
        }
    }
}
