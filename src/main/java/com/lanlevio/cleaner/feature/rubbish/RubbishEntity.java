package com.lanlevio.cleaner.feature.rubbish;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One rubbish file or folder: a row of rubbish_table (a rule) or an entry found by a scan. The
 * column and JSON names are the table's short codes; size is filled in by the scans only.
 */
@Entity(tableName = "rubbish_table")
public class RubbishEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    /**
     * TYPE_APK, TYPE_RESIDUE, TYPE_VIDEO, TYPE_AD, TYPE_CACHE or a cache picture kind.
     */
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String title;

    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String path;

    @Ignore
    public long size;

    public RubbishEntity copy() {
        RubbishEntity entity = new RubbishEntity();
        entity.rowId = rowId;
        entity.appName = appName;
        entity.packageName = packageName;
        entity.title = title;
        entity.filePath = filePath;
        entity.path = path;
        entity.size = size;
        return entity;
    }

    /**
     * The same row as the backup database's entity.
     */
    public com.lanlevio.cleaner.db.test.RubbishEntity toRubbishItem() {
        com.lanlevio.cleaner.db.test.RubbishEntity item = new com.lanlevio.cleaner.db.test.RubbishEntity();
        item.rowId = rowId;
        item.appName = appName;
        item.packageName = packageName;
        item.type = title;
        item.filePath = filePath;
        item.residualPath = path;
        return item;
    }
}
