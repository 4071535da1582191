// Stand-in for the OCR.space parse API (POST /parse/image), which can't be had here: it speaks
// the same form fields and JSON and does the OCR for real with Debian's tesseract (the
// "tesseract" command on PATH). The image comes as base64Image (a data URI); language is the
// OCR.space three-letter code, mapped to tesseract's language data. A language whose data is not
// installed, a missing key or an unreadable image is answered as OCR.space answers errors.
// Run: java -cp target/classes:<gson> ocrspace.OcrSpaceServer [port]   (default 8766)
package ocrspace;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class OcrSpaceServer {
    /** OCR.space language code to tesseract language data. */
    static final Map<String, String> LANGUAGES = new HashMap<>();

    static {
        String[] pairs = {"ara", "ara", "bul", "bul", "chs", "chi_sim", "cht", "chi_tra", "hrv", "hrv", "cze", "ces",
                "dan", "dan", "dut", "nld", "eng", "eng", "fin", "fin", "fre", "fra", "ger", "deu", "gre", "ell",
                "hun", "hun", "kor", "kor", "ita", "ita", "jpn", "jpn", "pol", "pol", "por", "por", "rus", "rus",
                "slv", "slv", "spa", "spa", "swe", "swe", "tur", "tur"};
        for (int i = 0; i < pairs.length; i += 2) {
            LANGUAGES.put(pairs[i], pairs[i + 1]);
        }
    }

    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        new OcrSpaceServer().start(port);
        System.out.println("OCR.space stand-in on http://localhost:" + port + "/parse/image");
    }

    /** Starts on the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/parse/image", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = backend.BackendServer.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject reply;
        try {
            reply = parsed(recognise(form));
        } catch (IllegalArgumentException | IOException e) {
            reply = failed(e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String recognise(Map<String, String> form) throws IOException {
        // Any non-empty key passes here, whereas OCR.space checks the key and refuses one it does
        // not know.
        if (form.getOrDefault("apikey", "").isEmpty()) {
            throw new IllegalArgumentException("API key is missing");
        }
        String language = LANGUAGES.get(form.getOrDefault("language", "eng"));
        if (language == null) {
            throw new IllegalArgumentException("E201: Value for parameter 'language' is invalid");
        }
        // Only base64Image is read, and only from a urlencoded form; OCR.space also takes the
        // image by url or as a multipart file upload, and here those requests end in the E216
        // reply.
        String image = form.getOrDefault("base64Image", "");
        int comma = image.indexOf(',');
        if (!image.startsWith("data:") || comma < 0) {
            throw new IllegalArgumentException("E216: Unable to detect the file extension, or the file extension is not supported");
        }
        Path file = Files.createTempFile("ocr", ".img");
        try {
            Files.write(file, Base64.getDecoder().decode(image.substring(comma + 1)));
            Process tesseract = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", language)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!tesseract.waitFor(60, TimeUnit.SECONDS) || tesseract.exitValue() != 0) {
                throw new IllegalArgumentException("E500: Unable to recognise the image in language " + language);
            }
            return text.trim().replace("\n", "\r\n");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    static JsonObject parsed(String text) {
        JsonObject result = new JsonObject();
        result.addProperty("ParsedText", text);
        result.addProperty("FileParseExitCode", 1);
        result.addProperty("ErrorMessage", "");
        JsonArray results = new JsonArray();
        results.add(result);
        // The reply carries just these fields, whereas OCR.space's reply also has others, such as
        // ProcessingTimeInMilliseconds.
        JsonObject reply = new JsonObject();
        reply.add("ParsedResults", results);
        reply.addProperty("OCRExitCode", 1);
        reply.addProperty("IsErroredOnProcessing", false);
        return reply;
    }

    static JsonObject failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("OCRExitCode", 99);
        reply.addProperty("IsErroredOnProcessing", true);
        JsonArray messages = new JsonArray();
        messages.add(message);
        reply.add("ErrorMessage", messages);
        return reply;
    }
}
