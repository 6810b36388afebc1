/*
 * Room entity for rubbish_table. The same short names (an, pn, gt, fp, rp) serve as both column
 * names and Gson JSON keys, so one object maps between JSON and the table without conversion.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishEntity {

    /**
     * Each constant's value equals its own name. gt is compared with = under SQLite's default
     * binary collation, so stored values must match a constant exactly, case included.
     */
    public static final String TYPE_AD="TYPE_AD";
    public static final String TYPE_CACHE="TYPE_CACHE";
    public static final String TYPE_CACHE_PIC="TYPE_CACHE_PIC";
    public static final String TYPE_VIDEO="TYPE_VIDEO";
    public static final String TYPE_RUBBISH_PIC="TYPE_RUBBISH_PIC";
    public static final String TYPE_RESIDUE="TYPE_RESIDUE";

    /**
     * 0 means unassigned: the insert's nullif turns it into NULL so SQLite generates the id. With
     * no SerializedName, Gson uses the key rowId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long rowId;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String type;

    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String residualPath;
}
