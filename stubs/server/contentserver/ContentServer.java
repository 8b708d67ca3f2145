// Replacement for the app's content server, which can't be had here: a small HTTP server on this
// machine that builds its answers from a folder of plain sample content.
//   GET /settings?amid=N                    app settings: the AppMaster rows after N, TodayTrandingMaster
//   GET /catalogue.json                     Magiceffects, Sticker and ABC, read from the folders
//   GET /data/<folder>/<name>/<name>.zip    the folder zipped (a pack's entries keep the pack folder)
//   GET /data/<path>                        any other file of the content folder
// The tests and the README's start command run it in-process.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a small HTTP server on the loopback address that answers from a content folder, and nothing
 * is served until start is called. Every request goes to handle, which picks settings, catalogue
 * or data by the decoded path. Each of these returns the whole body, as bytes or as JSON turned
 * into bytes, so the length is known before the headers go out. A null result or any exception
 * becomes a bodiless 404.
 */
public class ContentServer {
    public static final int PORT = 8089;
    private final File content;
    private final HttpServer server;

    public ContentServer(File content, int port) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context on "/" catches every path, so all routing happens in handle.
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The path is decoded before matching, so "/data/My%20Pack/x.png" is looked up as "My
        // Pack/x.png".
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        byte[] body;
        try {
            if (path.equals("/settings")) {
                body = settings(exchange.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/catalogue.json")) {
                body = catalogue().toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/data/")) {
                body = data(path.substring("/data/".length()));
            } else {
                body = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        if (body == null) {
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private JSONObject settings(String query) throws Exception {
        int amid = 0;
        if (query != null && query.startsWith("amid=")) {
            // Only a query that starts with amid= is read, and it must be the whole query:
            // "amid=5&x=1" makes parseInt throw, which handle turns into a 404.
            amid = Integer.parseInt(query.substring("amid=".length()).trim());
        }
        JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(content, "settings.json").toPath()), StandardCharsets.UTF_8));
        JSONArray after = new JSONArray();
        JSONArray apps = all.getJSONArray("AppMaster");
        for (int i = 0; i < apps.length(); i++) {
            // AMID values are strings compared as numbers and strictly greater. With amid=3 and
            // rows 2, 3, 4 and 5, only rows 4 and 5 are returned.
            if (Integer.parseInt(apps.getJSONObject(i).getString("AMID")) > amid) {
                after.put(apps.getJSONObject(i));
            }
        }
        JSONArray tranding = all.getJSONArray("TodayTrandingMaster");
        // The success flags are the strings "1" and "0". The trending list is always sent whole,
        // whatever amid was.
        return new JSONObject()
                .put("AppDataSuccess", after.length() > 0 ? "1" : "0")
                .put("TodayTrandingSuccess", tranding.length() > 0 ? "1" : "0")
                .put("AppMaster", after)
                .put("TodayTrandingMaster", tranding);
    }

    private JSONObject catalogue() throws Exception {
        JSONArray packs = new JSONArray();
        for (File pack : folders("Magiceffects")) {
            // The zip name is the folder name plus ".zip", which is the form data accepts for
            // building a zip.
            packs.put(new JSONObject().put("DirName", pack.getName()).put("ZipName", pack.getName() + ".zip")
                    .put("Smallpreview", "preview.jpg"));
        }
        return new JSONObject().put("Magiceffects", packs).put("Sticker", categories("Stickers", "Sticker"))
                .put("ABC", categories("ABCs", "ABC"));
    }

    private JSONArray categories(String folder, String key) throws Exception {
        JSONArray categories = new JSONArray();
        for (File category : folders(folder)) {
            String[] images = category.list();
            // Every entry of the category is listed, subfolders too, sorted for a stable order.
            Arrays.sort(images);
            categories.put(new JSONObject().put(key, category.getName()).put("Images", new JSONArray(images)));
        }
        return categories;
    }

    private File[] folders(String folder) {
        // listFiles gives null when the folder is missing, and sorting null throws, so the
        // catalogue then answers 404.
        File[] folders = new File(content, folder).listFiles(File::isDirectory);
        Arrays.sort(folders);
        return folders;
    }

    private byte[] data(String path) throws IOException {
        File file = new File(content, path);
        // A real file on disk wins, so a stored zip is served as is rather than built.
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        File folder = file.getParentFile();
        // "Stickers/Cats/Cats.zip" is built from Stickers/Cats, while "Stickers/Cats/Dogs.zip"
        // gives null.
        if (!path.endsWith(".zip") || !file.getName().equals(folder.getName() + ".zip") || !folder.isDirectory()) {
            return null;
        }
        // A pack unzips into the save folder, so its entries keep the pack's folder; a sticker
        // category unzips into its own folder.
        String prefix = path.startsWith("Magiceffects/") ? folder.getName() + "/" : "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        String[] names = folder.list();
        Arrays.sort(names);
        for (String name : names) {
            // "Magiceffects/Glow/Glow.zip" gets entries like "Glow/a.png", a sticker category just
            // "a.png". A subfolder inside makes readAllBytes throw.
            zip.putNextEntry(new ZipEntry(prefix + name));
            zip.write(Files.readAllBytes(new File(folder, name).toPath()));
            zip.closeEntry();
        }
        // Closing writes the zip's central directory; reading the bytes before this would give an
        // incomplete archive.
        zip.close();
        return bytes.toByteArray();
    }
}
