/*
 * Decodes the bundled asset "database/wechat.db" into path rules for the WeChat cleaner. Each text
 * line is Base64-decoded and then decrypted with DES/CBC and PKCS5 padding, using certificateHex's
 * bytes as key material and the fixed IV, which gives "rule,type" text. readDbIndexes files type 0
 * under map key 1 and type 1 under key 2, and WxCleanManager merges these into its category paths.
 * getAppSignature joins the app's signing signatures as character strings.
 */
package com.lanlevio.cleaner.function.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.lib.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WxDbHelper {
    private static final String TAG = "WxDBHelper";
    private static final byte[] IV = "12345678".getBytes();

    private static String certificateHex = "30820309308201f1a00302010202043c3a301d300d06092a864886f70d01010b05003035310b300906035504061302383631";

    /**
     * Both keys are present even on failure. Any exception silently ends reading and keeps the
     * rules parsed so far. A line that decrypts to "" is skipped. split drops trailing empty
     * fields, so "a/b," has no second field and throws, which ends the read. An empty middle
     * field, as in "a/b,,x", counts as type 0. A non-numeric type also ends the read, and types
     * other than 0 and 1 are dropped.
     */
    public static Map<Integer, List<String>> readDbIndexes(Context context) {
        Map<Integer, List<String>> map = new HashMap<>(2);

        List<String> tmpList = new ArrayList<>();
        List<String> wxFile = new ArrayList<>();
        map.put(1, tmpList);
        map.put(2, wxFile);

        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("database/wechat.db");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                String info = decrypt(certificateHex, line);
                if (!TextUtils.isEmpty(info)) {
                    String[] infos = info.split(",");
                    int type;
                    if (TextUtils.isEmpty(infos[1])) {
                        type = 0;
                    } else {
                        type = Integer.parseInt(infos[1]);
                    }
                    String rule = infos[0];
                    LogUtils.debug(TAG, type + " # " + rule);
                    switch (type) {
                        case 0:
                            tmpList.add(rule);
                            break;
                        case 1:
                            wxFile.add(rule);
                            break;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * Concatenates toCharsString of every signing signature; an unknown package name gives "".
     */
    public static String getAppSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                sb.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns "" on a padding or block-size failure, which readDbIndexes treats as no rule. Other
     * failures, such as text that is not valid Base64, are not caught here.
     */
    public static String decrypt(String key, String text) {
        try {
            Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
            byte[] result = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            // The decrypted bytes become text in the platform default charset.
            return new String(result);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * DESKeySpec uses only the first 8 bytes of the key. Any setup failure is printed and null is
     * returned.
     */
    private static Cipher createCipher(String key, int mode) {
        Cipher cipher = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, secretKey, new IvParameterSpec(IV));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

}
