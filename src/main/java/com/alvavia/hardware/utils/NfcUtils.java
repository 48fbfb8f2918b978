package com.alvavia.hardware.utils;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NfcUtils {

    /** The NDEF messages of a tag intent, null if it carries none. */
    public static NdefMessage[] getNdefMsg(Intent intent) {
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (raw == null) {
            return null;
        }
        NdefMessage[] msgs = new NdefMessage[raw.length];
        for (int i = 0; i < raw.length; i++) {
            msgs[i] = (NdefMessage) raw[i];
        }
        return msgs;
    }

    /** The text of a Text record, the URI of a URI record, else the payload as UTF-8. */
    public static String parse(NdefRecord record) {
        byte[] payload = record.getPayload();
        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            int langLength = payload[0] & 0x3F;
            return new String(payload, 1 + langLength, payload.length - 1 - langLength,
                    (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
        }
        if (record.toUri() != null) {
            return record.toUri().toString();
        }
        return new String(payload, StandardCharsets.UTF_8);
    }
}
