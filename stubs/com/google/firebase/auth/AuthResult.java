// Stand-in for Firebase Authentication's AuthResult (firebase-auth, not served): the result of a
// sign-in; the app reads nothing from it.
package com.google.firebase.auth;

/**
 * Lacks getUser, unlike Firebase's AuthResult.
 */
public interface AuthResult {
}
