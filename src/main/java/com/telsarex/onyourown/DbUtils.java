/*
 * Stores arbitrary objects as Gson JSON in a single SQLite key/value table, through one writable
 * connection opened in the constructor and shared by saveValue and getValue. saveValue writes a
 * batch in one transaction, and INSERT OR REPLACE overwrites existing keys. getValue reads one key
 * back into the given Type. Upgrades from below 16 rebuild the schema but keep the teacher name,
 * and later upgrades delete the cookies and instance rows.
 */
package com.telsarex.onyourown;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class DbUtils extends SQLiteOpenHelper {
    private SQLiteDatabase mDb;
    private Context mContext;

    public DbUtils(Context context) {
        // Schema version 17; raising it makes existing databases run onUpgrade.
        super(context, "oyo.db", null, 17);
        mContext = context;
        // Opening the database here can run onCreate or onUpgrade before the constructor returns,
        // which is why mContext is assigned first: onUpgrade needs it.
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keyvalue (objkey STRING PRIMARY KEY, objvalue STRING)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < 16) {
            String teacher = null;
            // The old lastlogin table may be absent, so any failure just leaves teacher null and
            // the migration continues.
            try {
                Cursor lastlogin=db.rawQuery("select teacherName from lastlogin", null);
                if(lastlogin.getCount()>0) {
                    lastlogin.moveToFirst();
                    teacher=lastlogin.getString(0);
                }
                lastlogin.close();
            } catch(Throwable t){}

            mContext.deleteDatabase("books.db");

            db.execSQL("DROP TABLE IF EXISTS lastlogin");
            db.execSQL("DROP TABLE IF EXISTS lastcookies");
            db.execSQL("DROP TABLE IF EXISTS objcache");

            onCreate(db);

            // Uses the static overload with the upgrade's db because mDb is not yet assigned while
            // getWritableDatabase is still running.
            if(!OyoUtils.empty(teacher))
                saveValue(db, new String[]{ "teacher"}, new Object[] { teacher });
        } else {
            // clean up database a little bit
            db.execSQL("DELETE FROM keyvalue WHERE objkey=?", new String[] { "cookies" });
            db.execSQL("DELETE FROM keyvalue WHERE objkey=?", new String[] { "instance" });
        }
    }

    public void saveValue(String[] keys, Object[] values) {
        saveValue(mDb, keys, values);
    }

    private static void saveValue(SQLiteDatabase db, String[] keys, Object[] values) {
        try {
            db.beginTransaction();
            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement("INSERT OR REPLACE INTO keyvalue (objkey, objvalue) VALUES (?, ?)");
                // keys and values are paired by index, so values must be at least as long as keys.
                // A null value is stored as the JSON text null.
                for(int i = 0; i < keys.length ; i++) {
                    String key = keys[i];
                    stmt.bindString(1, key);
                    String value = new Gson().toJson(values[i]);
                    stmt.bindString(2, value);
                    stmt.execute();
                    stmt.clearBindings();
                }
                // Any exception skips this call, so endTransaction rolls back the whole batch and
                // the outer catch only logs it.
                db.setTransactionSuccessful();
            } finally {
                if(stmt != null)
                    stmt.close();
                db.endTransaction();
            }
        } catch(Throwable t) {
            OyoUtils.trackError("dberror in saveValue " + t);
        }
    }

    public <T> T getValue(String key, Type type) {
        T obj = null;
        try {
            Cursor cursor=mDb.rawQuery("select objvalue from keyvalue WHERE objkey=?", new String[] { key} );
            String objJson = null;
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                objJson=cursor.getString(0);
            }
            cursor.close();
            // A missing key or empty stored text returns null, and so does any error, so callers
            // cannot tell these cases apart.
            if(!OyoUtils.empty(objJson))
                obj =new Gson().fromJson(objJson, type);
        } catch(Throwable t) {
            OyoUtils.trackError("dberror in getValue " + key + " " + t);
        }
        return obj;
    }
}
