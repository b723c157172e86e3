// Stands in for the ad servers (the SDK server, AdView and Yike) on this machine: a MockWebServer
// that answers each request path with the JSON file of that name from a folder, path /ad/policy
// with <folder>/ad/policy.json, and any other path with 404. "http://stub/" in a file becomes this
// server's address. Each request is printed on one line.
package com.vallavan.lib.leto.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class AdServerStub extends Dispatcher {
    private final File folder;
    private final MockWebServer server = new MockWebServer();
    private int requests;

    public AdServerStub(File folder) {
        this.folder = folder;
    }

    /** Starts the server and points the SDK and AdView address settings at it. */
    public void start() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(this);
        server.start();
        System.setProperty("leto.sdk.url", base().substring(0, base().length() - 1));
        System.setProperty("leto.adview.url", server.url("/adview").toString());
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public synchronized int requestCount() {
        return requests;
    }

    private String base() {
        return server.url("/").toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        File file = new File(folder, path + ".json");
        synchronized (this) {
            requests++;
        }
        System.out.println("server: " + request.getMethod() + " " + path + (file.isFile() ? "" : " -> 404"));
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.replace("http://stub/", base()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
