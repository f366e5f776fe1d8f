package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend and file server. Contents and files come from data.json and
 * files/ beside this class. Sign-up is an OTP by SMS (kept in an outbox that a run or test hands to
 * the app) and carrier billing: confirming answers unpaid unless test code marked the number paid.
 * Content and messaging calls need the token that a paid confirmation issued. Paths and query
 * names match without regard to case, as the real server's do.
 */
public class BackendApi extends Api {
    String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> contents = new ArrayList<>();
    private final Map<String, JsonObject> files = new HashMap<>();
    private final Map<String, Raw> uploads = new HashMap<>();
    private final Set<String> paidNumbers = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Integer, String[]> otpRequests = new HashMap<>();
    private final Map<String, List<String>> smsOutbox = new HashMap<>();
    private final Map<String, List<JsonObject>> questions = new HashMap<>();
    private boolean failing;

    BackendApi() {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = GSON.fromJson(reader, JsonObject.class);
            for (JsonElement content : data.getAsJsonArray("Contents")) {
                contents.add(content.getAsJsonObject());
            }
            for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("Files").entrySet()) {
                files.put(file.getKey(), file.getValue().getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("stubs/server/data.json is needed", e);
        }
    }

    /**
     * Test code only: the carrier reports this number as paying for the service.
     */
    public synchronized void markPaid(String mobileNumber) {
        paidNumbers.add(normalize(mobileNumber));
    }

    /**
     * The texts "sent" by SMS to the number, oldest first.
     */
    public synchronized List<String> smsSentTo(String mobileNumber) {
        List<String> sent = smsOutbox.get(normalize(mobileNumber));
        return sent == null ? Collections.<String>emptyList() : new ArrayList<>(sent);
    }

    /**
     * The expert's side of messaging: answers the member's question with this text.
     */
    public synchronized void answer(String mobileNumber, String question, String answer) {
        for (JsonObject q : memberQuestions(normalize(mobileNumber))) {
            if (q.get("Text").getAsString().equals(question)) {
                q.addProperty("Answer", answer);
                q.addProperty("Read", false);
            }
        }
    }

    /**
     * While set, every call fails with status 500, as a server with a fault answers.
     */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    public synchronized int viewCount(int contentId) {
        return content(contentId).get("ViewCount").getAsInt();
    }

    @Override
    synchronized Object serve(Call call) throws IOException {
        if (failing) {
            throw new IOException("server fault");
        }
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, String> e : call.query.entrySet()) {
            query.put(e.getKey().toLowerCase(), e.getValue());
        }
        String path = call.path.toLowerCase();
        if (path.startsWith("files/")) {
            String fileId = call.path.substring("files/".length());
            JsonObject file = files.get(fileId);
            return file == null ? uploads.get(fileId) : new Raw(file.get("Type").getAsString(),
                    Files.readAllBytes(Paths.get("stubs/server/files", file.get("Path").getAsString())));
        }
        switch (path) {
            case "member/registerotp":
                return registerOtp(call.json());
            case "member/confirmotp":
                return confirmOtp(call.json());
            case "member/irancellsignup":
                return signUp(normalize(call.json().get("MobileNumber").getAsString()));
            case "file/getfileurl":
                JsonObject address = new JsonObject();
                address.addProperty("FileAddress", baseUrl + "files/" + query.get("fileid"));
                return files.containsKey(query.get("fileid")) || uploads.containsKey(query.get("fileid"))
                        ? success(address) : failure("فایل پیدا نشد");
            case "file/uploadstring":
                return upload(call.json());
            case "file/downloadbytearray":
                Raw upload = uploads.get(query.get("fileid"));
                byte[] bytes = upload == null ? null : upload.bytes;
                JsonObject result = new JsonObject();
                result.add("FileByteArray", GSON.toJsonTree(bytes));
                return bytes == null ? failure("فایل پیدا نشد") : success(result);
            default:
                break;
        }
        String member = tokens.get(call.headers.getFirst("Token"));
        if (member == null) {
            return failure("توکن معتبر نیست");
        }
        switch (path) {
            case "content/getcontents":
                return page(query, "PublicationDateSh");
            case "content/getcontentswithlikecount":
                return page(query, "LikeCount");
            case "content/getcontentswithviewcount":
                return page(query, "ViewCount");
            case "content/setviewcount":
                JsonObject content = content(Integer.parseInt(query.get("contentid")));
                content.addProperty("ViewCount", content.get("ViewCount").getAsInt() + 1);
                return success(content.get("ViewCount").getAsString());
            case "question/getunreadanswerquestionids":
                JsonArray ids = new JsonArray();
                for (JsonObject q : memberQuestions(member)) {
                    if (q.has("Answer") && !q.get("Read").getAsBoolean()) {
                        ids.add(q.get("QuestionId"));
                    }
                }
                return success(ids);
            case "question/sendquestion":
                JsonObject question = new JsonObject();
                question.addProperty("QuestionId", random.nextInt(Integer.MAX_VALUE));
                question.addProperty("Text", call.json().get("Text").getAsString());
                question.addProperty("Read", false);
                memberQuestions(member).add(question);
                return readQuestions(member);
            case "question/getquestions":
                return readQuestions(member);
            case "member/unsubscribe":
                tokens.values().remove(member);
                paidNumbers.remove(member);
                return success("لغو شد");
            default:
                return null;
        }
    }

    /**
     * Sends a 4-digit code by SMS; the result is the request id that confirms it.
     */
    private Object registerOtp(JsonObject body) {
        String number = normalize(body.get("MobileNumber").getAsString());
        if (!number.matches("9\\d{9}")) {
            return failure("شماره موبایل معتبر نیست");
        }
        int requestId = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        String code = String.valueOf(1000 + random.nextInt(9000));
        otpRequests.put(requestId, new String[]{number, code});
        List<String> sent = smsOutbox.get(number);
        if (sent == null) {
            sent = new ArrayList<>();
            smsOutbox.put(number, sent);
        }
        sent.add("کد تایید شما " + code + " است.");
        return success(requestId);
    }

    private Object confirmOtp(JsonObject body) {
        String[] request = otpRequests.get(body.get("RequestId").getAsInt());
        String number = normalize(body.get("MobileNumber").getAsString());
        if (request == null || !request[0].equals(number) || !request[1].equals(body.get("Pin").getAsString())) {
            return failure("کد اشتباه است");
        }
        return signUp(number);
    }

    /**
     * Carrier billing: only a number that pays gets a token.
     */
    private Object signUp(String number) {
        if (!paidNumbers.contains(number)) {
            return failure("اشتراک این شماره فعال نیست");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, number);
        return success(token);
    }

    private Object upload(JsonObject body) {
        String fileId = UUID.randomUUID().toString();
        uploads.put(fileId, new Raw(body.get("FileType").getAsString(), Base64.getDecoder().decode(body.get("FileString").getAsString())));
        JsonObject result = new JsonObject();
        result.addProperty("FileId", fileId);
        result.add("FileName", body.get("FileName"));
        return success(result);
    }

    /**
     * One page of a list (every content for the list id ""), largest first by the given field;
     * Persian dates in YYYY/MM/DD order sort as text.
     */
    private Object page(Map<String, String> query, final String sortField) {
        String listId = query.containsKey("listid") ? query.get("listid") : "";
        String search = query.containsKey("searchtext") ? query.get("searchtext") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject content : contents) {
            boolean inList = listId.isEmpty() || content.getAsJsonArray("Lists").contains(new JsonPrimitive(listId));
            if (inList && (content.get("Subject").getAsString() + content.get("Body").getAsString()).contains(search)) {
                found.add(content);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = a.get(sortField);
                JsonElement y = b.get(sortField);
                return sortField.equals("PublicationDateSh") ? y.getAsString().compareTo(x.getAsString())
                        : Integer.compare(y.getAsInt(), x.getAsInt());
            }
        });
        int pageNumber = Integer.parseInt(query.get("pagenumber"));
        int pageSize = Integer.parseInt(query.get("pagesize"));
        int from = Math.min(found.size(), (pageNumber - 1) * pageSize);
        JsonObject result = new JsonObject();
        result.add("Records", GSON.toJsonTree(found.subList(from, Math.min(found.size(), from + pageSize))));
        result.addProperty("TotalCount", found.size());
        return success(result);
    }

    /**
     * The member's questions; reading them marks their answers read.
     */
    private Object readQuestions(String member) {
        Object reply = success(GSON.toJsonTree(memberQuestions(member)));
        for (JsonObject q : memberQuestions(member)) {
            q.addProperty("Read", q.has("Answer"));
        }
        return reply;
    }

    private List<JsonObject> memberQuestions(String member) {
        List<JsonObject> list = questions.get(member);
        if (list == null) {
            list = new ArrayList<>();
            questions.put(member, list);
        }
        return list;
    }

    private JsonObject content(int contentId) {
        for (JsonObject content : contents) {
            if (content.get("ContentId").getAsInt() == contentId) {
                return content;
            }
        }
        throw new IllegalArgumentException("no content " + contentId);
    }

    /**
     * The number's last ten digits, after any 0, 98 or 0098 in front.
     */
    static String normalize(String number) {
        String digits = number.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static Map<String, Object> success(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccessfull", true);
        reply.put("Result", result);
        return reply;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccessfull", false);
        reply.put("Message", message);
        return reply;
    }
}
