/*
 * Adapter over a private list of tool names, shown as one TextView per name. The two edit methods
 * change the list and then refresh the bound view.
 */
package com.ixdetia.educationroom.room.viewtool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部工具栏，每项为一个工具名
 */
public class LiveToolAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mTools;

    public LiveToolAdapter(Context context, List<String> tools) {
        mContext = context;
        // Copying lets a fixed-size list such as Arrays.asList("chat", "whiteboard") be passed in
        // and still be edited later without UnsupportedOperationException.
        mTools = new ArrayList<>(tools);
    }

    //隐藏该工具
    public void goneIconItem(String name) {
        mTools.remove(name);
        notifyDataSetChanged();
    }

    //没有时添加该工具
    public void setAddLiveToolItem(String name) {
        if (!mTools.contains(name)) {
            // New tools go to the end, so hiding "chat" and then adding it back gives the order
            // whiteboard, chat.
            mTools.add(name);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTools.size();
    }

    @Override
    public String getItem(int position) {
        return mTools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        item.setText(getItem(position));
        return item;
    }
}
