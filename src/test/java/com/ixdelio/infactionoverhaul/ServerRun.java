package com.ixdelio.infactionoverhaul;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the stand-in server with the mod, started by the README's run command
 * (launcher.Main, the run directory as working directory) in its own process, driven through
 * its console.
 */
public final class ServerRun implements AutoCloseable {

    private static final long TIMEOUT_MS = 120_000;

    private final Process process;
    private final Writer console;
    private final List<String> lines = new ArrayList<>();
    private int read;

    private ServerRun(Process process) {
        this.process = process;
        this.console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the server in runDir with the launcher's flags and waits until it is up. */
    public static ServerRun start(Path runDir, String... flags) throws IOException {
        Files.createDirectories(runDir);
        Path root = Paths.get("").toAbsolutePath();
        String classPath = root.resolve("target/classes") + java.io.File.pathSeparator
                + Files.readString(root.resolve("target/classpath.txt")).trim();
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "launcher.Main"));
        command.addAll(List.of(flags));
        Process process = new ProcessBuilder(command).directory(runDir.toFile())
                .redirectErrorStream(true).start();
        ServerRun run = new ServerRun(process);
        run.await("^Done");
        return run;
    }

    /** Types a line at the console. */
    public void send(String line) throws IOException {
        console.write(line + "\n");
        console.flush();
    }

    /** Waits for the next output line matching the pattern, after the ones already awaited. */
    public Matcher await(String regex) {
        Pattern pattern = Pattern.compile(regex);
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (lines) {
            while (true) {
                for (; read < lines.size(); read++) {
                    Matcher matcher = pattern.matcher(lines.get(read));
                    if (matcher.find()) {
                        read++;
                        return matcher;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0 || (!process.isAlive() && read >= lines.size())) {
                    throw new AssertionError("no line matching " + regex + " in:\n" + String.join("\n", lines));
                }
                try {
                    lines.wait(Math.min(left, 200));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Sends a command and returns the first answer line matching the pattern. */
    public Matcher ask(String line, String regex) throws IOException {
        send(line);
        return await(regex);
    }

    /** Everything printed so far. */
    public String output() {
        synchronized (lines) {
            return String.join("\n", lines);
        }
    }

    /** Waits for the process to end by itself (a self-test, or after stop) and returns its exit code. */
    public int waitForExit() throws InterruptedException {
        if (!process.waitFor(TIMEOUT_MS * 5, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("server did not stop:\n" + output());
        }
        return process.exitValue();
    }

    /** Stops the server as an admin would and waits for it. */
    public void stop() throws IOException, InterruptedException {
        if (process.isAlive()) {
            send("stop");
        }
        waitForExit();
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}
