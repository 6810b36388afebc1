/*
 * Moves rubbish records between the JSON assets, the app rubbish database and the backup
 * TestDataBase, disguising the text fields on the way in and reversing that on the way out. The
 * import paths set a fixed type, pass filePath through PackageCipher.applyPackageKey,
 * Base64-encode the app name, the package name and any residual path, and then bulk-insert the
 * rows. decryptAndReport reads the stored rows, decrypts filePath with AES, Base64-decodes the
 * other fields, and logs each record. Every method is static and goes through the single shared
 * TestDataBase instance.
 */
package com.lanlevio.cleaner.db.test;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AESCrypt;
import com.lib.common.utils.Base64Utils;
import com.lib.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class PayloadEncryptor {


    public static void decryptAndReport() {
        // The decoded values change only these in-memory objects; nothing is written back to the
        // database.
        List<RubbishEntity> rubbishEntities = TestDataBase.getInstance().rubbishDao().getAll();
        for (RubbishEntity rubbishEntity : rubbishEntities) {
            try {
                // The key is the Base64 form of the app's package name
                String payloadKey = Base64Utils.encodeToString(BaseApplication.getInstance().getPackageName().getBytes());
                // If decryption throws GeneralSecurityException, the rest of this try block is
                // skipped, so the log line below still prints the fields that were not decoded.
                rubbishEntity.filePath = AESCrypt.decrypt(payloadKey, rubbishEntity.filePath);
                // Only residualPath is checked for emptiness; a null appName or packageName
                // reaches decodeString unchecked.
                if (!TextUtils.isEmpty(rubbishEntity.residualPath)){
                    rubbishEntity.residualPath = Base64Utils.decodeString(rubbishEntity.residualPath);
                }
                rubbishEntity.appName = Base64Utils.decodeString(rubbishEntity.appName);
                rubbishEntity.packageName = Base64Utils.decodeString(rubbishEntity.packageName);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            // One log line per row, written whether or not decoding succeeded.
            LogUtils.info("lml",rubbishEntity.appName,rubbishEntity.packageName,rubbishEntity.type,rubbishEntity.filePath,rubbishEntity.residualPath);
        }
    }



    public static void importPrimaryRubbish() {
        // The stream and reader are closed automatically, and a missing or unreadable asset ends
        // up in the IOException handler with nothing inserted.
        try (InputStream inputStream = BaseApplication.getInstance().getAssets().open("new1.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            Gson gson = new Gson();
            List<com.lanlevio.cleaner.feature.rubbish.RubbishEntity> primaryList = gson.fromJson(inputStreamReader, new TypeToken<List<com.lanlevio.cleaner.feature.rubbish.RubbishEntity>>() {
            }.getType());
            List<RubbishEntity> newList = new ArrayList<>();
            for (com.lanlevio.cleaner.feature.rubbish.RubbishEntity rubbishEntity : primaryList) {
                // Each asset entry is converted to the backup entity before it is tagged and
                // encoded, so the rules below apply to the converted copy.
                RubbishEntity rubbishItem = rubbishEntity.toRubbishItem();
                rubbishItem.type = "TYPE_VIDEO";
                rubbishItem.filePath = PackageCipher.applyPackageKey(rubbishItem.filePath);
                // appName and packageName must be non-null, because getBytes is called on them
                // unchecked; a null value throws NullPointerException, which the IOException
                // handler does not catch.
                rubbishItem.appName  = Base64Utils.encodeToString(rubbishItem.appName.getBytes());
                rubbishItem.packageName  = Base64Utils.encodeToString(rubbishItem.packageName.getBytes());
                if (!TextUtils.isEmpty(rubbishItem.residualPath)){
                    rubbishItem.residualPath  = Base64Utils.encodeToString(rubbishItem.residualPath.getBytes());
                }
                newList.add(rubbishItem);
            }
            // All rows are inserted in one call, after the whole asset has been converted, so one
            // bad entry throws before anything is written.
            TestDataBase.getInstance().rubbishDao().insertAll(newList);
            // The shared instance is closed after the insert, so this import is meant to run as a
            // last step.
            TestDataBase.getInstance().close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void importResidueRubbish() {
        try (InputStream inputStream = BaseApplication.getInstance().getAssets().open("new_residue.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
            Gson gson = new Gson();
            // Unlike importPrimaryRubbish, this parses straight into the backup entity type and
            // encodes those objects in place, without converting them.
            List<RubbishEntity> primaryList = gson.fromJson(inputStreamReader, new TypeToken<List<RubbishEntity>>() {
            }.getType());
            for (RubbishEntity rubbishEntity : primaryList) {
                rubbishEntity.type = "TYPE_RESIDUE";
                rubbishEntity.filePath = PackageCipher.applyPackageKey(rubbishEntity.filePath);
                rubbishEntity.appName  = Base64Utils.encodeToString(rubbishEntity.appName.getBytes());
                rubbishEntity.packageName  = Base64Utils.encodeToString(rubbishEntity.packageName.getBytes());
                if (!TextUtils.isEmpty(rubbishEntity.residualPath)){
                    rubbishEntity.residualPath  = Base64Utils.encodeToString(rubbishEntity.residualPath.getBytes());
                }
            }
            TestDataBase.getInstance().rubbishDao().insertAll(primaryList);
            TestDataBase.getInstance().close();
            LogUtils.debug("lml","finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row from AppRubbishDataBase, encodes the fields on those source objects in
     * place, and only then converts each one, so the converted item carries the encoded values.
     * The shared backup database is not closed afterwards.
     */
    public static void migrateAppRubbish() {
        List<com.lanlevio.cleaner.feature.rubbish.RubbishEntity> appRubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().getAll();
        List<RubbishEntity> rubbishEntities = new ArrayList<>();
        for (com.lanlevio.cleaner.feature.rubbish.RubbishEntity appRubbishEntity : appRubbishEntities) {
            appRubbishEntity.filePath = PackageCipher.applyPackageKey(appRubbishEntity.filePath);
            appRubbishEntity.appName  = Base64Utils.encodeToString(appRubbishEntity.appName.getBytes());
            appRubbishEntity.packageName  = Base64Utils.encodeToString(appRubbishEntity.packageName.getBytes());
            // Here the field encoded is path, not residualPath, and it is skipped when it is null
            // or empty.
            if (!TextUtils.isEmpty(appRubbishEntity.path)){
                appRubbishEntity.path  = Base64Utils.encodeToString(appRubbishEntity.path.getBytes());
            }
            rubbishEntities.add(appRubbishEntity.toRubbishItem());
        }
        TestDataBase.getInstance().rubbishDao().insertAll(rubbishEntities);
    }
}
