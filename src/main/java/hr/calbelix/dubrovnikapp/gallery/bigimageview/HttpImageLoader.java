/*
 * The app's image loader for BigImageView: a file Uri is used as it is; any other Uri is fetched
 * with the app's HTTP client into the cache directory, named by the MD5 of the URL, and taken from
 * there next time. Callbacks run on the main thread. The view it creates is a subsampling view whose
 * initial scale type is the given type.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.api.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

class HttpImageLoader implements ImageLoader {

    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "big_images");
    }

    @Override
    public View createView(BigImageView parent, Uri uri, int type) {
        SubsamplingScaleImageView view = new SubsamplingScaleImageView(parent.getContext());
        ImageScaleListener listener = new ImageScaleListener(view);
        listener.setMode(type);
        view.setMinimumScaleType(type);
        view.setOnImageEventListener(listener);
        view.setImage(ImageSource.uri(uri));
        return view;
    }

    @Override
    public void loadImage(Uri uri, final LoadCallback callback) {
        if ("file".equals(uri.getScheme())) {
            callback.onImageFileReady(new File(uri.getPath()));
            return;
        }
        final File file = new File(cacheDir, ByteString.encodeUtf8(uri.toString()).md5().hex());
        if (file.exists()) {
            callback.onCacheFileReady(file);
            return;
        }
        callback.onLoadStart();
        Request request = new Request.Builder().url(uri.toString()).build();
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onLoadEnd);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        download(body, file, callback);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainHandler.post(callback::onLoadEnd);
            }
        });
    }

    /** Writes to a temporary file first, so a broken download is never taken for a cached image. */
    private void download(ResponseBody body, final File file, final LoadCallback callback) throws IOException {
        cacheDir.mkdirs();
        File part = new File(cacheDir, file.getName() + ".part");
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                if (total > 0) {
                    final int progress = (int) (done * 100 / total);
                    mainHandler.post(() -> callback.onProgress(progress));
                }
            }
        }
        if (part.renameTo(file)) {
            mainHandler.post(() -> callback.onImageFileReady(file));
        }
    }
}
