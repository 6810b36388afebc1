/*
 * Collects a feedback report and sends it through SdkServerApi.reportEvent. The report holds a
 * type picked from a spinner, a problem text, contact details and screenshots. Picking an image
 * runs through pickImage, then onActivityResult, then copyScreenshot, which re-encodes it as a
 * JPEG copy on a worker thread, records it in the screenshots map under its own path and starts
 * uploadScreenshot; a successful upload swaps the map value for the uploaded path. Worker threads,
 * upload callbacks and the UI thread all share that map, so every access to it locks on it, and
 * adapter updates from other threads are posted through mainHandler.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.ui.adapter.ScreenshotAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.thread.ThreadFactoryBuilder;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MachineUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.SdkServerApi;

import sdk.core.finance.manager.CosHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity implements ScreenshotAdapter.ScreenshotListener {
    /**
     * Upper bound on the problem text in chars: submitFeedback accepts 500 and refuses 501.
     */
    private static final int maxProblemLength = 500;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes; copyScreenshot discards a re-encoded JPEG whose length
     * reaches this, so a file of exactly 2,097,152 bytes is already refused.
     */
    private static final long maxFileSize = 2 * 1024 * 1024;
    /**
     * Request code that ties the picker result in onActivityResult back to the intent started by
     * pickImage.
     */
    private static final int requestCodePickImage = 999;

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.et_problem)
    TextView mEtProblem;
    @BindView(R.id.et_contact_details)
    TextView mEtContactDetails;
    @BindView(R.id.tv_screenshot)
    TextView mTvScreenshot;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    // Key: file path, Value: upload path
    private ArrayMap<String, String> screenshots = new ArrayMap<>();
    /**
     * Created lazily by the first copyScreenshot and shut down and nulled in onDestroy;
     * deleteFileAsync does nothing while it is null.
     */
    private ExecutorService executor;
    /**
     * Carries adapter and label updates from worker and upload threads to the UI thread; onDestroy
     * drops whatever is still pending.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScreenshotAdapter screenshotAdapter;
    /**
     * Zero-based spinner index, starting at 0; submitFeedback sends it plus one as the type, so
     * the first item goes out as "1".
     */
    private int selectedPosition;

    public static void start(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, FeedbackActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Wires the header's left icon to finish, fills the spinner from the feedback_type array, and
     * sets up a horizontal, initially empty screenshot list whose add and delete clicks call back
     * into this activity.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.for__4(this, 0, 0);
        StatusBarUtil.continue__7(this);
        ScreenUtils.applyStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        String[] items = getResources().getStringArray(R.array.feedback_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_feedback_select, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This listener is the only place selectedPosition is written.
                selectedPosition = position;
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter's list and the screenshots map are filled separately; the adapter only
        // drives what is shown and the count label.
        screenshotAdapter = new ScreenshotAdapter(this, new ArrayList<>());
        screenshotAdapter.setListener(this);
        mRecyclerView.setAdapter(screenshotAdapter);
    }

    /**
     * If the executor is null, for example after onDestroy, the file is left where it is.
     */
    private void deleteFileAsync(final String path) {
        if (executor != null) {
            executor.execute(() -> FileUtils.deleteFile(new File(path)));
        }
    }

    /**
     * Only updates an entry that is still in the map, so a screenshot deleted during its upload is
     * not re-added. A failed upload drops its entry so it is not submitted, and its image leaves
     * the list. Either way the local JPEG copy is deleted, because it exists only for the upload.
     */
    private void uploadScreenshot(final String path) {
        CosHelper.upload2(this, path, new CosHelper.UploadCallback() {
            @Override
            public void onSuccess3(String uploadPath) {
                synchronized (screenshots) {
                    if (screenshots.containsKey(path)) {
                        screenshots.put(path, uploadPath);
                    }
                }
                deleteFileAsync(path);
            }

            @Override
            public void onFailure(int code, String message) {
                synchronized (screenshots) {
                    if (screenshots.containsKey(path)) {
                        screenshots.remove(path);
                    }
                }
                // The adapter is touched only on the UI thread, so the removal and the count
                // refresh are posted.
                mainHandler.post(() -> {
                    screenshotAdapter.removeScreenshot(path);
                    updateScreenshotCount();
                });
                deleteFileAsync(path);
            }
        });
    }

    private void copyScreenshot(final Uri data) {
        if (executor == null) {
            // No core threads and a SynchronousQueue, so each task is handed straight to an idle
            // thread or a new one, and idle threads end after 60 seconds.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());
        }

        executor.execute(() -> {
            try {
                // Resolves the picked content Uri to a file path; an empty path ends the task
                // without any message.
                String copyPath = FileUtils.getPathFromUri(this, data);
                if (TextUtils.isEmpty(copyPath)) {
                    return;
                }
                File file = new File(copyPath);

                // The copy goes in the OBB directory when getObbDir returns one, else in the
                // external storage root; only the source file name is kept, so a picked IMG_1.png
                // becomes IMG_1.png in that directory even though its content will be JPEG.
                String obbDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (getObbDir() != null) {
                    obbDirPath = getObbDir().getAbsolutePath();
                }
                String filePath = obbDirPath + File.separator + file.getName();
                // The key is the copy path, so two picks with the same file name count as
                // duplicates even when they come from different folders.
                synchronized (screenshots) {
                    if (screenshots.containsKey(filePath)) {
                        ToastUtils.showToastResId(R.string.screenshot_exists);
                        return;
                    }
                }

                // A null bitmap means the file could not be decoded as an image.
                Bitmap bitmap = FileUtils.decodeBitmapFile(copyPath);
                if (bitmap == null) {
                    ToastUtils.showToastResId(R.string.screenshot_format);
                    return;
                }
                // Re-encodes at quality 80; the size limit below is checked on this output, not on
                // the source file.
                FileUtils.saveBitmapToFile(bitmap, filePath, 80, Bitmap.CompressFormat.JPEG);
                File saveFile = new File(filePath);
                if (saveFile.length() >= maxFileSize) {
                    FileUtils.deleteFile(saveFile);
                    ToastUtils.showToastResId(R.string.screenshot_size);
                    return;
                }

                synchronized (screenshots) {
                    // Key and value both hold the local path until the upload succeeds, and
                    // joinScreenshotPaths relies on that equality to skip uploads still in
                    // progress.
                    screenshots.put(filePath, filePath);
                }
                // The list item is posted before the upload starts, so the image shows while it
                // uploads.
                addScreenshotItem(filePath);
                uploadScreenshot(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void updateScreenshotCount() {
        int curCount = screenshotAdapter.getScreenshotCount();
        // Shows the adapter's count against a fixed total of 3; with two images,
        // screenshot_current is filled with 2 and 3.
        mTvScreenshot.setText(getString(R.string.screenshot_current, curCount, 3));
    }

    private void addScreenshotItem(final String filePath) {
        mainHandler.post(() -> {
            screenshotAdapter.addScreenshot(filePath);
            updateScreenshotCount();
        });
    }

    private void submitFeedback() {
        // Returns at once when ClickThrottle.tryPass returns false.
        if (!ClickThrottle.getInstance().tryPass()) {
            return;
        }

        String problem = mEtProblem.getText().toString();
        String contactDetails = mEtContactDetails.getText().toString();

        // Text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
            ToastUtils.showToastResId(R.string.plz_input_feedback);
            return;
        }

        // The length check uses the untrimmed text, so surrounding spaces count toward the 500.
        if (problem.length() > maxProblemLength) {
            ToastUtils.showToastResId(R.string.size_over_500);
            return;
        }

        if (TextUtils.isEmpty(contactDetails) || TextUtils.isEmpty(contactDetails.trim())) {
            ToastUtils.showToastResId(R.string.plz_input_contact_details);
            return;
        }

        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastResId(R.string.network_error);
            return;
        }

        // Screenshots whose upload has not finished are left out of the joined list rather than
        // waited for; the type is the spinner index plus one.
        SdkServerApi.reportEvent(String.valueOf(selectedPosition + 1), contactDetails, problem,
                joinScreenshotPaths(), new ResponseListener() {
            // Not an override; onSuccess2 calls it, and it closes the screen before showing the
            // success toast.
            public void onSuccessMessage(int code, String message) {
                finish();
                ToastUtils.showToastResId(R.string.feedback_success);
            }

            @Override
            public void onSuccess2(int code, Object data) {
                // Passes data to onSuccessMessage as its message string.
                onSuccessMessage(code, (String) data);
            }

            @Override
            public void onFailure3(int code, String message) {
                // Shows the message given to the failure callback as is.
                ToastUtils.showToast(message);
            }
        });
    }

    @OnClick(R.id.btn_submit)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Validation and sending run before the click is tracked.
        submitFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Joins the uploaded map values with commas and no trailing comma, e.g. a and b give "a,b". An empty
     * map gives "". The order is ArrayMap's key order, not the order of insertion.
     */
    private String joinScreenshotPaths() {
        synchronized (screenshots) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < screenshots.size(); i++) {
                // An entry still holding its local path has not been uploaded and is left out.
                if (screenshots.keyAt(i).equals(screenshots.valueAt(i))) {
                    continue;
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(screenshots.valueAt(i));
            }
            return stringBuilder.toString();
        }
    }

    private void pickImage() {
        // The picker starts only once WRITE_EXTERNAL_STORAGE is granted, and a denial does
        // nothing; the subscription goes to addDisposable.
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, requestCodePickImage);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for this request code that carries an intent.
        if (Activity.RESULT_OK == resultCode && requestCodePickImage == requestCode && data != null) {
            copyScreenshot(data.getData());
        }
    }

    @Override
    public void onAddClick() {
        pickImage();
    }

    @Override
    public void onDeleteClick(String path) {
        synchronized (screenshots) {
            // Removing the key here makes a later upload success skip this entry and keeps it out
            // of joinScreenshotPaths.
            screenshots.remove(path);
        }
        updateScreenshotCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Shutdown lets running copy tasks finish but takes no new ones, and nulling the field
        // makes later deleteFileAsync calls skip their deletion.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        // Removes pending posts so none reach the adapter or views after destruction.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
