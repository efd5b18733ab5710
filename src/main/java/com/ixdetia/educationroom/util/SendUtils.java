/*
 * Sends room messages as single JSON lines over one TCP socket to the room server.
 * sendJoinRoomMessage builds the line on the caller's thread and queues it on a single-thread
 * executor, which sends lines in call order. That executor owns the socket, connecting on first
 * use and again whenever GlobalParams' host or port changes. A failed write is logged and dropped,
 * and the socket is closed so the next line reconnects.
 */
package com.ixdetia.educationroom.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.global.GlobalParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过房间的消息连接（房间服务器的TCP连接，一行一条JSON消息）发送消息
 */
public class SendUtils {
    private static final String TAG = "SendUtils";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    /**
     * Touched only on the SENDER thread, because send and close run nowhere else, so it needs no
     * locking.
     */
    private static Socket socket;

    public static void sendJoinRoomMessage(CourseInfo courseInfo, String userId, String nickName, String avatar,
        int reConnect) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "joinRoom");
        message.addProperty("roomId", GlobalParams.getInstance().getRoomId());
        message.addProperty("userId", userId);
        message.addProperty("nickName", nickName);
        message.addProperty("avatar", avatar);
        message.addProperty("reConnect", reConnect);
        message.add("course", new Gson().toJsonTree(courseInfo));
        // JsonObject prints compact JSON and escapes any newline inside a value, so the trailing
        // \n is the only line break. A null argument appears as JSON null, and an empty CourseInfo
        // appears as "course":{}.
        String line = message + "\n";
        SENDER.execute(() -> send(line));
    }

    private static void send(String line) {
        InetSocketAddress address = new InetSocketAddress(GlobalParams.getInstance().getRoomServerHost(),
            GlobalParams.getInstance().getRoomServerPort());
        try {
            //未连接或服务器地址变化时重新连接
            if (socket == null || !address.equals(socket.getRemoteSocketAddress())) {
                close();
                socket = new Socket();
                socket.connect(address, 10000);
            }
            OutputStream out = socket.getOutputStream();
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            LogAarUtil.i(TAG, " send failed " + e);
            close();
        }
    }

    private static void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
