// Stand-in for a Salesforce org (a server that can't be had here): a small HTTP server on this
// machine that keeps the org's records in memory, loaded from a seed JSON file
// (stubs/resources/org-seed.json by default), and answers the REST calls the app makes:
//   GET   /services/data/vNN.N/query?q=SOQL     and   /services/data/vNN.N/query/<locator> (paging)
//   POST  /services/data/vNN.N/sobjects/<Type>        creates a record
//   PATCH /services/data/vNN.N/sobjects/<Type>/<Id>   updates a record
//   POST  /services/data/vNN.N/actions/standard/emailSimple   records the e-mail it sends
// Every call needs the stand-in account's bearer token (salesforce-standin.properties).
// Run alone: java ... orgstandin.OrgServer [seed.json]  (listens on standin.instanceUrl's port).
package orgstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves an in-memory imitation of a Salesforce org's REST API over HTTP on the loopback address.
 * The constructor builds the schema and records from the seed JSON. handle checks the bearer
 * token, runs the query, create, update and emailSimple calls under one lock on the server, and
 * turns ApiError, SoqlException and JSONException into JSON error arrays. Writes go through
 * insert, which assigns ids and timestamps, matches field names to the schema and fills in derived
 * fields. Queries go through Soql.parse, select, project and pageOf, and later pages come from
 * cursors kept in memory.
 */
public final class OrgServer {

    private static final String[] STANDARD_FIELDS = {"Id", "CreatedDate", "LastModifiedDate", "OwnerId"};
    /** Child relationship (lower case) -> its name, the child type and the fields that point at the parent. */
    private static final Map<String, String[]> CHILDREN = new HashMap<>();

    static {
        CHILDREN.put("tasks", new String[]{"Tasks", "Task", "WhatId", "WhoId"});
        CHILDREN.put("events", new String[]{"Events", "Event", "WhatId", "WhoId"});
        CHILDREN.put("notes", new String[]{"Notes", "Note", "ParentId"});
        CHILDREN.put("contentdocumentlinks", new String[]{"ContentDocumentLinks", "ContentDocumentLink", "LinkedEntityId"});
        CHILDREN.put("contacts", new String[]{"Contacts", "Contact", "AccountId"});
        CHILDREN.put("opportunities", new String[]{"Opportunities", "Opportunity", "AccountId"});
    }

    private static final Map<String, String> KEY_PREFIXES = new HashMap<>();

    static {
        String[] pairs = {"Account", "001", "Contact", "003", "Opportunity", "006", "Lead", "00Q", "Task", "00T",
                "Event", "00U", "Note", "002", "ContentNote", "069", "ContentDocumentLink", "06A", "User", "005",
                "EmailMessage", "02s", "EmailMessageRelation", "0Ed"};
        for (int i = 0; i < pairs.length; i += 2) {
            KEY_PREFIXES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final Map<String, List<String>> schema = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final Map<String, JSONObject> byId = new HashMap<>();
    private final Map<String, List<JSONObject>> cursors = new HashMap<>();
    private final List<JSONObject> sentEmails = new ArrayList<>();
    private final String token;
    private final String userId;
    private final int batchSize;
    private int idCounter;
    private int cursorCounter;
    private HttpServer http;

    private OrgServer(String seedJson, Properties settings) throws JSONException {
        token = settings.getProperty("standin.accessToken");
        userId = settings.getProperty("standin.userId");
        batchSize = Integer.parseInt(settings.getProperty("standin.batchSize", "2000"));
        JSONObject seed = new JSONObject(seedJson);
        JSONObject types = seed.getJSONObject("schema");
        for (Iterator<String> it = types.keys(); it.hasNext(); ) {
            String type = it.next();
            List<String> fields = new ArrayList<>();
            Collections.addAll(fields, STANDARD_FIELDS);
            JSONArray given = types.getJSONArray(type);
            for (int i = 0; i < given.length(); i++) {
                fields.add(given.getString(i));
            }
            schema.put(type, fields);
            records.put(type, new ArrayList<JSONObject>());
        }
        JSONObject data = seed.optJSONObject("records");
        for (Iterator<String> it = data == null ? Collections.<String>emptyIterator() : data.keys(); it.hasNext(); ) {
            String type = it.next();
            JSONArray rows = data.getJSONArray(type);
            for (int i = 0; i < rows.length(); i++) {
                insert(canonicalType(type), rows.getJSONObject(i));
            }
        }
    }

    /** Starts an org holding seedJson on 127.0.0.1:port (0: any free port). */
    public static OrgServer start(int port, String seedJson, Properties settings) throws IOException {
        try {
            OrgServer org = new OrgServer(seedJson, settings);
            org.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            org.http.createContext("/", org::handle);
            org.http.setExecutor(Executors.newCachedThreadPool());
            org.http.start();
            return org;
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e.getMessage(), e);
        }
    }

    public static String defaultSeed() throws IOException {
        try (InputStream in = OrgServer.class.getResourceAsStream("/org-seed.json")) {
            return readAll(in);
        }
    }

    public static void main(String[] args) throws Exception {
        Properties settings = com.salesforce.androidsdk.rest.RestClient.settings();
        String seed = args.length > 0 ? new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8) : defaultSeed();
        OrgServer org = start(URI.create(settings.getProperty("standin.instanceUrl")).getPort(), seed, settings);
        System.out.println("Salesforce org stand-in listening on " + org.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the records of type, as stored. */
    public synchronized List<JSONObject> records(String type) {
        return new ArrayList<>(records.get(canonicalType(type)));
    }

    /** The inputs of every e-mail that emailSimple sent. */
    public synchronized List<JSONObject> sentEmails() {
        return new ArrayList<>(sentEmails);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String body;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.equals("Bearer " + token)) {
                respond(ex, 401, "[{\"message\":\"Session expired or invalid\",\"errorCode\":\"INVALID_SESSION_ID\"}]");
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            String[] parts = path.split("/");
            // "", services, data, vNN.N, resource, ...
            if (parts.length < 5 || !parts[1].equals("services") || !parts[2].equals("data") || !parts[3].matches("v\\d+\\.\\d")) {
                throw new ApiError(404, "NOT_FOUND", "The requested resource does not exist");
            }
            String version = parts[3];
            String requestBody = readAll(ex.getRequestBody());
            synchronized (this) {
                if (parts[4].equals("query") && method.equals("GET")) {
                    status = 200;
                    body = parts.length == 6 ? page(version, parts[5]) : query(version, queryParam(ex.getRequestURI().getRawQuery()));
                } else if (parts[4].equals("sobjects") && parts.length == 6 && method.equals("POST")) {
                    status = 201;
                    String id = create(canonicalType(parts[5]), new JSONObject(requestBody));
                    body = new JSONObject().put("id", id).put("success", true).put("errors", new JSONArray()).toString();
                } else if (parts[4].equals("sobjects") && parts.length == 7 && method.equals("PATCH")) {
                    update(canonicalType(parts[5]), parts[6], new JSONObject(requestBody));
                    status = 204;
                    body = null;
                } else if (path.endsWith("/actions/standard/emailSimple") && method.equals("POST")) {
                    JSONArray results = emailSimple(new JSONObject(requestBody).getJSONArray("inputs"));
                    boolean ok = true;
                    for (int i = 0; i < results.length(); i++) {
                        ok &= results.getJSONObject(i).getBoolean("isSuccess");
                    }
                    status = ok ? 200 : 400;
                    body = results.toString();
                } else {
                    throw new ApiError(404, "NOT_FOUND", "The requested resource does not exist");
                }
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.code, e.getMessage());
        } catch (Soql.SoqlException e) {
            status = 400;
            body = error(e.errorCode, e.getMessage());
        } catch (JSONException e) {
            status = 400;
            body = error("JSON_PARSER_ERROR", e.getMessage());
        }
        respond(ex, status, body);
    }

    private static String queryParam(String rawQuery) throws ApiError {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("q=")) {
                    try {
                        return URLDecoder.decode(pair.substring(2), "UTF-8");
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }
        throw new ApiError(400, "MALFORMED_QUERY", "A query needs q");
    }

    private static String error(String code, String message) {
        try {
            return new JSONArray().put(new JSONObject().put("message", message).put("errorCode", code)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- store

    private String canonicalType(String type) {
        for (String known : schema.keySet()) {
            if (known.equalsIgnoreCase(type)) {
                return known;
            }
        }
        throw new Soql.SoqlException("INVALID_TYPE", "sObject type '" + type + "' is not supported.");
    }

    private String canonicalField(String type, String field) {
        for (String known : schema.get(type)) {
            if (known.equalsIgnoreCase(field)) {
                return known;
            }
        }
        throw new Soql.SoqlException("INVALID_FIELD", "No such column '" + field + "' on entity '" + type + "'.");
    }

    private String typeOf(JSONObject record) {
        return record.optJSONObject("attributes").optString("type");
    }

    private JSONObject insert(String type, JSONObject given) throws JSONException {
        JSONObject record = new JSONObject();
        String id = given.optString("Id", null);
        if (id == null) {
            id = String.format(Locale.ROOT, "%s%012dGEN", KEY_PREFIXES.containsKey(type) ? KEY_PREFIXES.get(type) : "a00", ++idCounter);
        }
        // The url always names v43.0, whatever API version the request used, whereas Salesforce
        // builds it with the version of the call.
        record.put("attributes", new JSONObject().put("type", type).put("url", "/services/data/v43.0/sobjects/" + type + "/" + id));
        record.put("Id", id);
        String now = format(new Date());
        record.put("CreatedDate", now);
        record.put("LastModifiedDate", now);
        record.put("OwnerId", userId);
        // Given fields are copied after the server-set ones, so a create that sends CreatedDate or
        // LastModifiedDate overwrites them here, whereas Salesforce rejects writes to those audit
        // fields.
        for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            String key = it.next();
            String field = canonicalField(type, key);
            record.put(field, normalize(field, given.get(key)));
        }
        derive(type, record);
        records.get(type).add(record);
        byId.put(id, record);
        return record;
    }

    private String create(String type, JSONObject fields) throws JSONException, ApiError {
        fields.remove("Id");
        if (schema.get(type).contains("LastName")) {
            Object lastName = null;
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String key = it.next();
                lastName = key.equalsIgnoreCase("LastName") ? fields.get(key) : lastName;
            }
            if (lastName == null || lastName == JSONObject.NULL || lastName.toString().trim().isEmpty()) {
                throw new ApiError(400, "REQUIRED_FIELD_MISSING", "Required fields are missing: [LastName]");
            }
        }
        JSONObject record = insert(type, fields);
        afterWrite(type, record);
        return record.getString("Id");
    }

    private void update(String type, String id, JSONObject fields) throws JSONException, ApiError {
        JSONObject record = byId.get(id);
        if (record == null || !typeOf(record).equals(type)) {
            throw new ApiError(404, "NOT_FOUND", "Provided external ID field does not exist or is not accessible: " + id);
        }
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String key = it.next();
            String field = canonicalField(type, key);
            if (!field.equals("Id")) {
                record.put(field, normalize(field, fields.get(key)));
            }
        }
        record.put("LastModifiedDate", format(new Date()));
        derive(type, record);
        afterWrite(type, record);
    }

    /** Fields Salesforce computes from others. */
    private void derive(String type, JSONObject record) throws JSONException {
        if (schema.get(type).contains("LastName") && record.has("LastName")) {
            record.put("Name", (record.optString("FirstName", "") + " " + record.optString("LastName")).trim());
        }
        if (type.equals("ContentNote") && record.has("Content")) {
            String text;
            try {
                text = new String(Base64.getMimeDecoder().decode(record.getString("Content")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                text = record.getString("Content");
            }
            record.put("TextPreview", text.replaceAll("<[^>]*>", "").trim());
        }
    }

    /** A sent EmailMessage (Status 3) is logged as an e-mail Task on the records it concerns. */
    private void afterWrite(String type, JSONObject record) throws JSONException {
        if (!type.equals("EmailMessage") || !"3".equals(record.optString("Status")) || record.has("ActivityId")) {
            return;
        }
        String whoId = null;
        JSONArray toIds = record.optJSONArray("ToIds");
        if (toIds != null && toIds.length() > 0) {
            whoId = toIds.getString(0);
        }
        for (JSONObject relation : records.get("EmailMessageRelation")) {
            if (record.getString("Id").equals(relation.optString("EmailMessageId")) && byId.containsKey(relation.optString("RelationId"))
                    && !typeOf(byId.get(relation.optString("RelationId"))).equals("User")) {
                whoId = relation.getString("RelationId");
            }
        }
        JSONObject task = new JSONObject()
                .put("Subject", "Email: " + record.optString("Subject"))
                .put("Description", record.has("TextBody") ? record.optString("TextBody") : record.optString("HtmlBody"))
                .put("TaskSubtype", "Email").put("Status", "Completed").put("Priority", "Normal");
        if (whoId != null) {
            task.put("WhoId", whoId);
        }
        if (record.has("RelatedToId")) {
            task.put("WhatId", record.getString("RelatedToId"));
        }
        record.put("ActivityId", insert("Task", task).getString("Id"));
    }

    private JSONArray emailSimple(JSONArray inputs) throws JSONException {
        JSONArray results = new JSONArray();
        for (int i = 0; i < inputs.length(); i++) {
            JSONObject input = inputs.getJSONObject(i);
            JSONObject result = new JSONObject().put("actionName", "emailSimple").put("outputValues", JSONObject.NULL);
            String to = input.optString("emailAddresses", "").trim();
            if (to.isEmpty() || !to.contains("@")) {
                result.put("isSuccess", false).put("errors", new JSONArray().put(new JSONObject()
                        .put("statusCode", "REQUIRED_FIELD_MISSING").put("message", "Missing required input parameter: emailAddresses")));
            } else {
                sentEmails.add(input);
                result.put("isSuccess", true).put("errors", JSONObject.NULL);
            }
            results.put(result);
        }
        return results;
    }

    // ---------------------------------------------------------------- dates

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    private static String format(Date date) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'").format(date);
    }

    private static Date parseDateTime(String value) {
        String v = value.replace("Z", "+0000");
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "y-M-d"};
        for (String pattern : patterns) {
            try {
                return utc(pattern).parse(v);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /**
     * Dates and date-times are stored in Salesforce's formats. In a seed, "-3d" stands for three
     * days before the org started.
     */
    private static Object normalize(String field, Object value) throws JSONException {
        if (field.equals("Email") && value instanceof String && !((String) value).isEmpty() && !((String) value).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Soql.SoqlException("INVALID_EMAIL_ADDRESS", "Email: invalid email address: " + value);
        }
        boolean dateTime = field.endsWith("DateTime") || field.equals("CreatedDate") || field.equals("LastModifiedDate");
        boolean date = !dateTime && field.endsWith("Date");
        if (!(value instanceof String) || !(date || dateTime)) {
            return value;
        }
        String s = (String) value;
        Date parsed;
        if (date && !s.matches("-\\d+d|\\d{4}-\\d{2}-\\d{2}")) {
            // Salesforce reads a date only as yyyy-MM-dd.
            parsed = null;
        } else if (s.matches("-\\d+d")) {
            parsed = new Date(System.currentTimeMillis() - Long.parseLong(s.substring(1, s.length() - 1)) * 86400000L);
        } else {
            parsed = parseDateTime(s);
        }
        if (parsed == null) {
            throw new JSONException("Cannot deserialize value of " + field + " from '" + s + "'");
        }
        return dateTime ? format(parsed) : utc("yyyy-MM-dd").format(parsed);
    }

    /** [start, end) of a date literal, in UTC. */
    private static long[] range(Soql.DateLiteral literal) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        long dayMs = 86400000L;
        long weekStart = today - (day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) * dayMs;
        switch (literal.name) {
            case "TODAY":
                return new long[]{today, today + dayMs};
            case "THIS_WEEK":
                return new long[]{weekStart, weekStart + 7 * dayMs};
            case "LAST_WEEK":
                return new long[]{weekStart - 7 * dayMs, weekStart};
            default: // LAST_N_DAYS:n, today included
                return new long[]{today - literal.n * dayMs, System.currentTimeMillis() + 1};
        }
    }

    // ---------------------------------------------------------------- queries

    private String query(String version, String soql) throws JSONException {
        Soql.Query q = Soql.parse(soql);
        List<JSONObject> rows = select(q, canonicalType(q.from), null, null);
        return pageOf(version, rows, 0, null);
    }

    private String page(String version, String locator) throws JSONException, ApiError {
        int dash = locator.lastIndexOf('-');
        List<JSONObject> rows = dash < 0 ? null : cursors.get(locator.substring(0, dash));
        if (rows == null) {
            throw new ApiError(400, "INVALID_QUERY_LOCATOR", "invalid query locator");
        }
        return pageOf(version, rows, Integer.parseInt(locator.substring(dash + 1)), locator.substring(0, dash));
    }

    private String pageOf(String version, List<JSONObject> rows, int from, String cursor) throws JSONException {
        int to = Math.min(rows.size(), from + batchSize);
        JSONObject result = new JSONObject().put("totalSize", rows.size()).put("done", to >= rows.size());
        if (to < rows.size()) {
            if (cursor == null) {
                cursor = "01g" + (++cursorCounter);
                // A cursor is never removed and keeps serving pages for as long as the server
                // runs, unlike Salesforce query locators, which expire.
                cursors.put(cursor, rows);
            }
            result.put("nextRecordsUrl", "/services/data/" + version + "/query/" + cursor + "-" + to);
        }
        JSONArray page = new JSONArray();
        for (JSONObject row : rows.subList(from, to)) {
            page.put(row);
        }
        return result.put("records", page).toString();
    }

    /** Rows of type matching q; with parentId, only those whose link fields point at it. */
    private List<JSONObject> select(Soql.Query q, String type, String parentId, String[] links) throws JSONException {
        for (Object item : q.fields) {
            if (item instanceof String) {
                resolve(type, (String) item, null);
            }
        }
        for (Soql.Condition c : q.where) {
            resolve(type, c.path, null);
        }
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject record : records.get(type)) {
            if (parentId != null) {
                boolean linked = false;
                for (int i = 2; i < links.length; i++) {
                    linked |= parentId.equals(record.optString(links[i], null));
                }
                if (!linked) {
                    continue;
                }
            }
            if (matchesWhere(q, type, record)) {
                matches.add(record);
            }
        }
        for (int o = q.orderBy.size() - 1; o >= 0; o--) {
            final String path = q.orderBy.get(o)[0];
            final boolean desc = q.orderBy.get(o)[1].equals("DESC");
            final String t = type;
            resolve(t, path, null);
            Collections.sort(matches, (a, b) -> {
                int c = compare(resolve(t, path, a), resolve(t, path, b));
                return desc ? -c : c;
            });
        }
        if (q.limit >= 0 && matches.size() > q.limit) {
            matches = new ArrayList<>(matches.subList(0, q.limit));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : matches) {
            rows.add(project(q, type, record));
        }
        return rows;
    }

    private boolean matchesWhere(Soql.Query q, String type, JSONObject record) {
        for (Soql.Condition c : q.where) {
            Object actual = resolve(type, c.path, record);
            int cmp;
            if (c.value instanceof Soql.DateLiteral) {
                Date d = actual == null ? null : parseDateTime(actual.toString());
                if (d == null) {
                    return false;
                }
                long[] r = range((Soql.DateLiteral) c.value);
                cmp = d.getTime() < r[0] ? -1 : d.getTime() >= r[1] ? 1 : 0;
            } else if (c.value == null || actual == null) {
                cmp = c.value == actual ? 0 : 1;
                if (!c.op.equals("=") && !c.op.equals("!=") && !c.op.equals("<>")) {
                    return false;
                }
            } else {
                cmp = compare(actual, c.value);
            }
            boolean ok;
            switch (c.op) {
                case "=": ok = cmp == 0; break;
                case "!=": case "<>": ok = cmp != 0; break;
                case "<": ok = cmp < 0; break;
                case ">": ok = cmp > 0; break;
                case "<=": ok = cmp <= 0; break;
                default: ok = cmp >= 0; break;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
            } catch (NumberFormatException e) {
                // compare as text
            }
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** The value of path (Field or Relationship.Field) on record; with a null record, only checks the names. */
    private Object resolve(String type, String path, JSONObject record) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            String field = canonicalField(type, path);
            Object v = record == null ? null : record.opt(field);
            return v == JSONObject.NULL ? null : v;
        }
        String idField = canonicalField(type, path.substring(0, dot) + "Id");
        if (record == null) {
            return null;
        }
        JSONObject target = byId.get(record.optString(idField, ""));
        return target == null ? null : resolve(typeOf(target), path.substring(dot + 1), target);
    }

    private JSONObject project(Soql.Query q, String type, JSONObject record) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("attributes", record.get("attributes"));
        for (Object item : q.fields) {
            if (item instanceof Soql.Query) {
                Soql.Query sub = (Soql.Query) item;
                String[] child = CHILDREN.get(sub.from.toLowerCase(Locale.ROOT));
                // Only the six child relationships in CHILDREN can be used in a subquery; any
                // other gives INVALID_TYPE here, though Salesforce accepts every child
                // relationship its schema defines.
                if (child == null) {
                    throw new Soql.SoqlException("INVALID_TYPE", "Didn't understand relationship '" + sub.from + "' in FROM part of query call.");
                }
                List<JSONObject> rows = select(sub, child[1], record.getString("Id"), child);
                String name = child[0];
                if (rows.isEmpty()) {
                    row.put(name, JSONObject.NULL);
                } else {
                    JSONArray list = new JSONArray();
                    for (JSONObject r : rows) {
                        list.put(r);
                    }
                    row.put(name, new JSONObject().put("totalSize", rows.size()).put("done", true).put("records", list));
                }
            } else {
                putPath(row, type, (String) item, record);
            }
        }
        return row;
    }

    private void putPath(JSONObject row, String type, String path, JSONObject record) throws JSONException {
        int dot = path.indexOf('.');
        if (dot < 0) {
            String field = canonicalField(type, path);
            row.put(field, record.has(field) ? record.get(field) : JSONObject.NULL);
            return;
        }
        String idField = canonicalField(type, path.substring(0, dot) + "Id");
        String relation = idField.substring(0, idField.length() - 2);
        JSONObject target = byId.get(record.optString(idField, ""));
        if (target == null) {
            row.put(relation, JSONObject.NULL);
            return;
        }
        JSONObject nested = row.optJSONObject(relation);
        if (nested == null) {
            nested = new JSONObject().put("attributes", target.get("attributes"));
            row.put(relation, nested);
        }
        putPath(nested, typeOf(target), path.substring(dot + 1), target);
    }
}
