/*
 * Declares the Room queries on rubbish_table: read every row, read rows by the gt column, and
 * batch-insert rows with replace-on-conflict.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RubbishDao {

    /**
     * SQL's != yields NULL, not true, when either side is NULL, so rows with a null gt never match
     * here, and a null type matches nothing.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishEntity> queryByTypeNot(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> rubbishEntities);

    @Query("select * from rubbish_table")
    List<RubbishEntity> getAll();

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> queryByType(String type);

}
