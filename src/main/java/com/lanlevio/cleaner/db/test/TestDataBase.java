/*
 * Declares the Room database file cleaner_backup.db, which holds a single rubbish entity table at
 * schema version 1, and exposes it as one process-wide instance. The instance is built when the
 * class is first loaded, so BaseApplication.getInstance() must already return the application by
 * then. allowMainThreadQueries lets callers run DAO methods on the UI thread.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

@Database(entities = RubbishEntity.class,version = 1,exportSchema = false)
public abstract class TestDataBase extends RoomDatabase {

    public abstract RubbishDao rubbishDao();

    private static final String DB_NAME = "cleaner_backup.db";

    /**
     * Built eagerly as a static final field, so every caller shares one instance and it is never
     * rebuilt, even after close() is called on it.
     */
    private static final TestDataBase INSTANCE = buildDatabase();

    private static TestDataBase buildDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(), TestDataBase.class, DB_NAME).allowMainThreadQueries().build();
    }

    public static TestDataBase getInstance() {
        return INSTANCE;
    }
}
