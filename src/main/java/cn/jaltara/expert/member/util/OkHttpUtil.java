/*
 * Sends form and multipart POST requests through one shared OkHttpClient and reports each outcome
 * to an HttpCallback on the main thread. post and FileSend build the request body from a map and
 * enqueue the call. In OkHttp's background callback they read the body and pick success or error.
 * Those methods then hand the result to the main looper through the instance's Handler, so
 * callbacks can update views directly.
 */
package cn.jaltara.expert.member.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：post 以表单提交 AES.map_encode 的字段，FileSend 以 multipart 上传文件和字段。
 * 回调都在主线程执行。post 只在 re_code 为 "0" 时回调 onSuccess，其它应答和请求失败回调 onError；
 * FileSend 把应答原样交给 onSuccess（调用方自己判断 re_code）。
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    /**
     * The client is static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private Handler handler = new Handler(Looper.getMainLooper());

    public OkHttpUtil(Context context) {
    }

    public interface HttpCallback {
        void onSuccess(String data) throws JSONException;

        void onError(String msg);
    }

    public void post(String url, Map<String, Object> map, final HttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Values become text through String.valueOf, so a null value is sent as the text null.
            // For the map from AES.map_encode, this sends the data and iv fields.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "请求失败: " + call.request().url(), e);
                error(callback, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, whatever the status. A 500 reply
                // then gives "服务器错误(500)".
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    error(callback, "服务器错误(" + response.code() + ")");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // optString also turns a numeric re_code of 0 into "0", so both forms succeed.
                    // A missing re_code gives "" and goes to onError with re_msg, or with 请求失败
                    // when re_msg is absent.
                    if ("0".equals(json.optString("re_code"))) {
                        success(callback, body);
                    } else {
                        error(callback, json.optString("re_msg", "请求失败"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is logged in full and reported as a parse failure.
                    Log.e(TAG, "应答不是JSON: " + body, e);
                    error(callback, "数据解析失败");
                }
            }
        });
    }

    public void FileSend(List<String> paths, Map<String, Object> map, String url, final HttpCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            // Every file goes into a part named file, so several paths give repeated file parts,
            // each sent as raw bytes under its own file name.
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // Plain fields follow the file parts in the same multipart body.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "上传失败: " + call.request().url(), e);
                error(callback, "上传失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Any 2xx reply reaches onSuccess unchecked; only the HTTP status decides here.
                if (response.isSuccessful()) {
                    success(callback, body);
                } else {
                    error(callback, "服务器错误(" + response.code() + ")");
                }
            }
        });
    }

    private void success(final HttpCallback callback, final String data) {
        // The callback is posted to the main looper, so onSuccess runs after the current
        // main-thread work and not on OkHttp's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(data);
                } catch (JSONException e) {
                    Log.e(TAG, "onSuccess: " + data, e);
                }
            }
        });
    }

    private void error(final HttpCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }
}
