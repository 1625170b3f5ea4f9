// Stand-in for Firebase Remote Config's ConfigUpdate (firebase-config, not served): one real-time
// update; the app reads nothing from it.
package com.google.firebase.remoteconfig;

/**
 * Lacks getUpdatedKeys, unlike Firebase's ConfigUpdate.
 */
public class ConfigUpdate {
}
