/*
 * Stand-in for the push server, which can't be had here: it listens on 127.0.0.1 on the port it is
 * given (0: any free one, which port() reports), reads frames (a 4-byte length, then the bytes) and
 * writes each frame back to its sender.
 */
package pushserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class EchoServer implements Closeable {
    private final ServerSocket server;

    public EchoServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    start(() -> echo(client));
                }
            } catch (IOException closed) {
                // close() ends the server
            }
        });
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private static void start(Runnable job) {
        Thread thread = new Thread(job, "echo-server");
        thread.setDaemon(true);
        thread.start();
    }

    private static void echo(Socket client) {
        try (Socket socket = client;
             DataInputStream in = new DataInputStream(socket.getInputStream());
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
            }
        } catch (IOException ended) {
            // the client has gone
        }
    }
}
