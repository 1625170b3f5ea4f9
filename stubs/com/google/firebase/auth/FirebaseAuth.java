// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves: anonymous sign-in succeeds locally, with no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Succeeds at once; Firebase contacts its server.
     */
    public Task<AuthResult> signInAnonymously() {
        return Tasks.forResult(new AuthResult() {
        });
    }
}
