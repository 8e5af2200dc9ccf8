// Stand-in for Firebase Storage: an upload under way.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    /** A finished upload */
    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
