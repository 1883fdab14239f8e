/*
 * Stand-in for the app's servers (the idiom-data, edu-host, idiom, cdn, app-updates and vendor
 * ".example" hosts), which can't be had: it serves their paths on loopback (127.0.0.1, a free port)
 * for tests and the start command; the app maps each server URL's scheme and host to baseUrl() and
 * keeps the path. Answers are built per request from the app's assets (src/main/assets, three levels
 * above the data folder) and the data folder (system property "stub.data", else "stubs/server/data"
 * relative to the working directory). Unknown paths or ids answer 404.
 */
package stub.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lib.common.util.FileNameHasher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    final HttpServer server;
    final File data;
    final File assets;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    ApiServer(File data) throws IOException {
        this.data = data;
        this.assets = new File(data, "../../../src/main/assets");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer(new File(System.getProperty("stub.data", "stubs/server/data")));
        api.server.start();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 500;
        byte[] body = null;
        try {
            body = answer(path);
            code = body != null ? 200 : 404;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        String type = code == 200 ? type(path) : "text/plain; charset=utf-8";
        body = code == 200 ? body : (code + " " + path).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    byte[] answer(String path) throws IOException {
        Matcher m;
        if ((m = match("/api/edu/cnidiom/detail2/(\\w+)\\.json", path)) != null) {
            String d = m.group(1);
            String name = lines("idiom.txt").stream()
                    .filter(n -> digest(n).equals(d)).findFirst().orElse(null);
            return name == null ? null : read("detail/" + name + ".json");
        }
        if ((m = match("/api/edu/cnidiom/voice/(\\w+)\\.mp3", path)) != null) {
            return listed("voice.txt", m.group(1)) ? read("voice.mp3") : null;
        }
        if ((m = match("/api/edu/cnidiom/(picture|guess)/(\\w+)\\.png", path)) != null) {
            return listed(m.group(1) + ".txt", m.group(2)) ? read("shape.png") : null;
        }
        if (path.equals("/api/edu/cnidiom/logo.png")) {
            return read("shape.png");
        }
        if ((m = match("/api/edu/train/(\\w+)/([0-9-]+)\\.json", path)) != null) {
            return train(m.group(1), m.group(2));
        }
        if ((m = match("/api/edu/course/(\\w+)\\.zip", path)) != null) {
            return course(m.group(1));
        }
        if ((m = match("/api/edu/hanzi/define/(\\w+)\\.json", path)) != null) {
            return hanzi(m.group(1));
        }
        if ((m = match("/api/edu/hanzi/write/(\\w+)\\.png", path)) != null) {
            // As WriteFontManager.getImageUrl: only the characters of hanzi/write.json have one.
            for (JsonElement e : json(new File(assets, "hanzi/write.json")).getAsJsonArray("list")) {
                String c = e.getAsJsonObject().get("id").getAsString();
                if (FileNameHasher.hash(c + (int) c.charAt(0)).toLowerCase().equals(m.group(1))) {
                    return read("shape.png");
                }
            }
            return null;
        }
        if (path.equals("/whatsidiom/version.json")) {
            JsonObject version = json(new File(data, "version.json"));
            version.addProperty("download", baseUrl() + version.get("download").getAsString());
            return bytes(version);
        }
        if ((m = match("/(?:whatsidiom/help|app/(buy|free|pro|download))\\.html", path)) != null) {
            return read((m.group(1) == null ? "help" : m.group(1)) + ".html");
        }
        return null;
    }

    /** 5 idioms of idiom.txt, always the same for the same practice and date. */
    byte[] train(String practiceId, String date) throws IOException {
        JsonArray practices = new JsonArray();
        for (JsonElement channel : json(new File(assets, "channel/station.json")).getAsJsonArray("list")) {
            practices.addAll(channel.getAsJsonObject().getAsJsonArray("list"));
        }
        JsonObject practice = byId(practices, practiceId);
        try {
            if (date.length() == 7) YearMonth.parse(date); else LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            return null;
        }
        if (practice == null) {
            return null;
        }
        List<String> names = new ArrayList<>(lines("idiom.txt"));
        Collections.shuffle(names, new Random((practiceId + "/" + date).hashCode()));
        JsonArray list = new JsonArray();
        names.stream().filter(name -> !name.isEmpty()).limit(5).forEach(name -> list.add(entry(name, name)));
        JsonObject train = entry(practiceId + "/" + date, practice.get("name").getAsString());
        train.add("list", list);
        return bytes(train);
    }

    /** course.json lists the lesson's idioms under id = lower(hash(name)); each has "<id>.json". */
    byte[] course(String id) throws IOException {
        JsonObject course = byId(json(new File(assets, "course/course.json")).getAsJsonArray("list"), id);
        File lesson = new File(assets, "course/" + id + ".json");
        if (course == null || !lesson.isFile()) {
            return null;
        }
        List<String> idioms = lines("idiom.txt");
        List<String> pinyin = lines("pinyin.txt");
        List<String> voice = lines("voice.txt");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray list = new JsonArray();
            for (JsonElement e : json(lesson).getAsJsonArray("list")) {
                String name = e.getAsString();
                int row = idioms.indexOf(name);
                String idiomId = FileNameHasher.hash(name).toLowerCase();
                JsonObject sense = json(new File(data, "detail/" + name + ".json")).getAsJsonArray("body")
                        .get(0).getAsJsonObject().getAsJsonObject("sense");
                JsonObject idiom = entry(idiomId, name);
                idiom.addProperty("pinyin", row >= 0 && row < pinyin.size() ? pinyin.get(row) : null);
                idiom.add("define", sense.get("def"));
                idiom.add("source", sense.get("src"));
                idiom.add("example", sense.get("example"));
                if (row >= 0 && row < voice.size() && !voice.get(row).isEmpty()) {
                    idiom.addProperty("voice", voice.get(row));
                }
                zip.putNextEntry(new ZipEntry(idiomId + ".json"));
                zip.write(bytes(idiom));
                list.add(entry(idiomId, name));
            }
            JsonObject table = entry(id, course.get("name").getAsString());
            table.add("list", list);
            zip.putNextEntry(new ZipEntry("course.json"));
            zip.write(bytes(table));
        }
        return bytes.toByteArray();
    }

    /** A character of the idioms, id = hash("" + char code) as in HanziDetailFragment. */
    byte[] hanzi(String id) throws IOException {
        List<String> idioms = lines("idiom.txt");
        String word = Arrays.stream(String.join("", idioms).split(""))
                .filter(c -> FileNameHasher.hash("" + (int) c.charAt(0)).equals(id)).findFirst().orElse(null);
        JsonObject chars = json(new File(data, "hanzi.json"));
        if (word == null || !chars.has(word)) {
            return null;
        }
        JsonObject hanzi = chars.getAsJsonObject(word);
        String pinyin = hanzi.get("pinyin").getAsString();
        String uses = idioms.stream().filter(i -> i.contains(word)).collect(Collectors.joining("、"));
        JsonObject entry = entry(id, word);
        entry.addProperty("explain", "<h3>" + word + "</h3><p>" + pinyin.replace("#", "，") + "</p><p>"
                + hanzi.get("explain").getAsString() + "</p>");
        entry.addProperty("pinyin", pinyin);
        entry.addProperty("detail", "<p>见于成语：" + uses + "</p>");
        return bytes(entry);
    }

    /** True when a line of idiom/<file> holds the id (a line may hold several, '#'-separated). */
    boolean listed(String file, String id) throws IOException {
        return Arrays.asList(String.join("#", lines(file)).split("#")).contains(id);
    }

    /** As IdiomRepository.digest: the char codes in decimal, joined, hashed, lower case. */
    static String digest(String text) {
        StringBuilder origin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            origin.append((int) text.charAt(i));
        }
        return FileNameHasher.hash(origin.toString()).toLowerCase();
    }

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    static String type(String path) {
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        if (path.endsWith(".zip")) return "application/zip";
        return "text/html; charset=utf-8";
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject entry(String id, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("name", name);
        return entry;
    }

    List<String> lines(String file) throws IOException {
        return Files.readAllLines(new File(assets, "idiom/" + file).toPath(), UTF_8);
    }

    byte[] read(String name) throws IOException {
        File file = new File(data, name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    JsonObject json(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        }
    }

    byte[] bytes(JsonObject json) {
        return gson.toJson(json).getBytes(UTF_8);
    }
}
