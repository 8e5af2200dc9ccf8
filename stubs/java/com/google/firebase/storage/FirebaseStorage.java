// Stand-in for Firebase Storage: files are kept by the server stand-in at http://market.example/uploads/<name>.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** The file at a download URL this storage gave */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith(StorageReference.UPLOADS)) {
            throw new IllegalArgumentException("Not a storage URL: " + fullUrl);
        }
        return new StorageReference(fullUrl.substring(StorageReference.UPLOADS.length()));
    }
}
