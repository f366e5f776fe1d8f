package stub;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone network's side of an incoming SMS: the SMS_RECEIVED broadcast that the
 * device sends apps, carrying the text as a 3GPP SMS-DELIVER PDU in UCS-2.
 */
public final class Sms {

    private Sms() {
    }

    public static Intent received(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service-centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages waiting
        String digits = from.replaceAll("\\D", "");
        pdu.write(digits.length());
        pdu.write(0x81); // unknown number type, ISDN numbering plan
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2 text
        pdu.write(new byte[]{0x52, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}, 0, 7); // 2025-12-17 12:00:00
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }
}
