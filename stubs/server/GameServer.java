// Stand-in for the game server, which can't be had here. JDK classes only; it plays no game rules.
// Each client gets the start state (FILE's lines), get_time is answered with the clock, every line
// a client sends is printed, lines typed on standard input go to every client, and POST bodies
// (the purchase notices) are printed on PORT+1.
//   java stubs/server/GameServer.java PORT FILE
// Tests use it in-process and read what it printed from received and posts.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    public final List<String> received = new CopyOnWriteArrayList<>();
    public final List<String> posts = new CopyOnWriteArrayList<>();
    private final List<String> startLines;
    private final List<PrintWriter> clients = new CopyOnWriteArrayList<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final HttpServer http;

    public GameServer(int port, int postPort, List<String> startLines) throws IOException {
        this.startLines = startLines;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket(port, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, postPort), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("post: " + body);
            posts.add(body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
        daemon(this::accept);
    }

    public int port() {
        return server.getLocalPort();
    }

    public int postPort() {
        return http.getAddress().getPort();
    }

    /** Sends one line to every connected client. */
    public void send(String line) {
        for (PrintWriter out : clients) {
            out.println(line);
        }
    }

    public void close() throws IOException {
        server.close();
        http.stop(0);
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                sockets.add(socket);
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            startLines.forEach(out::println);
            clients.add(out);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println("client: " + line);
                received.add(line);
                if (line.contains("\"event\":\"get_time\"")) {
                    out.println("{\"event\":\"time_data\",\"data\":{\"time_data\":" + System.currentTimeMillis() / 1000 + "}}");
                }
            }
            clients.remove(out);
        } catch (IOException e) {
            System.out.println("client gone: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        GameServer server = new GameServer(port, port + 1, Files.readAllLines(Path.of(args[1])));
        System.out.println("game server on port " + port + ", posts on port " + (port + 1) + "; type a line to send it");
        BufferedReader typed = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = typed.readLine()) != null; ) {
            server.send(line);
        }
        Thread.currentThread().join(); // no more typing: keep serving
    }
}
