/*
 * Downloads a PostCard's URL into the file named by its root path and file name, resuming from the
 * stored progress. It returns the same card with progress and status updated. The HTTP client and
 * the main-thread Handler come from the chain's service, and each onProcess callback is posted to
 * that Handler. A status of cancel, pause or autoPause is checked before the request and before
 * every write, and it stops the download with the partial file and progress left in place.
 */
package com.soldador.download.process;

import com.soldador.download.DownloadCallback;
import com.soldador.download.OkDownloadService;
import com.soldador.download.PostCard;
import com.soldador.download.Process;
import com.soldador.download.tools.DownloadIO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ByteStreamSavedInterceptor implements Process {
    @Override
    public PostCard intercept(Process.Chain chain) {
        PostCard postCard = chain.postCard();
        String downloadUrl = postCard.getUrl();
        final OkDownloadService instance = chain.service();
        final OkHttpClient oKHttpClient = instance.okHttpClient();
        long downProgress = postCard.getProgress();
        long downTotal = postCard.getTotal();
        final DownloadCallback downloadCallback=chain.callback();
        //post process
        instance.handler().post(()->{ downloadCallback.onProcess(postCard);});
        //请求开始
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + downProgress + "-" + downTotal)//断点续传要用到的，指示下载的区间
                .url(downloadUrl)
                .build();
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (!postCard.getDownloadStatus().equals("cancel")
                    && !postCard.getDownloadStatus().equals("pause")
                    && !postCard.getDownloadStatus().equals("autoPause")) {
                // execute() is synchronous, so this blocks the calling thread for the duration of
                // the request.
                Response response = oKHttpClient.newCall(request).execute();
                // An error status must not be appended to the partial file.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected response code " + response.code());
                }
                // A full body sent in place of the requested range replaces the partial file.
                if (response.code() != 206) {
                    // Example: progress 1000 and total 5000 ask for bytes=1000-5000; a 206 reply
                    // appends from byte 1000, while a 200 reply resets progress to 0 so the file
                    // is rewritten from the start.
                    downProgress = 0;
                }

                File file = new File(postCard.getRootPath(), postCard.getFileName());

                is = response.body().byteStream();
                // Opens in append mode only when resuming; otherwise an existing file is
                // truncated.
                fileOutputStream = new FileOutputStream(file, downProgress > 0);//文件不存在时主动创建
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    if (postCard.getDownloadStatus().equals("cancel")||
                            postCard.getDownloadStatus().equals("pause")||
                            postCard.getDownloadStatus().equals("autoPause")
                            ) {
                        // Returns without changing the status; the finally block still closes both
                        // streams.
                        return postCard;
                    }
                    fileOutputStream.write(buffer, 0, len);

                    downProgress += len;
                    postCard.setProgress(downProgress);
                    // The posted callback reads the shared card when it runs, so it may see a
                    // later progress than the chunk that posted it.
                    instance.handler().post(()->{ downloadCallback.onProcess(postCard);});
                }

                fileOutputStream.flush();
                postCard.setDownloadStatus("over");
                postCard.setCacheType(102); //缓存时的类型
                return postCard;
            }
        } catch (FileNotFoundException e) {
            // Raised when the target file cannot be opened, for example when the root directory
            // does not exist.
            postCard.setDownloadStatus("error");
            postCard.setErroeException(e);
            e.printStackTrace();
        } catch (IOException e) {
            // Also reached for non-2xx replies through the exception thrown after the call; the
            // error is stored on the card, and the card is returned at the end.
            postCard.setDownloadStatus("error");
            postCard.setErroeException(e);
            e.printStackTrace();
        } finally {
            DownloadIO.closeAll(is,fileOutputStream);
        }
        return postCard;
    }
}
