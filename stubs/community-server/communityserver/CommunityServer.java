/*
 * A small stand-in of the community server for this machine (JDK only, state in memory). It answers the ten
 * endpoints that the app's community screens call, POST http://localhost:<port>/android/v1/<endpoint>.php with the
 * form fields data, hash, iv and timestamp.
 *
 * Start (from the project root; listens on the loopback address only):
 *           java stubs/community-server/communityserver/CommunityServer.java [port]    (default port 8080)
 * In tests: CommunityServer server = CommunityServer.start(8080); ... server.stop();
 *
 * Requests: "data" is Base64(AES-256-CBC(key, iv = the 16 ASCII chars of "iv", "f0::f1::...::fn::" + NUL padding)),
 * "hash" is Base64(hex(HMAC-SHA256(key, f0 + f1 + f2))). A request whose hash does not match (or that cannot be
 * decrypted) is rejected with HTTP 200 {"error":true,"message":...}, a body the app's listeners handle. Encrypted
 * answers are {"iv":..., "data":...} with data = Base64(AES-256-CBC(key, iv, "a::b::c")), PKCS5 padding only.
 * Users are known by their Google id (also found by username, e-mail or name). A user's fitness points are the
 * workouts they completed; a workout earns its creator one point per completion by another user plus the stars
 * that user gave; creator points are the sum over one's workouts; total = both.
 */
package communityserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CommunityServer {
    private static final String BASE = "/android/v1/";
    private static final byte[] KEY = "REPLACE_WITH_YOUR_32_BYTE_AESKEY".getBytes(StandardCharsets.UTF_8);

    private static class User {
        String id, username, email, name, photoUrl, language, gender, birthday;
    }

    private static class Workout {
        String name, exercises, exerciseTimes, pauseTimes, date, creatorId;
        int count, duration;
    }

    /** One completed workout; stars > 0 makes it the user's rating of that workout. */
    private static class Done {
        String userId, workout;
        int stars, difficulty;
    }

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Workout> workouts = new LinkedHashMap<>();
    private final List<Done> dones = new ArrayList<>();

    private CommunityServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(BASE, this::handle);
        http.start();
    }

    public static CommunityServer start(int port) throws IOException {
        return new CommunityServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: {fitness points, creator points} of the user with this Google id or username, or null. */
    public synchronized int[] points(String who) {
        User u = user(who);
        return u == null ? null : new int[]{fitness(u), creator(u)};
    }

    /** For tests: whether a workout of this name is stored. */
    public synchronized boolean hasWorkout(String name) {
        return workouts.containsKey(name);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Community server at http://localhost:" + port + BASE);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String endpoint = path.endsWith(".php") ? path.substring(BASE.length(), path.length() - 4) : "";
        Map<String, Object> answer;
        try {
            Map<String, String> form = form(ex.getRequestBody());
            String[] f = decrypt(form.get("data"), form.get("iv"));
            boolean signed = f.length >= 3 && MessageDigest.isEqual(hash(f[0] + f[1] + f[2]).getBytes(StandardCharsets.UTF_8),
                    String.valueOf(form.get("hash")).getBytes(StandardCharsets.UTF_8));
            answer = signed ? answer(endpoint, f) : error("Request rejected: hash does not match");
        } catch (Exception e) {
            answer = error("Bad request");
        }
        byte[] out = json(answer == null ? error("Unknown endpoint") : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized Map<String, Object> answer(String endpoint, String[] f) throws Exception {
        switch (endpoint) {
            case "checkIfUserInDB":
                return obj("error", false, "message", user(f[1]) != null);
            case "isUsernameUnique":
                return obj("error", false, "message", taken(f[1], f[0]));
            case "registerUser": {
                if (f[1].trim().isEmpty() || f[6].trim().isEmpty() || taken(f[1], f[6])) {
                    return error("This username is taken");
                }
                User u = users.containsKey(f[6]) ? users.get(f[6]) : new User();
                u.id = f[6];
                u.username = f[1];
                u.email = given(f[3]);
                u.name = given(f[4]);
                u.photoUrl = given(f[5]);
                u.language = f[7];
                u.gender = f[8];
                u.birthday = f[9];
                users.put(u.id, u);
                return obj("error", false, "message", "User registered");
            }
            case "getUserPoints": {
                User u = user(f[1]);
                return encrypted(u == null ? "0::" + f[1] + "::0" : fitness(u) + "::" + u.username + "::" + creator(u),
                        obj("error", u == null));
            }
            case "getData":
                return f[0].endsWith("_RANKING") ? ranking(f[0]) : workoutList(f[0], f[1]);
            case "isWorkoutUnique":
                return workouts.containsKey(f[1]) ? error("This workout name already exists")
                        : obj("error", false, "message", "Workout name is free");
            case "saveWorkoutToDB": {
                User u = user(f[7]);
                if (u == null) {
                    return error("Unknown user");
                }
                if (f[0].trim().isEmpty() || workouts.containsKey(f[0])) {
                    return error("This workout name already exists");
                }
                Workout w = new Workout();
                w.name = f[0];
                w.count = Integer.parseInt(f[1]);
                w.exercises = f[3];
                w.exerciseTimes = f[4];
                w.pauseTimes = f[5];
                w.duration = Integer.parseInt(f[6]);
                w.creatorId = u.id;
                w.date = LocalDate.now().toString();
                workouts.put(w.name, w);
                return obj("error", false, "message", "Workout saved");
            }
            case "ownWorkoutOrAlreadyRated": {
                User u = user(f[0]);
                Workout w = workouts.get(f[1]);
                return obj("error", u == null || w == null || u.id.equals(w.creatorId) || rated(u, w));
            }
            case "rateWorkoutAndReturnUserpoints": {
                User u = user(f[1]);
                Workout w = workouts.get(f[3]);
                if (u == null || w == null) {
                    return error("Unknown user or workout");
                }
                int stars = Integer.parseInt(f[4]);
                Done d = new Done();
                d.userId = u.id;
                d.workout = w.name;
                d.stars = stars >= 1 && stars <= 5 && !u.id.equals(w.creatorId) && !rated(u, w) ? stars : 0;
                d.difficulty = Integer.parseInt(f[7]);
                dones.add(d);
                return encrypted(fitness(u) + "::" + u.username + "::" + creator(u), obj("error", false));
            }
            case "sendDeletionRequest": {
                final User u = user(f[0]);
                if (u == null) {
                    return error("Unknown user");
                }
                users.remove(u.id);
                workouts.values().removeIf(w -> w.creatorId.equals(u.id));
                dones.removeIf(d -> d.userId.equals(u.id) || !workouts.containsKey(d.workout));
                return obj("error", false, "message", "Account deleted");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> workoutList(String sort, String who) {
        List<Workout> list = new ArrayList<>(workouts.values());
        Collections.reverse(list); // newest first; the stable sorts below keep that order among equals
        switch (sort) {
            case "RATING_ALL":
                list.sort(Comparator.comparingDouble(this::rating).reversed());
                break;
            case "HITS":
                list.sort(Comparator.comparingInt(this::hits).reversed());
                break;
            case "NEW":
                break;
            case "OWN": {
                final User u = user(who);
                list.removeIf(w -> u == null || !w.creatorId.equals(u.id));
                break;
            }
            case "LONG":
                list.sort(Comparator.comparingInt((Workout w) -> w.duration).reversed());
                break;
            case "SHORT":
                list.sort(Comparator.comparingInt((Workout w) -> w.duration));
                break;
            default:
                return error("Unknown sort");
        }
        List<Object> rows = new ArrayList<>();
        for (Workout w : list) {
            rows.add(obj("workoutname", w.name, "anzahl", w.count, "exercises_string", w.exercises,
                    "exercises_times", w.exerciseTimes, "pauses_times", w.pauseTimes, "duration", w.duration,
                    "gesamtpoints", points(w), "hits", hits(w), "rating", rating(w), "datum", w.date,
                    "username", users.get(w.creatorId).username));
        }
        return obj("error", false, "workouts", rows);
    }

    private Map<String, Object> ranking(String sort) {
        ToIntFunction<User> points;
        switch (sort) {
            case "FITNESS_RANKING":
                points = this::fitness;
                break;
            case "CREATOR_RANKING":
                points = this::creator;
                break;
            case "TOTAL_RANKING":
                points = u -> fitness(u) + creator(u);
                break;
            default:
                return error("Unknown sort");
        }
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparingInt(points).reversed());
        List<Object> rows = new ArrayList<>();
        for (User u : list) {
            rows.add(obj("username", u.username, "points", points.applyAsInt(u), "language", u.language));
        }
        return obj("error", false, "userranking", rows);
    }

    /** The user whose Google id, else username, else e-mail, else name is {@code who}. */
    private User user(String who) {
        for (int k = 0; k < 4; k++) {
            for (User u : users.values()) {
                if (who.equals(new String[]{u.id, u.username, u.email, u.name}[k])) {
                    return u;
                }
            }
        }
        return null;
    }

    /** A profile value, or null where the app had none (a Java null arrives as the text "null"). */
    private static String given(String value) {
        return value.isEmpty() || value.equals("null") ? null : value;
    }

    private boolean taken(String username, String googleId) {
        for (User u : users.values()) {
            if (u.username.equals(username) && !u.id.equals(googleId)) {
                return true;
            }
        }
        return false;
    }

    private boolean rated(User u, Workout w) {
        for (Done d : dones) {
            if (d.userId.equals(u.id) && d.workout.equals(w.name) && d.stars > 0) {
                return true;
            }
        }
        return false;
    }

    private int fitness(User u) {
        int n = 0;
        for (Done d : dones) {
            n += d.userId.equals(u.id) ? 1 : 0;
        }
        return n;
    }

    private int creator(User u) {
        int n = 0;
        for (Workout w : workouts.values()) {
            n += w.creatorId.equals(u.id) ? points(w) : 0;
        }
        return n;
    }

    private int points(Workout w) {
        int n = 0;
        for (Done d : dones) {
            n += d.workout.equals(w.name) && !d.userId.equals(w.creatorId) ? 1 + d.stars : 0;
        }
        return n;
    }

    private int hits(Workout w) {
        int n = 0;
        for (Done d : dones) {
            n += d.workout.equals(w.name) ? 1 : 0;
        }
        return n;
    }

    private double rating(Workout w) {
        int sum = 0, n = 0;
        for (Done d : dones) {
            if (d.workout.equals(w.name) && d.stars > 0) {
                sum += d.stars;
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) {
            body.write(buf, 0, r);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static Cipher cipher(int mode, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
        return c;
    }

    /** The request's fields: decrypt, drop the NUL padding and the last "::", split on "::". */
    private static String[] decrypt(String data, String iv) throws Exception {
        String s = new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '\0') {
            end--;
        }
        s = s.substring(0, end);
        return (s.endsWith("::") ? s.substring(0, s.length() - 2) : s).split("::", -1);
    }

    private static Map<String, Object> encrypted(String plain, Map<String, Object> answer) throws Exception {
        byte[] raw = new byte[8];
        new SecureRandom().nextBytes(raw);
        String iv = hex(raw);
        answer.put("iv", iv);
        answer.put("data", Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8))));
        return answer;
    }

    private static String hash(String value) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return Base64.getEncoder().encodeToString(hex(mac.doFinal(value.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, Object> error(String message) {
        return obj("error", true, "message", message);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(o));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return sb.append('"').toString();
        }
        return String.valueOf(v);
    }
}
