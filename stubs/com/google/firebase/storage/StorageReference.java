// Stand-in for Firebase Cloud Storage's StorageReference (firebase-storage, not served): the
// location of one stored object.
package com.google.firebase.storage;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
