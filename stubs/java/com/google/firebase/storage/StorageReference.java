// Stand-in for Firebase Storage: a file name on the server stand-in, uploaded and deleted over HTTP.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class StorageReference {

    /** Where the server stand-in keeps uploads and serves them back */
    static final String UPLOADS = "http://market.example/uploads/";
    /** The file's name there: its path with '_' for '/', empty for the root */
    private final String name;

    StorageReference(String name) {
        this.name = name;
    }

    public FirebaseStorage getStorage() {
        return FirebaseStorage.getInstance();
    }

    public StorageReference child(String pathString) {
        // Flattens the path into one name joined by '_', so "a/b" under "c" becomes "c_a_b". The
        // library keeps '/'-separated paths.
        return new StorageReference((name.isEmpty() ? "" : name + "_") + pathString.replace('/', '_'));
    }

    /** Sends the file's bytes (a file: Uri) with HTTP PUT on a background thread */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                send("PUT", Files.readAllBytes(new File(uri.getPath()).toPath()));
                source.setResult(new UploadTask.TaskSnapshot());
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return new UploadTask(source.getTask());
    }

    public Task<Uri> getDownloadUrl() {
        // Completes at once even if nothing was uploaded, unlike the library, which fails for a
        // missing file.
        return Tasks.forResult(Uri.parse(UPLOADS + name));
    }

    /** Removes the file with HTTP DELETE on a background thread */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                send("DELETE", null);
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    private void send(String method, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(UPLOADS + name).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code / 100 != 2) {
            throw new IOException(method + " " + UPLOADS + name + " answered HTTP " + code);
        }
    }
}
