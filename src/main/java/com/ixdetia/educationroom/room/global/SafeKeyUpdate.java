/*
 * Refreshes the safe key held in GlobalParams before it expires. On each call, checkSafeKey
 * compares the age of the stored timestamp with a fixed two-hour lifetime. Once less than
 * TIME_DISTANCE remains, it asks UpdateSafeKeyPresenter for a new key a single time. The
 * updateSafe flag blocks further requests until a failure, a network error, or enough remaining
 * time resets it. The presenter reports through the SafeKeyUI callbacks, and a success writes the
 * new key, timestamp and lifetime into GlobalParams.
 */
package com.ixdetia.educationroom.room.global;

import android.app.Dialog;
import android.content.Context;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.data.UpdateInfo;
import com.ixdetia.educationroom.room.UpdateSafeKeyPresenter;
import com.ixdetia.educationroom.uicallbackinterface.SafeKeyUI;
import com.ixdetia.educationroom.util.LogAarUtil;

public class SafeKeyUpdate implements SafeKeyUI {
    private static String TAG_CLASS = SafeKeyUpdate.class.getSimpleName();

    /**
     * 1200 seconds, compared with the remaining lifetime in seconds.
     */
    private static final long TIME_DISTANCE = 20 * 60L; // 60s * 60min / 3
    private UpdateSafeKeyPresenter presenter;
    private boolean updateSafe = false;

    public SafeKeyUpdate() {
    }

    public static SafeKeyUpdate getInstance() {
        return SafeKeyUpdate.SingleTon.instance;
    }

    public void checkSafeKey() {
        if (GlobalParams.getInstance().getTimeStamp() == null) return;
        // The timestamp is treated as seconds, matching currentTimeMillis divided by 1000; a
        // non-numeric string makes parseLong throw NumberFormatException.
        long timeStamp = Long.parseLong(GlobalParams.getInstance().getTimeStamp());
        // Fixed at 7200 seconds, so the lifetime that onUpdateSafeKeySuccess stores is not read
        // here.
        long expires_in = 2 * 60 * 60;
        long sdk_current_time = System.currentTimeMillis() / 1000 - timeStamp;
        // Example: a key stamped 6500 s ago leaves 700 s, under 1200, so one refresh starts. At
        // 7300 s the remainder is negative and only a log line is written. At exactly 1200 s left
        // no branch runs, and the flag keeps its value.
        if ((expires_in - sdk_current_time) < 0) {
            LogAarUtil.i("GlobalParams", " checkSafeKey 过期,重新登录");
        } else if ((expires_in - sdk_current_time) < TIME_DISTANCE) {
            if (!updateSafe) {
                updateSafe = true;
                updateSafeKey();
            }
        } else if ((expires_in - sdk_current_time) > TIME_DISTANCE) {
            updateSafe = false;
        }
        LogAarUtil.i(TAG_CLASS, String.format(" updateSafeKey expires_in : %d  e-c : %d TIME_DISTANCE : %d", expires_in, (expires_in - sdk_current_time), TIME_DISTANCE));
    }

    private void updateSafeKey() {
        if (updateSafe) {
            if (presenter == null) {
                presenter = new UpdateSafeKeyPresenter(this);
            }
            String params = GlobalParams.getInstance().getGlobalParams();
            LogAarUtil.i(TAG_CLASS, "  updateSafeKey " + params);
            presenter.updateSafeKey(params);
        }
    }


    @Override
    public void onUpdateSafeKeySuccess(UpdateInfo response) {
        // updateSafe stays true after success. The next checkSafeKey call clears it once the new
        // timestamp leaves more than TIME_DISTANCE.
        if (response == null) return;
        String safeKey = response.getSafeKey();
        long timeStamp = response.getTimeStamp();
        long expires_in = response.getExpires_in();
        if (safeKey != null) {
            GlobalParams.getInstance().setSafeKey(safeKey);
        }
        if (timeStamp != 0) {
            GlobalParams.getInstance().setTimeStamp(String.valueOf(timeStamp));
        }
        // The lifetime is stored even when zero, while a missing key or a zero timestamp leaves
        // the old value in place.
        GlobalParams.getInstance().setExpires_in(expires_in);
    }

    @Override
    public void onUpdateSafeKeyFailed(BaseResponse.ErrorInfoBean errorInfoBean) {
        // Clearing the flag lets the next checkSafeKey call retry.
        updateSafe = false;
    }

    @Override
    public void showLoadingComplete() {

    }

    @Override
    public void showDataException(String msg) {

    }

    @Override
    public void showUnknownException() {

    }

    @Override
    public void showNetworkException() {
        updateSafe = false;
    }

    @Override
    public Dialog showLoadingDialog() {
        return null;
    }

    @Override
    public Dialog showLoadingDialog(Context context) {
        return null;
    }

    @Override
    public void dismissLoadingDialog() {

    }

    private static class SingleTon {
        private static SafeKeyUpdate instance = new SafeKeyUpdate();
    }
}
