package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Tencent COS's transfer manager (cosxml, not served by any registry): an upload copies the local file
 * into the service's local object store (see {@link CosXmlService}), one upload at a time on a worker thread, after
 * getting credentials from the service's credential provider. It answers the object's key and a file URL, or a
 * {@link CosXmlClientException} with its error code.
 */
public class TransferManager {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /** Uploads {@code srcPath} as the object {@code cosPath} of {@code bucket}; {@code uploadId} is for resuming, unused. */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        final COSXMLTask task = new COSXMLTask(new CosXmlRequest(bucket, cosPath, srcPath));
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                runUpload(task);
            }
        });
        return task;
    }

    private void runUpload(COSXMLTask task) {
        CosXmlRequest request = task.request;
        task.state(TransferState.WAITING);
        File source = request.srcPath == null ? null : new File(request.srcPath);
        if (source == null || !source.isFile()) {
            task.fail(new CosXmlClientException(CosXmlClientException.SOURCE_NOT_FOUND,
                    "source file not found: " + request.srcPath));
            return;
        }
        try {
            service.checkCredentials();
        } catch (QCloudClientException e) {
            task.fail(new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, e.getMessage(), e));
            return;
        }
        task.state(TransferState.IN_PROGRESS);
        File target = service.objectFile(request.bucket, request.cosPath);
        try {
            copy(task, source, target);
        } catch (IOException e) {
            target.delete();
            task.fail(new CosXmlClientException(CosXmlClientException.IO_ERROR, e.getMessage(), e));
            return;
        }
        CosXmlResult result = new CosXmlResult();
        result.key = request.cosPath;
        result.accessUrl = Uri.fromFile(target).toString();
        task.succeed(result);
    }

    private static void copy(COSXMLTask task, File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = source.length();
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                task.progress(done, total);
            }
        }
    }
}
