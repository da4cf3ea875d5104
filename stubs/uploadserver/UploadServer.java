/*
 * Keeps each uploaded "file" field in one in-memory map shared by every instance, keyed by the
 * name sent with the file, and serves it back under /files/; other unknown requests get 404, and
 * parse errors get 500.
 */
package uploadserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * Replacement of the maker's upload server, which cannot be had: POST /uploadhtml (port 9077) and
 * /upload (port 9201) keep the multipart field "file"; GET /files/name sends the kept bytes back,
 * whichever port received them.
 */
public class UploadServer extends NanoHTTPD {

    private static final Map<String, byte[]> sFiles = new ConcurrentHashMap<>();

    public UploadServer(String host, int port) {
        super(host, port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/files/") && sFiles.containsKey(uri.substring(7))) {
            byte[] bytes = sFiles.get(uri.substring(7));
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new java.io.ByteArrayInputStream(bytes), bytes.length);
        }
        if (session.getMethod() != Method.POST || !(uri.equals("/uploadhtml") || uri.equals("/upload"))) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404");
        }
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            if (files.get("file") == null) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"success\":false}");
            }
            String name = session.getParms().get("file");
            sFiles.put(name, Files.readAllBytes(Paths.get(files.get("file"))));
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                    "{\"success\":true,\"result\":{\"file_path\":\"/files/" + name + "\"}}");
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }
}
