/*
 * Stand-in for the maker's prepopulated-database helper library, which can't be had here.
 * Written from the app's calls only: the database of the given name is copied from the app's
 * assets to the app's database path when it isn't there yet, then opened read-write.
 */
package com.solrobex.prepopdb.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteAssetHelper {
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;

    /** storageDirectory: unused here; the app passes null for the default database path. */
    public SQLiteAssetHelper(Context context, String name, String storageDirectory,
                             SQLiteDatabase.CursorFactory factory) {
        this.context = context;
        this.name = name;
        this.factory = factory;
    }

    public SQLiteDatabase getWritableDatabase() {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                file.delete();
                throw new RuntimeException("Cannot copy database asset " + name, e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), factory, SQLiteDatabase.OPEN_READWRITE);
    }
}
