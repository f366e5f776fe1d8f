package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the push SDK's API (RestClient paths), its OTP URLs (otp/request, otp/confirm) and
 * the push-registration host (pn/...). Devices register per app and get an AppInDeviceId; tracking
 * events are kept; a subscription request texts a PIN to the number and answers a TransactionId
 * (-1 when the number is already subscribed). Confirming is carrier billing: it refuses unless test
 * code marked the number paid ({@link #markPaid}). Every request body is kept ({@link #received}).
 */
public class PushApi extends Api {
    public static final String UNPAID = "اعتبار سیم‌کارت برای پرداخت هزینه اشتراک کافی نیست.";

    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, Map<String, String>> services = new HashMap<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<Integer, String[]> transactions = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Set<String> subscribed = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int lastTransaction = 1000;

    PushApi() {
        Map<String, String> service = new LinkedHashMap<>();
        service.put("Name", "سلامت جنسی");
        service.put("Description", "آموزش سلامت جنسی به زبان ساده، در قالب متن، صوت و ویدئو.");
        service.put("ChargingPrice", "هزینه اشتراک: روزانه ۵۰۰ تومان");
        services.put("7001", service);
    }

    /**
     * Carrier billing: confirmations for this number are paid from now on. Only tests call this.
     */
    public synchronized void markPaid(String mobileNumber) {
        paid.add(mobileNumber);
    }

    /**
     * The last text "sent" to the number (the PIN of its last subscription request), or null.
     */
    public synchronized String sentSms(String mobileNumber) {
        return sms.get(mobileNumber);
    }

    /**
     * The bodies received on a path (such as "device/register" or "pn/pn_open"), oldest first.
     */
    public synchronized List<JsonObject> received(String path) {
        return new ArrayList<>(received.containsKey(path) ? received.get(path) : new ArrayList<JsonObject>());
    }

    @Override
    synchronized Object serve(Call call) throws IOException {
        if (call.path.matches("img/\\w+\\.png")) {
            return png();
        }
        if (call.path.startsWith("service/getInfo/")) {
            String appId = call.path.substring("service/getInfo/".length());
            if (!services.containsKey(appId)) {
                return refuse("سرویس یافت نشد.");
            }
            Map<String, Object> info = new LinkedHashMap<>(services.get(appId));
            info.put("LogoUrl", System.getProperty("cynoren.api") + "/img/logo.png");
            return ok(info);
        }
        if (!"POST".equals(call.method)) {
            return null;
        }
        // The push-registration host posts one form field, data=<json>, form-encoded.
        JsonObject body = call.path.startsWith("pn/") ? GSON.fromJson(URLDecoder.decode(
                call.body.substring(call.body.indexOf('=') + 1).split("&")[0], "UTF-8"), JsonObject.class) : call.json();
        if (!received.containsKey(call.path)) {
            received.put(call.path, new ArrayList<JsonObject>());
        }
        received.get(call.path).add(body);
        switch (call.path) {
            case "device/register":
                return register(body);
            case "device/UpdateRegistrationId":
                String device = text(body, "AppId") + "/" + text(body, "UUID");
                if (!deviceIds.containsKey(device)) {
                    return refuse("دستگاه ثبت نشده است.");
                }
                deviceTokens.put(device, text(body, "RegistrationId"));
                return ok(new JsonObject());
            case "subscribe/request":
                if (!services.containsKey(text(body, "AppId"))) {
                    return refuse("سرویس یافت نشد.");
                }
                return request(text(body, "AppId"), text(body, "MobileNumber"));
            case "subscribe/confirm":
                return confirm(text(body, "AppId"), text(body, "mobileNumber"), text(body, "requestId"), text(body, "pin"));
            case "otp/request":
                return request(text(body, "campaignId"), text(body, "mobileNumber"));
            case "otp/confirm":
                return confirm(text(body, "campaignId"), text(body, "mobileNumber"), text(body, "transactionId"), text(body, "pin"));
            case "Campaign/CampaignBehavioral":
            case "Device/Behavioral":
                return ok(new JsonObject());
            case "pn/pn_register":
                JsonObject status = new JsonObject();
                status.addProperty("panelStatus", 1);
                return status;
            case "pn/pn_deliver":
            case "pn/pn_open":
                return new JsonObject();
            default:
                return null;
        }
    }

    private Object register(JsonObject body) {
        String appId = text(body, "AppId");
        JsonElement device = body.get("Device");
        if (!services.containsKey(appId)) {
            return refuse("سرویس یافت نشد.");
        }
        if (device == null || text(device.getAsJsonObject(), "UUID") == null) {
            return refuse("شناسه دستگاه فرستاده نشده است.");
        }
        String key = appId + "/" + text(device.getAsJsonObject(), "UUID");
        if (!deviceIds.containsKey(key)) {
            deviceIds.put(key, UUID.randomUUID().toString());
        }
        deviceTokens.put(key, text(body, "RegistrationId"));
        JsonObject result = new JsonObject();
        result.addProperty("AppInDeviceId", deviceIds.get(key));
        return ok(result);
    }

    /**
     * A subscription to a service or campaign (scope): texts a PIN and opens a transaction.
     */
    private Object request(String scope, String mobileNumber) {
        if (scope == null || mobileNumber == null) {
            return refuse("شماره موبایل وارد نشده است.");
        }
        JsonObject result = new JsonObject();
        if (subscribed.contains(scope + "/" + mobileNumber)) {
            result.addProperty("TransactionId", -1);
            return ok(result);
        }
        String pin = String.format("%04d", random.nextInt(10000));
        transactions.put(++lastTransaction, new String[]{scope, mobileNumber, pin});
        sms.put(mobileNumber, pin);
        result.addProperty("TransactionId", lastTransaction);
        return ok(result);
    }

    private Object confirm(String scope, String mobileNumber, String transactionId, String pin) {
        String[] transaction = transactionId == null || !transactionId.matches("\\d+")
                ? null : transactions.get(Integer.valueOf(transactionId));
        if (transaction == null || !transaction[0].equals(scope) || !transaction[1].equals(mobileNumber)
                || !transaction[2].equals(pin)) {
            return refuse("کد تایید صحیح نیست.");
        }
        if (!paid.contains(mobileNumber)) {
            return refuse(UNPAID);
        }
        transactions.remove(Integer.valueOf(transactionId));
        subscribed.add(scope + "/" + mobileNumber);
        JsonObject result = new JsonObject();
        result.addProperty("Message", "اشتراک شما با موفقیت فعال شد.");
        return ok(result);
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccessful", true);
        reply.put("Result", result);
        return reply;
    }

    private static Map<String, Object> refuse(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsSuccessful", false);
        reply.put("Message", message);
        return reply;
    }

    /**
     * Logos and banners: one solid colour.
     */
    private static Raw png() throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Raw("image/png", out.toByteArray());
    }
}
