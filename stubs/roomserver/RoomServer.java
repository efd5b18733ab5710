package roomserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the room server, on loopback at a port the caller picks (0: any free one). A
 * connection that starts with "POST" is the safe-key request over HTTP: a request that names a
 * user (UID) gets a fresh key, the current time stamp in seconds and expires_in 7200, one that
 * doesn't gets an error. Any other connection is the room's message connection, one JSON message
 * a line: the join-room messages are kept for the caller to read.
 */
public class RoomServer {
    private final ServerSocket serverSocket;
    private final Thread acceptor;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<JsonObject> joinMessages = new CopyOnWriteArrayList<>();
    private final AtomicInteger safeKeyRequests = new AtomicInteger();

    public RoomServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    clients.add(client);
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "RoomServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public List<JsonObject> getJoinMessages() {
        return joinMessages;
    }

    public int getSafeKeyRequests() {
        return safeKeyRequests.get();
    }

    public void stop() throws IOException, InterruptedException {
        serverSocket.close();
        // the port is free only once the blocked accept has returned
        acceptor.join();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(
            new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            String line = in.readLine();
            if (line != null && line.startsWith("POST ")) {
                int length = 0;
                while (!(line = in.readLine()).isEmpty()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // The request's JSON is ASCII, so its byte length is its length in chars.
                char[] body = new char[length];
                for (int read = 0; read < length; ) {
                    read += in.read(body, read, length - read);
                }
                answerSafeKey(new String(body), client.getOutputStream());
                return;
            }
            for (; line != null; line = in.readLine()) {
                JsonObject message = new Gson().fromJson(line, JsonObject.class);
                if ("joinRoom".equals(message.get("type").getAsString())) {
                    joinMessages.add(message);
                }
            }
        } catch (IOException e) {
            // the client or the server closed the connection
        } finally {
            clients.remove(client);
        }
    }

    private void answerSafeKey(String body, OutputStream out) throws IOException {
        safeKeyRequests.incrementAndGet();
        Map<?, ?> request = new Gson().fromJson(body, Map.class);
        JsonObject reply = new JsonObject();
        Object uid = request.get("UID");
        if (uid != null && !uid.toString().isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("safeKey", UUID.randomUUID().toString());
            data.addProperty("timeStamp", System.currentTimeMillis() / 1000);
            data.addProperty("expires_in", 7200);
            reply.add("data", data);
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("message", "no user");
            reply.add("errorInfo", error);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
        out.close();
    }
}
