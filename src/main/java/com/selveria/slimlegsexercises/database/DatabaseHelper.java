/*
 * Installs a prebuilt SQLite database from the app assets into the app's databases directory and
 * opens it. createDatabase checks for the file. If it is absent, it lets SQLiteOpenHelper create
 * the directory and an empty file, then overwrites that file with the asset bytes. openDatabase
 * opens the same path directly, and close shuts both that handle and the helper's own. onCreate
 * and onUpgrade do nothing, so the schema and data come only from the copied asset.
 */
package com.selveria.slimlegsexercises.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String TAG = "DataBaseHelper";
    private static String databaseName = "workout_poses.db";
    /**
     * Static, so every new instance overwrites it. The constructor sets it before any method
     * builds a path from it.
     */
    private static String databasePath = "";
    private SQLiteDatabase database;
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.context = context;
    }

    private boolean checkDatabase() {
        return new File(databasePath + databaseName).exists();
    }

    private void copyDatabase() throws IOException {
        InputStream input = this.context.getAssets().open(databaseName);
        FileOutputStream fileOutputStream = new FileOutputStream(databasePath + databaseName);
        byte[] buffer = new byte[1024];
        while (true) {
            // read returns -1 at end of stream, which ends the loop; each chunk is written with
            // its actual length, so a final partial buffer adds no extra bytes.
            int read = input.read(buffer);
            if (read <= 0) {
                fileOutputStream.flush();
                fileOutputStream.close();
                input.close();
                return;
            }
            fileOutputStream.write(buffer, 0, read);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDatabase() {
        if (!checkDatabase()) {
            // Opening through the helper creates the databases directory and the file, so the
            // FileOutputStream has somewhere to write; close releases the file before it is
            // overwritten.
            getReadableDatabase();
            close();
            try {
                copyDatabase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException e) {
                // The IOException becomes an Error, which handlers that catch only Exception do
                // not intercept.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    public boolean openDatabase() {
        this.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database != null;
    }

    @Override
    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        // The direct handle is closed first, then SQLiteOpenHelper closes its own database.
        super.close();
    }
}
