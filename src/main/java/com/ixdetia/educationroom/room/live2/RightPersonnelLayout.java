/*
 * Vertical list of one TextView row per room user, rebuilt wholesale from RoomStore each time
 * updateConnect runs.
 */
package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员列表：连麦用户在前，每行显示昵称和状态
 */
public class RightPersonnelLayout extends LinearLayout {

    public RightPersonnelLayout(Context context) {
        this(context, null);
    }

    public RightPersonnelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void updateConnect() {
        // The connected list is copied before appending, so addAll leaves the store's list
        // unchanged. Connected users come first, then room users, and each row reads nickname,
        // space, state, e.g. "Bo normal".
        List<UserInfo> users = new ArrayList<>(RoomStore.getInstance().getConnectedUserList());
        users.addAll(RoomStore.getInstance().getRoomUserList());
        removeAllViews();
        for (UserInfo userInfo : users) {
            TextView row = new TextView(getContext());
            row.setText(userInfo.getNickName() + " " + userInfo.getState());
            addView(row);
        }
    }
}
