/*
 * Stores report objects per type as Java-serialized blobs in the report_cgi table and reads them
 * back; an insert replaces every row of its type with at most the first 20 items, and a query
 * returns the items that still deserialize. All three public methods synchronize on the class, so
 * calls through it do not interleave.
 */
package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 接口上报数据表读写
public class ReportTableModel extends BaseTableModel {

    // 批量插入
    public static synchronized void insertReports(String type, List data) {
        int size = data.size();
        if (size == 0) {
            return;
        }

        // e.g. 35 items store only the first 20; the rest are dropped.
        if (size > 20) {
            size = 20;
        }

        if (StringUtils.isEmpty(type)) {
            return;
        }

        // 先删除该类型的旧记录
        deleteReports(type);

        // The delete above runs outside this transaction, so a rollback below leaves the type with
        // no rows at all.
        SQLiteDatabase db = ReportDatabaseHelper.getInstance().getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < size; i++) {
                // A non-Serializable item throws ClassCastException, caught below, so nothing
                // inserted by this call is kept.
                Serializable item = (Serializable) data.get(i);
                if (item == null) {
                    values.clear();
                    continue;
                }

                values.put("type", type);

                ObjectOutputStream objOutputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);

                // An IOException is swallowed and whatever bytes were written are still stored;
                // queryReports later skips such rows when they fail to read.
                try {
                    objOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                    objOutputStream.writeObject(item);
                } catch (IOException e) {
                } finally {
                    IoUtils.closeQuietly(objOutputStream);
                    IoUtils.closeQuietly(byteArrayOutputStream);
                }
                // ByteArrayOutputStream keeps its bytes after close, so reading them here still
                // works.
                values.put("blob", byteArrayOutputStream.toByteArray());
                db.insert("report_cgi", null, values);
                values.clear();
            }

            // Reached only when every insert ran without an exception; otherwise endTransaction
            // rolls all of them back.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            YLog.error("YSDK_ReportTableModel", ex);
        } finally {
            db.endTransaction();
        }

    }

    // 删除指定类型的report
    public static synchronized void deleteReports(String type) {
        if (StringUtils.isEmpty(type)) {
            return;
        }
        try {
            ReportDatabaseHelper db = ReportDatabaseHelper.getInstance();
            db.delete("report_cgi", "type = ?", new String[]{type});
        } catch (Exception ex) {
            YLog.error("YSDK_ReportTableModel", ex);
        }
    }

    /**
     * Returns an empty synchronized list for an empty type or a failed query, never null.
     */
    public static synchronized List queryReports(String type) {
        // 线程安全的List
        final List resultList =
                Collections.synchronizedList(new ArrayList());

        if (StringUtils.isEmpty(type)) {
            return resultList;
        }

        Cursor cursor = null;

        try {
            QueryParams query = new QueryParams();
            query.setTable("report_cgi");
            query.setSelection("type = ?");
            query.setSelectionArgs(new String[]{type});

            cursor = ReportDatabaseHelper.getInstance().query(query);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    byte[] buf = cursor.getBlob(cursor.getColumnIndex("blob"));
                    serialBlob(buf, resultList);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            YLog.error("YSDK_ReportTableModel", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultList;
    }

    // 反序列化
    private static void serialBlob(byte[] buf, List resultList) {
        Serializable resultObj;

        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        ObjectInputStream objInputStream = null;
        try {
            objInputStream = new ObjectInputStream(bais);
            resultObj = (Serializable) objInputStream.readObject();
        } catch (Exception ex) {
            resultObj = null;
        } finally {
            IoUtils.closeQuietly(objInputStream);
            IoUtils.closeQuietly(bais);
        }

        if (resultObj != null) {
            resultList.add(resultObj);
        }
    }
}
