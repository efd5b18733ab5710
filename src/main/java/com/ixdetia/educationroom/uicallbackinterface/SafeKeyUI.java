/*
 * Screen-side callbacks for the safe-key request and the loading display. UpdateSafeKeyPresenter
 * calls only the success, failure and network-error ones, always on the main thread.
 */
package com.ixdetia.educationroom.uicallbackinterface;

import android.app.Dialog;
import android.content.Context;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.data.UpdateInfo;

public interface SafeKeyUI {
    void onUpdateSafeKeySuccess(UpdateInfo response);

    void onUpdateSafeKeyFailed(BaseResponse.ErrorInfoBean errorInfoBean);

    void showLoadingComplete();

    void showDataException(String msg);

    void showUnknownException();

    void showNetworkException();

    Dialog showLoadingDialog();

    Dialog showLoadingDialog(Context context);

    void dismissLoadingDialog();
}
