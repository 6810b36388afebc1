/*
 * Collects a withdrawal feedback report made of a type from the spinner, a problem text, contact
 * details and optional screenshots, then posts it to the server. Each picked image is handled on a
 * background pool: it is copied as a compressed JPEG into the OBB directory (or the external
 * storage root), recorded in the screenshots map under that local path, added to the list, and
 * uploaded. A successful upload replaces the map value with the returned URL, while a failed one
 * removes the entry. On submit only the replaced values are sent, so images still uploading are
 * left out. The map is shared by the pool, the upload callbacks and the main thread, so every read
 * or change of it locks on the map.
 */
package withdraw.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.FileUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.StatusBarHelper;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiClient;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawFeedbackSuccessDialog;

import app.common.base.ActivityStack;
import app.common.base.concurrent.ThreadFactoryBuilder;
import app.sdk.userinfo.UserInfoManager;
import screencapture.ScreenCaptureAdapter;
import sdk.core.finance.manager.CosHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提现问题反馈页
 */
public class WithdrawFeedbackActivity extends BaseActivity implements View.OnClickListener, ScreenCaptureAdapter.ActionListener {
    private static final int PERMISSION_REQUEST_CODE = 999;
    private static final int PICK_IMAGE_REQUEST_CODE = 2;
    /**
     * Counted in UTF-16 chars on the untrimmed text: 500 passes and 501 is refused.
     */
    private static final int MAX_PROBLEM_LENGTH = 500;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; because the check uses >=, a compressed copy of exactly
     * this size is already rejected.
     */
    private static final long MAX_IMAGE_SIZE = 2 * 1024 * 1024L;

    private TextView screenCaptureText;
    private ScreenCaptureAdapter screenCaptureAdapter;
    /**
     * Maps each local target path to its upload result: the value equals the key until the upload
     * succeeds, then holds the returned URL.
     */
    private ArrayMap<String, String> screenshots = new ArrayMap<>();
    /**
     * Created on the first pick and shut down and cleared in onDestroy; it also runs local file
     * deletions.
     */
    private ExecutorService copyExecutor;

    private TextView contactInput;
    private TextView problemInput;
    /**
     * Zero-based spinner position; it is sent as position + 1 and compared with 3 to choose the
     * hint.
     */
    private int selectedType;
    /**
     * Lets background tasks hand view updates to the main thread; its pending posts are dropped in
     * onDestroy.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_submit) {
            submitFeedback();
        }

        // Reporting runs after either action, including right after finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitFeedback() {
        // Returns early while isDebounced reports true, so a rapid second tap sends nothing.
        if (DeviceUtils.isDebounced()) return;

        final String problem = problemInput.getText().toString();
        final String contactDetail = contactInput.getText().toString();
        // Whitespace-only text such as three spaces counts as empty.
        if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
            ToastUtils.showToast(R.string.to_wd_plz_input_feedback);
            return;
        }

        if (problem.length() > MAX_PROBLEM_LENGTH) {
            ToastUtils.showToast(R.string.to_wd_size_over_500);
            return;
        }

        if (TextUtils.isEmpty(contactDetail) || TextUtils.isEmpty(contactDetail.trim())) {
            ToastUtils.showToast(R.string.to_wd_plz_input_contact_details);
            return;
        }

        // The network check runs last, so field errors still show while offline.
        Context context = ActivityStack.getApplication();
        if (!MachineUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }

        // The zero-based position becomes the sent type, so position 0 goes as "1" and position 3
        // as "4". Screenshot values are joined at this moment, so uploads that finish later are
        // not included.
        ApiClient.submitFeedback(UserInfoManager.getInstance().getAppId(), String.valueOf(selectedType + 1)
                , contactDetail, problem, joinScreenshotPaths(), new ResponseListener<String>() {
                    @Override
                    public void onFailure3(int errorCode, String message) {
                        // Shows the message supplied with the failure rather than a fixed string.
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    public void onSuccess2(int httpCode, String json) {
                        // The success dialog is shown only while the activity is not finishing.
                        if (!isFinishing()) {
                            WithdrawFeedbackSuccessDialog.showDialog(getSupportFragmentManager());
                        }
                    }
                });

    }

    /**
     * Uploaded values joined by commas with no trailing comma: two entries give "a,b", none gives "".
     */
    private String joinScreenshotPaths() {
        synchronized (screenshots) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < screenshots.size(); i++) {
                // An entry still holding its local path has not been uploaded and is left out.
                if (screenshots.keyAt(i).equals(screenshots.valueAt(i))) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(screenshots.valueAt(i));
            }
            return sb.toString();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        StatusBarHelper.setupTitleBar(this, 0, findViewById(R.id.fl_title));

        final Spinner spinner = findViewById(R.id.spinner);
        String[] typeList = getResources().getStringArray(R.array.to_wd_feedback_type);
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.to_item_feedback_select, typeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the hint refresh, which reads this field.
                selectedType = position;
                updateProblemHint();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setPopupBackgroundResource(R.drawable.to_bg_feedback_input);

        problemInput = findViewById(R.id.et_problem);
        contactInput = findViewById(R.id.et_contact_details);
        screenCaptureText = findViewById(R.id.tv_screen_capture);
        RecyclerView imageRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);
        // Starts empty; its items are local target paths added later by addScreenshotToList.
        screenCaptureAdapter = new ScreenCaptureAdapter(this, new ArrayList<String>());
        screenCaptureAdapter.setOnItemActionListener(this);
        imageRecyclerView.setAdapter(screenCaptureAdapter);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void updateScreenCaptureCount() {
        int imageCount = screenCaptureAdapter.getImageCount();
        // The second format argument is the fixed 3, so with two images the text is filled with 2
        // and 3.
        String text = getString(R.string.to_wd_screen_capture_current, imageCount, 3);
        screenCaptureText.setText(text);
    }

    private void updateProblemHint() {
        int stringId;
        // Only position 3, the fourth entry, gets the alternative hint; every other position
        // shares the default.
        if (selectedType == 3) {
            stringId = R.string.to_wd_input_problem2;
        } else {
            stringId = R.string.to_wd_input_problem;
        }

        EditText problemInput = findViewById(R.id.et_problem);
        problemInput.setHint(stringId);
    }

    @Override
    public void onAddClick() {
        pickImage();
    }

    private void pickImage() {
        if (hasStoragePermission()) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } else {
            // Without permission the pick becomes a request, and onRequestPermissionsResult calls
            // pickImage again once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean hasStoragePermission() {
        // Before API 23 permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty results array passes as granted, because no entry in it is denied.
     */
    private boolean allGranted(int[] results) {
        for (int result : results) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null result intent are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (PICK_IMAGE_REQUEST_CODE == requestCode && null != data) {
                Uri uri = data.getData();
                saveScreenshot(uri);
            }
        }
    }

    private void saveScreenshot(final Uri uri) {
        if (null == copyExecutor) {
            // With no core threads and a SynchronousQueue, each task goes to an idle thread or a
            // new one, with no queue and no thread cap; idle threads end after 60 seconds.
            copyExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());

        }

        copyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resolves the content URI to a file path; an empty result drops the pick
                    // without a message.
                    String path = FileUtils.getPath(WithdrawFeedbackActivity.this, uri);
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }

                    File file = new File(path);
                    String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    defaultPath = getObbDir() != null ? getObbDir().getAbsolutePath() : defaultPath;
                    // Only the file name is kept, so picking /a/x.png and then /b/x.png gives the
                    // same target path and the second pick is refused as a duplicate.
                    String targetPath = defaultPath + File.separator + file.getName();

                    // The lock is released before the copy is written, so the check and the later
                    // put are separate steps.
                    synchronized (screenshots) {
                        if (screenshots.containsKey(targetPath)) {
                            ToastUtils.showToast(R.string.to_wd_screen_capture_exists);
                            return;
                        }
                    }

                    // decode the picked file, then store a compressed copy at the target path
                    Bitmap bitmap = FileUtils.getBitmapFromFile(path);
                    if (null == bitmap) {
                        ToastUtils.showToast(R.string.to_wd_screen_capture_format);
                        return;
                    }

                    // Writes a quality-80 JPEG under the original file name, even when the source
                    // was another format.
                    FileUtils.saveBitmap(bitmap, targetPath, 80, Bitmap.CompressFormat.JPEG);
                    File newFile = new File(targetPath);
                    // The size is checked on the compressed copy, and a copy that is too large is
                    // deleted so it does not stay on disk.
                    if (newFile.length() >= MAX_IMAGE_SIZE) {
                        FileUtils.deleteFile(newFile);
                        ToastUtils.showToast(R.string.to_wd_screen_capture_size);
                        return;
                    }

                    synchronized (screenshots) {
                        // Key equal to value marks the entry as not yet uploaded, which
                        // joinScreenshotPaths relies on.
                        screenshots.put(targetPath, targetPath);
                    }
                    // The list update is posted to the main thread, and the upload then starts
                    // from this pool thread.
                    addScreenshotToList(targetPath);

                    uploadScreenshot(targetPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addScreenshotToList(final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                screenCaptureAdapter.addItem(path);
                updateScreenCaptureCount();
            }
        });
    }

    private void uploadScreenshot(final String path) {
        CosHelper.upload2(this, path, new CosHelper.UploadCallback() {
            @Override
            public void onSuccess3(String reportUrl) {
                synchronized (screenshots) {
                    // The value is replaced only if the entry still exists, so a screenshot
                    // deleted during its upload is not brought back.
                    if (screenshots.containsKey(path)) {
                        screenshots.put(path, reportUrl);
                    }
                }

                // Once uploaded, the local copy is no longer needed and is removed off the main
                // thread.
                deleteFileInBackground(path);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                synchronized (screenshots) {
                    if (screenshots.containsKey(path)) {
                        // A failed upload drops the entry, so it is not sent with the feedback,
                        // and its image leaves the list and the count.
                        screenshots.remove(path);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        screenCaptureAdapter.removeItem(path);
                        updateScreenCaptureCount();
                    }
                });
                deleteFileInBackground(path);
            }
        });
    }

    @Override
    public void onDeleteClick(String url) {
        synchronized (screenshots) {
            // Removing the key drops the image from the submitted list whether or not its upload
            // has finished; a later upload result for it then finds no entry.
            screenshots.remove(url);
        }
        updateScreenCaptureCount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code, and only when every result is granted, reopens the
        // picker.
        if (PERMISSION_REQUEST_CODE == requestCode && allGranted(grantResults)) {
            pickImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != copyExecutor) {
            copyExecutor.shutdown();
            // With the field cleared, deleteFileInBackground does nothing for results that arrive
            // after destruction.
            copyExecutor = null;
        }

        // Drops pending list and count updates posted by background tasks, so they do not run
        // against a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deleteFileInBackground(final String path) {
        // Does nothing when the pool was never created or was already shut down in onDestroy,
        // leaving the local file in place.
        if (copyExecutor != null) {
            copyExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(new File(path));
                }
            });
        }
    }

    /**
     * Takes an Activity, so the intent starts inside the caller's task without extra flags.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, WithdrawFeedbackActivity.class);
        context.startActivity(intent);
    }
}
