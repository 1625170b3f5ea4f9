// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which no registry
// serves: it hands out references to storage paths; nothing is downloaded.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }

    /** Takes a gs:// or https:// URL of an object; the reference keeps the whole URL. */
    public StorageReference getReferenceFromUrl(String url) {
        // Any string passes; Firebase rejects malformed URLs.
        return new StorageReference(url);
    }
}
