/*
 * Callback that receives an SQLite database with its old and new schema versions during an
 * upgrade.
 */
package com.galsaza.jokefriends.downloader;

import android.database.sqlite.SQLiteDatabase;

public interface DbUpgradeListener {

    void onUpgrade(SQLiteDatabase oldDb,int oldVersion,int newVersion);
}
