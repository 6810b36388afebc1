/*
 * Declares the Room operations on rubbish_table: a bulk insert that replaces rows on conflict, a
 * delete of the rows whose gt column is TYPE_APK, and reads of every row or of rows filtered by
 * package, by group type, or by a fixed set of cache labels.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;

import java.util.List;

@Dao
public interface RubbishDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> results);

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApkRubbish();

    @Query("select * from rubbish_table")
    List<RubbishEntity> getAll();

    @Query("select * from rubbish_table where pn = :pkg")
    List<RubbishEntity> getByPackage(String pkg);

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> getByType(String type);

    /**
     * Matches exactly four gt values, three literal labels plus TYPE_CACHE, so rows under any
     * other group, including TYPE_APK, are not returned.
     */
    @Query("select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'")
    List<RubbishEntity> getCacheRubbish();
}
