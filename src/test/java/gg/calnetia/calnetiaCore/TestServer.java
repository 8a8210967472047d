package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/**
 * The plug-in jar on the stand-in server, in a folder of its own. Modrinth is answered from here:
 * a version-list request waits for the answer a test puts in MODRINTH, which holds back the
 * licence check that runs after it.
 */
final class TestServer implements AutoCloseable {

    /** Answers to Modrinth's version list, one a request; "" answers 404. */
    static final BlockingQueue<String> MODRINTH = new LinkedBlockingQueue<>();
    /** Files served under /files/. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final int PORT;

    static {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = path.startsWith("/files/") ? FILES.get(path.substring(7)) : versionList();
                boolean found = body != null && body.length > 0;
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                if (found) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            PORT = http.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Within the tests alone, the Modrinth address that ViaUpdates names leads to the server above.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", PORT, url.getFile()).openConnection();
            }
        });
    }

    private static byte[] versionList() {
        try {
            String answer = MODRINTH.poll(30, TimeUnit.SECONDS);
            return answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            return null;
        }
    }

    final File dir;
    final StandInServer server;

    /** A new server folder, with this config.yml unless it is "". */
    TestServer(String config, String... helpers) throws IOException {
        this(Files.createTempDirectory(Files.createDirectories(Path.of("target", "servers")), "server").toFile(), helpers);
        if (!config.isEmpty()) {
            write("config.yml", config);
        }
    }

    /** A server on a folder that has run before. */
    TestServer(File dir, String... helpers) throws IOException {
        MODRINTH.clear();
        this.dir = dir;
        Files.createDirectories(file("").toPath());
        Files.copy(Path.of(System.getProperty("plugin.jar")), new File(dir, "plugins/CalnetiaCore.jar").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new StandInServer(dir, List.of(helpers));
    }

    TestServer start() {
        server.start();
        return this;
    }

    /** A file in the plug-in's data folder. */
    File file(String name) {
        return new File(dir, "plugins/CalnetiaCore/" + name);
    }

    void write(String name, String text) throws IOException {
        Files.writeString(file(name).toPath(), text);
    }

    String log() throws IOException {
        return Files.readString(new File(dir, "logs/latest.log").toPath());
    }

    /** Waits for a line that an async task logs. */
    void await(String text) throws Exception {
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); !log().contains(text); Thread.sleep(20)) {
            if (System.nanoTime() > end) {
                fail("The log never showed \"" + text + "\":\n" + log());
            }
        }
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /** Runs a command as a sender with or without atomatrixcore.admin; gives what it was told. */
    List<String> command(String line, boolean admin) {
        List<String> told = new ArrayList<>();
        server.dispatchCommand(new CommandSender() {
            @Override
            public void sendMessage(String message) {
                told.add(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return admin;
            }

            @Override
            public String getName() {
                return "Tester";
            }
        }, line);
        return told;
    }

    Plugin plugin() {
        return server.getPlugin("CalnetiaCore");
    }

    /** Lets a held Modrinth request go, then stops the server. */
    @Override
    public void close() {
        MODRINTH.add("");
        server.stop();
    }
}
