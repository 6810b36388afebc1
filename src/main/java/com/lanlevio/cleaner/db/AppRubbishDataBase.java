/*
 * Defines the Room database that stores RubbishEntity rows and exposes one shared instance of it.
 * That instance is seeded from a bundled asset with the same file name, allows queries on the main
 * thread, and gives out its DAO through rubbishDao().
 */
package com.lanlevio.cleaner.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {
    private static final String DB_NAME = "cleaner.db";

    private static AppRubbishDataBase buildDatabase(){
        return Room.databaseBuilder(BaseApplication.getInstance(),
                AppRubbishDataBase.class, DB_NAME).
                createFromAsset(DB_NAME)
                .allowMainThreadQueries()
                .build();
    }

    // Initialized when the class loads, so every getInstance call returns this same object without
    // any locking.
    private static final AppRubbishDataBase INSTANCE = buildDatabase();

    public static AppRubbishDataBase getInstance() {
        return INSTANCE;
    }

    public abstract RubbishDao rubbishDao();
}
