/*
 * Stand-in for the speed-camera base download server, whose real address is not known here: a small HTTP
 * server on 127.0.0.1 that answers every GET with the camera file it is given (404 while the file is
 * missing). SpeedcamBaseUpdater reaches it through the preference "_url_update_cam".
 */
package speedcam;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CameraBaseServer implements Closeable {

    private final ServerSocket socket;
    private final File file;

    public CameraBaseServer(File file) throws IOException {
        this.file = file;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "camera-base-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = in.readLine();
                while (line != null && !line.isEmpty()) {
                    line = in.readLine();
                }
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                String status = file.isFile() ? "200 OK" : "404 Not Found";
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=windows-1251\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // socket closed or client gone
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
