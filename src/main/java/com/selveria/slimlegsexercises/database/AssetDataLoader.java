/*
 * Reads exercise rows from the bundled SQLite database into ExerciseDetail objects. Call
 * createDatabase first so the asset copy exists on disk, then open to get a readable handle, then
 * queryExercises with a table name, and close when finished. queryExercises uses the handle that
 * open assigns, so a call made before open prints the failure and returns an empty list.
 */
package com.selveria.slimlegsexercises.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selveria.slimlegsexercises.model.ExerciseDetail;

import java.util.ArrayList;

public class AssetDataLoader {
    private final Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public AssetDataLoader(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    public AssetDataLoader createDatabase() {
        dbHelper.createDatabase();
        return this;
    }

    public ArrayList<ExerciseDetail> queryExercises(String tableName) {
        ArrayList<ExerciseDetail> list = new ArrayList<>();
        try {
            // The selection is the bare column name "id", so rows whose id is 0 or NULL are left
            // out. The column order here sets the indices read below.
            Cursor cursor = database.query(tableName, new String[]{"id", "title", "description", "image_thumb", "gif_image", "unit"}, "id", null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ExerciseDetail exerciseDetail = new ExerciseDetail();
                    exerciseDetail.setId(cursor.getInt(0));
                    exerciseDetail.setTitle(cursor.getString(1));
                    exerciseDetail.setSummary(cursor.getString(2));
                    exerciseDetail.setImageThumb(cursor.getString(3));
                    exerciseDetail.setImageName(cursor.getString(4));
                    exerciseDetail.setUnit(cursor.getString(5));
                    list.add(exerciseDetail);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
            // SQL errors go to the caller; other failures are printed and whatever rows were
            // already read are returned.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public AssetDataLoader open() {
        try {
            // openDatabase creates the file if it is missing. That direct handle is then closed,
            // and queries run on the helper's readable database.
            dbHelper.openDatabase();
            dbHelper.close();
            this.database = this.dbHelper.getReadableDatabase();
        } catch (SQLException e) {
            Log.e("DataAdapter", "open >>" + e.toString());
            throw e;
        }
        return this;
    }

    public void close() {
        this.dbHelper.close();
    }
}
