/*
 * Fetches a fresh safe key over HTTP and reports the outcome to a SafeKeyUI. updateSafeKey reads
 * the URL from GlobalParams on the calling thread, runs the blocking post on RxJava's io scheduler
 * and delivers the result on the Android main thread. Present data goes to onUpdateSafeKeySuccess,
 * otherwise errorInfo goes to onUpdateSafeKeyFailed, and any exception goes to
 * showNetworkException.
 */
package com.ixdetia.educationroom.room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.data.UpdateInfo;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.uicallbackinterface.SafeKeyUI;
import com.ixdetia.educationroom.util.LogAarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 向房间服务器请求新的safeKey，结果在主线程交给SafeKeyUI
 */
public class UpdateSafeKeyPresenter {
    private static final String TAG = "UpdateSafeKeyPresenter";
    private final SafeKeyUI mSafeKeyUI;

    public UpdateSafeKeyPresenter(SafeKeyUI safeKeyUI) {
        mSafeKeyUI = safeKeyUI;
    }

    public void updateSafeKey(String params) {
        String url = GlobalParams.getInstance().getSafeKeyUrl();
        // The URL is captured before subscribing, so a GlobalParams change after this call does
        // not redirect the request. Under RoomTestBase the io scheduler is trampoline, so post
        // runs here on the caller's thread.
        Observable.fromCallable(() -> post(url, params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                if (response.getData() != null) {
                    mSafeKeyUI.onUpdateSafeKeySuccess(response.getData());
                } else {
                    // errorInfo is null as well when the reply has neither field, and the UI
                    // receives it as is.
                    mSafeKeyUI.onUpdateSafeKeyFailed(response.getErrorInfo());
                }
            }, throwable -> {
                LogAarUtil.i(TAG, " updateSafeKey " + throwable);
                mSafeKeyUI.showNetworkException();
            });
    }

    private BaseResponse<UpdateInfo> post(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Ten seconds each to connect and to read, so a stalled server ends on the error path
            // instead of holding the io thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // params is sent unchanged as a UTF-8 JSON body; GlobalParams.getGlobalParams
                // produces a string of that shape.
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // The TypeToken carries the generic type, so data is parsed as UpdateInfo rather
                // than as a plain map.
                return new Gson().fromJson(in, new TypeToken<BaseResponse<UpdateInfo>>() {
                }.getType());
            }
        } finally {
            // Runs after the reader closes or on any exception, so the connection is released in
            // every case.
            connection.disconnect();
        }
    }
}
