/*
 * A SQLite helper for one table of tasks, whose completed column holds the state: 0 for open, 1
 * for completed and 2 for dropped. The constructor opens a writable database once and keeps it in
 * db, and every query method uses that handle. The read methods return cursors already moved to
 * the first row, and the caller is left to close them.
 */
package com.fentarix.onetaskatatime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "TASK_LIST";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes every stored
     * task.
     */
    public static int DATABASE_VERSION = 2;

    static final String TABLENAME = "todotasks";
    static final String TASKNAME = "task";
    static final String DATE_ADDED = "date_added";
    static final String DATE_COMPLETED = "date_completed";
    static final String TAGS = "tags";
    static final String COMPLETED = "completed";

    /**
     * This instance is reused by every insertNewTask call. Each call overwrites the same three
     * keys, so no stale values carry over.
     */
    private ContentValues cv;
    SQLiteDatabase db;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        cv = new ContentValues();

        // Opening the database here runs onCreate or onUpgrade right away if they are needed, so
        // construction can do disk work.
        this.db = getWritableDatabase();
    }

    /*
    @ DESC: Called on creating DB for the first time
    */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Making the database columns
            db.execSQL("CREATE TABLE IF NOT EXISTS todotasks(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " task TEXT," +
                    " completed INTEGER," +
                    "date_added TEXT," +
                    " date_completed TEXT," +
                    " tags TEXT);");
        } catch (SQLException e) {
            // SQL errors are only printed, so the table can be missing without any exception
            // reaching the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // The old table is dropped whatever the two version numbers are, so an upgrade keeps
            // no rows.
            db.execSQL("DROP TABLE IF EXISTS todotasks;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onCreate(db);
    }

    /*
    @ DESC: Database query functions
    */
    public void insertNewTask(String taskName, String date_added) {
        cv.put(TASKNAME, taskName);
        cv.put(DATE_ADDED, date_added);
        cv.put(COMPLETED, 0);

        // Passing TASKNAME as the null-column hack would allow an insert with empty values. The
        // insert's return value, -1 on failure, is not checked.
        this.db.insert(TABLENAME, TASKNAME, this.cv);
    }

    /**
     * @return complete tasks list
     */
    public Cursor readAllTaskData() {
        Cursor data = this.db.rawQuery("select * from " + TABLENAME + ";", null);
        // When there are no rows, moveToFirst returns false, so callers should check getCount
        // before reading.
        data.moveToFirst();
        return data;
    }

    /**
     * @return uncomplete tasks list
     */
    public Cursor readAllUncompletedTaskData() {
        // Because _id is AUTOINCREMENT, ordering by it lists open tasks in the order they were
        // inserted.
        Cursor data = db.rawQuery("select * from " + TABLENAME + " WHERE completed=0 ORDER BY _id;", null);
        data.moveToFirst();
        return data;
    }

    /**
     * @return completed tasks list
     */
    public Cursor readAllcompletedTaskData() {
        Cursor data = db.rawQuery("select * from " + TABLENAME + " WHERE completed=1 ORDER BY _id;", null);
        data.moveToFirst();
        return data;
    }

    /**
     * @return dropped tasks list
     */
    public Cursor readAllDroppedTaskData() {
        Cursor data = db.rawQuery("select * from " + TABLENAME + " WHERE completed=2 ORDER BY _id;", null);
        data.moveToFirst();
        return data;
    }

    /**
     * The int id is written straight into the WHERE clause, and an id with no matching row updates
     * nothing and reports no error.
     */
    public void completeTaskWithId(int id, String emotions, String dateCompleted) {
        ContentValues cv = new ContentValues();
        // The emotions string is stored in the tags column.
        cv.put(TAGS, emotions);
        cv.put(COMPLETED, 1);
        cv.put(DATE_COMPLETED, dateCompleted);
        this.db.update(TABLENAME, cv, "_id=" + id, null);
    }

    public void dropTaskWithId(int id, String emotions, String dateCompleted) {
        ContentValues cv = new ContentValues();
        cv.put(TAGS, emotions);
        cv.put(COMPLETED, 2);
        cv.put(DATE_COMPLETED, dateCompleted);
        this.db.update(TABLENAME, cv, "_id=" + id, null);
    }

    /**
     * The loop steps past every row without reading any values, then closes the cursor, so this
     * method has no output.
     */
    public void showAllData() {
        Cursor data = this.db.rawQuery("select * from " + TABLENAME + ";", null);
        int RowCount = data.getCount();
        data.moveToFirst();

        for (int i = 0; i < RowCount; i++) {
            data.moveToNext();
        }
        data.close();
    }

    public void deleteData() {
        // All rows are removed but the table stays. With AUTOINCREMENT, new ids continue after the
        // highest id used before.
        this.db.execSQL("DELETE FROM " + TABLENAME + ";");
    }
}
