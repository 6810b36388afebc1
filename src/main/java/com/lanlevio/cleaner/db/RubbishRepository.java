/*
 * Reads and writes RubbishEntity rows through the shared database's RubbishDao, turning stored
 * encoded values back into plain ones. Saving tags each item TYPE_APK, Base64-encodes the name,
 * package and path, and passes filePath through PackageCipher before insertAll. Every read method
 * runs decryptFields on each row and then may filter by package name. Entities are changed in
 * place in both directions.
 */
package com.lanlevio.cleaner.db;

import android.text.TextUtils;

import com.lanlevio.cleaner.feature.rubbish.RubbishEntity;
import com.lanlevio.cleaner.db.test.PackageCipher;
import com.lib.common.utils.AESCrypt;
import com.lib.common.utils.Base64Utils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishRepository {
    /**
     * Returns TYPE_RESIDUE rows whose decoded package name is not in except. The check runs after
     * decoding, so except must hold plain package names.
     */
    public static List<RubbishEntity> getResidueExcluding(List<String> except) {
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        List<RubbishEntity> allCacheRubbish = rubbishDao.getByType("TYPE_RESIDUE");
        List<RubbishEntity> ret = new ArrayList<>();
        for (RubbishEntity entity : allCacheRubbish) {
            decryptFields(entity);
            if (except.contains(entity.packageName)) {
                continue;
            }
            ret.add(entity);
        }
        return ret;
    }

    /**
     * Keeps only rows whose decoded package appears in pkgs, so an empty pkgs gives an empty list.
     * The rows come from getCacheRubbish rather than from a lookup by type.
     */
    public static List<RubbishEntity> getAllIncluding(List<String> pkgs) {
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        List<RubbishEntity> allCacheRubbish = rubbishDao.getCacheRubbish();
        List<RubbishEntity> ret = new ArrayList<>();
        for (RubbishEntity entity : allCacheRubbish) {
            decryptFields(entity);
            if (!pkgs.contains(entity.packageName)) {
                continue;
            }
            ret.add(entity);
        }
        return ret;
    }

    /**
     * Same include filter as getAllIncluding, applied to TYPE_AD rows.
     */
    public static List<RubbishEntity> getAdIncluding(List<String> pkgs) {
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        List<RubbishEntity> allCacheRubbish = rubbishDao.getByType("TYPE_AD");
        List<RubbishEntity> ret = new ArrayList<>();
        for (RubbishEntity entity : allCacheRubbish) {
            decryptFields(entity);
            if (!pkgs.contains(entity.packageName)) {
                continue;
            }
            ret.add(entity);
        }
        return ret;
    }

    public static void clearRubbish() {
        RubbishDao rubbishDao = AppRubbishDataBase.getInstance().rubbishDao();
        rubbishDao.deleteApkRubbish();
    }

    /**
     * The passed entities are modified in place, so callers must not reuse them expecting plain
     * values. Every row saved here is tagged TYPE_APK, which is what clearRubbish deletes.
     */
    public static void saveEncrypted(List<RubbishEntity> data) {
        List<RubbishEntity> rubbishInfos = new ArrayList<>();
        for (RubbishEntity item : data) {
            item.title = "TYPE_APK";
            // encrypt fields
            item.filePath = PackageCipher.applyPackageKey(item.filePath);
            // appName and packageName are dereferenced without a check, so a null value throws.
            // path is encoded only when it is non-empty, which mirrors the empty check in
            // decryptFields.
            item.appName = Base64Utils.encodeToString(item.appName.getBytes());
            item.packageName = Base64Utils.encodeToString(item.packageName.getBytes());
            if (!TextUtils.isEmpty(item.path)) {
                item.path = Base64Utils.encodeToString(item.path.getBytes());
            }

            rubbishInfos.add(item);
        }
        // store to db
        AppRubbishDataBase.getInstance().rubbishDao().insertAll(rubbishInfos);
    }

    public static List<RubbishEntity> getVideos() {
        // Returns every TYPE_VIDEO row, decoded, with no filtering.
        List<RubbishEntity> videos = AppRubbishDataBase.getInstance().rubbishDao().getByType("TYPE_VIDEO");
        List<RubbishEntity> filteredVideos = new ArrayList<>();
        for (RubbishEntity entity : videos) {
            decryptFields(entity);
            filteredVideos.add(entity);
        }
        return filteredVideos;
    }

    /**
     * General form of the typed readers: it takes any type string, decodes every row and filters
     * none.
     */
    public static List<RubbishEntity> getByType(String type) {
        List<RubbishEntity> rubbishEntities = new ArrayList<>();
        for (RubbishEntity entity : AppRubbishDataBase.getInstance().rubbishDao().getByType(type)) {
            decryptFields(entity);
            rubbishEntities.add(entity);
        }
        return rubbishEntities;
    }

    private static void decryptFields(RubbishEntity entity) {
        entity.packageName = Base64Utils.decodeString(entity.packageName);
        if (!TextUtils.isEmpty(entity.path)) {
            entity.path = Base64Utils.decodeString(entity.path);
        }
        entity.appName = Base64Utils.decodeString(entity.appName);
        try {
            // The key string is the Base64 encoding of the literal app package name. If decryption
            // throws a GeneralSecurityException, filePath keeps its stored value and the row is
            // still returned.
            entity.filePath = AESCrypt.decrypt(Base64Utils.encodeToString("com.lanlevio.cleaner".getBytes()), entity.filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
