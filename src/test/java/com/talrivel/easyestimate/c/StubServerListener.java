/*
 * Runs the Python server that the tests talk to for the length of one JUnit run, launching it only
 * when nothing already accepts connections on loopback ports 80 and 443. The JUnit hooks, the
 * shutdown hook and any direct caller share the single static process handle, and each of them
 * takes the class lock. start polls both ports every 100 ms for up to 10 seconds before the tests
 * go on. smsCode reads back the same log file the process writes to.
 */
package com.talrivel.easyestimate.c;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Starts the back-end stand-in (stubs/server/server.py) as its own process for a test run (surefire uses
 * this listener) and stops it at the end; its output goes to target/stub-server.log, where smsCode finds
 * the codes it "sends". A server that already answers on ports 80 and 443 is used as it is.
 */
public class StubServerListener extends RunListener {

    /**
     * Falls back to the working directory when the basedir property is absent; the process runs
     * there, so the relative script and certificate paths resolve against it.
     */
    private static final File BASE = new File(System.getProperty("basedir", "."));
    public static final File LOG = new File(BASE, "target/stub-server.log");
    /**
     * Stays null while this JVM has launched nothing, so a server that was found already listening
     * is never stopped here.
     */
    private static Process process;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        stop();
    }

    public static synchronized void start() throws IOException, InterruptedException {
        if (process != null || (answers(80) && answers(443))) {
            return;
        }
        // Creates target/ on a clean tree so the log file can be opened for appending.
        LOG.getParentFile().mkdirs();
        // Errors are merged into the output and appended, so the log keeps earlier runs' lines;
        // smsCode takes the last matching line, so the newest code wins.
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", "--cert", "target/stub-tls")
                .directory(BASE).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG));
        builder.environment().put("PYTHONIOENCODING", "utf-8");
        process = builder.start();
        // Stops the process even if the JVM exits without testRunFinished; a second stop is a
        // no-op because process is reset to null.
        Runtime.getRuntime().addShutdownHook(new Thread(StubServerListener::stop));
        long end = System.currentTimeMillis() + 10000;
        while (!(answers(80) && answers(443))) {
            // Gives up if the process has exited or 10 s have passed, stopping it first so a
            // half-started server is not left running.
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                stop();
                throw new IllegalStateException("the back-end stand-in did not start, see " + LOG);
            }
            Thread.sleep(100);
        }
    }

    public static synchronized void stop() {
        if (process != null) {
            // Asks the process to end, then waits up to 3 s before killing it; an interrupt during
            // the wait also kills it.
            process.destroy();
            try {
                if (!process.waitFor(3, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                }
            } catch (InterruptedException e) {
                process.destroyForcibly();
            }
            process = null;
        }
    }

    /** The latest SMS code the stand-in "sent" to this mobile number, or null. */
    public static String smsCode(String mobile) throws IOException {
        String code = null;
        if (LOG.isFile()) {
            String text = new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
            // A trailing \r on Windows-style lines is removed later by trim.
            for (String line : text.split("\n")) {
                // The space after the number keeps mobile "12" from matching a line for "123"; the
                // code is the last word, e.g. "SMS 123 code 4821" gives "4821".
                if (line.startsWith("SMS " + mobile + " ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1).trim();
                }
            }
        }
        return code;
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            // Uses a 300 ms timeout; a refused or timed-out connect throws IOException and counts
            // as not answering.
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
