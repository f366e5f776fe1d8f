package com.dordetro.trackingsdk;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's log file on external storage. Writers synchronise on lock.
 */
enum LogFile {
    INSTANCE;

    final Object lock = new Object();

    static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), "magnet_sdk_log.txt");
    }

    /**
     * Appends one line.
     */
    static void write(String text) throws IOException {
        synchronized (INSTANCE.lock) {
            BufferedWriter buf = new BufferedWriter(new FileWriter(getFile(), true));
            try {
                buf.append(text);
                buf.newLine();
            } finally {
                buf.close();
            }
        }
    }
}
