/*
 * Persists resumable patch-task progress in the SQLite table "apkpatchtask", keyed by four columns
 * together: old APK path, patch path, new APK path and algorithm number. queryTask looks a row up
 * from a PatchTaskInfo and rebuilds an ApkPatchTask through fromCursor. saveTask first tries an
 * update on the same key and inserts only when no row changed. toContentValues and fromCursor map
 * the same set of progress columns in opposite directions. The TableSchema overrides supply the
 * create statement and the migration from schema 5 to 6, and each database handle is fetched from
 * ApkPatchDbHelper using the context field.
 */
package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class ApkPatchTaskDao implements TableSchema {

    /**
     * Context passed to ApkPatchDbHelper.getInstance on every database access; the no-argument
     * constructor leaves it null.
     */
    public Context context;

    public ApkPatchTaskDao(){
    }

    public ApkPatchTaskDao(Context context) {
        this.context = context;
    }

    /**
     * Removes the row matching all four key columns. Returns true without touching the database
     * when any path is empty, and false only when the delete throws; a delete that matches no row
     * still returns true.
     */
    public boolean deleteTask(PatchTaskInfo oldTask) {
        if (TextUtils.isEmpty(oldTask.oldApkPath) || TextUtils.isEmpty(oldTask.patchFile.getPath()) || TextUtils.isEmpty(oldTask.newApkPath))
            return true;
        try {
            SQLiteDatabase db = getDatabase().getWritableDatabase();
            // The algorithm is stored as the decimal text of its int value, so a short of 2 is
            // matched as "2"; the same conversion is used in every key lookup and in
            // toContentValues.
            db.delete(tableName(), "oldApkPath = ? and patchPath = ? and newApkPath = ? and alorithms = ?", new String[]{oldTask.oldApkPath, oldTask.patchFile.getPath(), oldTask.newApkPath, "" + (int) oldTask.algorithm});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the first row matching the four key columns as a new ApkPatchTask, or null when a
     * path is empty, nothing matches, or the query throws.
     */
    public ApkPatchTask queryTask(PatchTaskInfo mOldTask) {
        if (TextUtils.isEmpty(mOldTask.oldApkPath) || TextUtils.isEmpty(mOldTask.patchFile.getPath()) || TextUtils.isEmpty(mOldTask.newApkPath))
            return null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ApkPatchTask newTask = null;
        try {
            db = getDatabase().getReadableDatabase();
            cursor = db.rawQuery("select * from " + tableName() + " where oldApkPath = ? and patchPath = ? and newApkPath = ? and alorithms = ?",
                    new String[]{mOldTask.oldApkPath, mOldTask.patchFile.getPath(), mOldTask.newApkPath, "" + (int) mOldTask.algorithm});
            if (cursor != null && cursor.moveToFirst()) {
                newTask = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when fromCursor throws on a missing or
            // unparsable column.
            if (cursor != null) {
                cursor.close();
            }

        }
        return newTask;
    }


    /**
     * Upserts the task: an update on the key columns runs first, and an insert follows only when
     * it changed no rows or failed. A null task is ignored and still reports true; false means an
     * exception escaped the update or the insert.
     */
    public boolean saveTask(ApkPatchTask task) {
        if (task != null) {
            try {
                SQLiteDatabase db = getDatabase().getWritableDatabase();
                if (updateTask(task, db) <= 0)
                    db.insert(tableName(), null, toContentValues(task));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the number of rows updated, -1 for a null task and -2 when update throws; saveTask
     * treats both negatives like zero and inserts. The key here uses task.patchPath, while
     * deleteTask and queryTask use the path of patchFile.
     */
    private int updateTask(ApkPatchTask task, SQLiteDatabase db) {
        if (task == null)
            return -1;
        try {
            return db.update(tableName(), toContentValues(task), "oldApkPath = ? and patchPath = ? and newApkPath=? and alorithms=?",
                    new String[]{task.oldApkPath, task.patchPath, task.newApkPath, "" + (int) task.algorithm});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }

    private ApkPatchTask fromCursor(Cursor cursor) {
        ApkPatchTask task = new ApkPatchTask();
        task.oldApkPath = cursor.getString(cursor.getColumnIndex("oldApkPath"));
        task.patchPath = cursor.getString(cursor.getColumnIndex("patchPath"));
        task.newApkPath = cursor.getString(cursor.getColumnIndex("newApkPath"));
        // Short.valueOf parses the stored text, so a null or non-numeric alorithms value throws
        // and queryTask then returns null.
        task.algorithm = Short.valueOf(cursor.getString(cursor.getColumnIndex("alorithms")));
        task.successFileIndex = cursor.getLong(cursor.getColumnIndex("successFileIndex"));
        task.successFilePosition = cursor.getLong(cursor.getColumnIndex("successFilePosition"));
        task.status = cursor.getInt(cursor.getColumnIndex("status"));
        task.updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        task.successDeflateCount = cursor.getInt(cursor.getColumnIndex("successDeflateCount"));
        task.successInflateCount = cursor.getInt(cursor.getColumnIndex("successInflateCount"));
        task.bspatchNewPointer = cursor.getInt(cursor.getColumnIndex("bspatchNewPointer"));
        task.bspatchReadedBytes = cursor.getInt(cursor.getColumnIndex("bspatchReadedBytes"));
        task.bspatchOldPointer = cursor.getInt(cursor.getColumnIndex("bspatchOldPointer"));
        task.process = cursor.getInt(cursor.getColumnIndex("process"));
        return task;
    }

    /**
     * Writes every column that fromCursor reads back, so these fields survive a save followed by a
     * query; _id and taskId are not set here.
     */
    private ContentValues toContentValues(ApkPatchTask task) {
        ContentValues values = new ContentValues();
        values.put("oldApkPath", task.oldApkPath);
        values.put("patchPath", task.patchPath);
        values.put("newApkPath", task.newApkPath);
        values.put("alorithms", "" + (int) task.algorithm);
        values.put("successFileIndex", task.successFileIndex);
        values.put("successFilePosition", task.successFilePosition);
        values.put("process", task.process);
        values.put("successDeflateCount", task.successDeflateCount);
        values.put("successInflateCount", task.successInflateCount);
        values.put("bspatchNewPointer", task.bspatchNewPointer);
        values.put("bspatchOldPointer", task.bspatchOldPointer);
        values.put("bspatchReadedBytes", task.bspatchReadedBytes);
        values.put("status", task.status);
        values.put("updateTime", task.updateTime);
        return values;
    }

    /**
     * Returns true only when at least one row was deleted; an empty result and an exception both
     * give false.
     */
    public boolean deleteExpiredTasks() {
        try {
            SQLiteDatabase db = getDatabase().getWritableDatabase();
            // status above 4, or last updated more than 30 days ago
            String whereClause = "status" + ">" + 4 + " or " + "updateTime" + "<" + (System.currentTimeMillis() - 2592000000L);
            return db.delete(tableName(), whereClause, null) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public String createTableSQL() {
        return "CREATE TABLE if not exists " + tableName() + "( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "taskId INTEGER , " +
                "oldApkPath TEXT, " +
                "patchPath TEXT, " +
                "successFileIndex INTEGER, " +
                "alorithms TEXT, " +
                "successFilePosition INTEGER , " +
                "newApkPath TEXT, " +
                "status INTEGER, " +
                "updateTime INTEGER, " +
                "process INTEGER, " +
                "bspatchNewPointer INTEGER, " + //bspatch newpatch位置：
                "bspatchOldPointer INTEGER, " + //bspatch oldApk位置：
                "bspatchReadedBytes INTEGER, " + //bspatch patch文件已读字节数
                "successInflateCount INTEGER, " + //inflate 成功的文件count
                "successDeflateCount INTEGER" + //deflate 成功的文件count
                ");";
    }

    @Override
    public String[] getAlterSQL(int oldVersion, int newVersion) {
        // Only the exact step from version 5 to 6 has statements, adding the algorithm, progress,
        // inflate and deflate count, and bspatch pointer columns; any other version pair returns
        // null.
        if (oldVersion == 5 && newVersion == 6) {
            return new String[]{"ALTER TABLE " + tableName() + " ADD alorithms INTEGER;",
                    "ALTER TABLE " + tableName() + " ADD process INTEGER;",
                    "ALTER TABLE " + tableName() + " ADD successInflateCount INTEGER;",
                    "ALTER TABLE " + tableName() + " ADD successDeflateCount INTEGER;",
                    "ALTER TABLE " + tableName() + " ADD bspatchNewPointer INTEGER;",
                    "ALTER TABLE " + tableName() + " ADD bspatchOldPointer INTEGER;",
                    "ALTER TABLE " + tableName() + " ADD bspatchReadedBytes INTEGER;"};
        }
        return null;
    }

    @Override
    public String tableName() {
        return "apkpatchtask";
    }

    @Override
    public void init() {

    }


    @Override
    public void beforeTableAlter(int oldVersion, int newVersion, SQLiteDatabase db) {

    }


    @Override
    public void afterTableAlter(int oldVersion, int newVersion, SQLiteDatabase db) {

    }


    /**
     * The helper is looked up again on each call rather than kept in a field.
     */
    public BaseDatabaseHelper getDatabase() {
        return ApkPatchDbHelper.getInstance(context);
    }
}
