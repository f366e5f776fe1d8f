/*
 * Sends a file through FileManagerHelper to the stub server and back. The file is uploaded as
 * Base64 text, then fetched by its id both as a served address and as raw bytes. An unknown id and
 * a failing backend both make each helper call return null.
 */
package com.valratia.filemanaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valratia.filemanaging.classes.FileForUpload;
import com.valratia.filemanaging.helpers.FileManagerHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;
import testsupport.Stub;

/**
 * A file uploaded as a string comes back by its id, as an address that serves it and as bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerHelperTest {

    @Test
    public void uploadedFileComesBackByItsId() throws Exception {
        Stub.server();
        // Non-ASCII text checks that the bytes come back unchanged.
        byte[] bytes = "یادداشت".getBytes(StandardCharsets.UTF_8);
        FileForUpload file = new FileForUpload();
        file.setFileName("note.txt");
        file.setFileType("text/plain");
        // The helper takes the file content as a Base64 string.
        file.setFileString(Base64.getEncoder().encodeToString(bytes));
        JSONObject uploaded = FileManagerHelper.fileUpload(file);
        String fileId = uploaded.getString("FileId");

        String address = FileManagerHelper.getFileURL(fileId, "1").getFileAddress();
        // The address must end with /files/ followed by the id the upload returned.
        assertTrue(address.endsWith("/files/" + fileId));
        // Opening the address over HTTP must give back the uploaded content type and bytes.
        HttpURLConnection served = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = served.getInputStream()) {
            assertEquals("text/plain", served.getContentType());
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertArrayEquals(bytes, FileManagerHelper.getFileByteArray(fileId, "1").getFileByteArray());
        // An unknown id gives null, not an object or an exception.
        assertNull(FileManagerHelper.getFileURL("no-such-file", "1"));
        assertNull(FileManagerHelper.getFileByteArray("no-such-file", "1"));
    }

    @Test
    public void aServerFaultGivesNoResult() throws Exception {
        StubServer server = Stub.server();
        // setFailing makes backend requests fail. The finally block restores it so that other
        // tests see a working server.
        server.backend.setFailing(true);
        try {
            // An empty FileForUpload is enough here, since the fault comes from the server.
            assertNull(FileManagerHelper.fileUpload(new FileForUpload()));
            assertNull(FileManagerHelper.getFileURL("any", "1"));
            assertNull(FileManagerHelper.getFileByteArray("any", "1"));
        } finally {
            server.backend.setFailing(false);
        }
    }
}
