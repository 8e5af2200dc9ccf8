// Stand-in for Firebase Realtime Database: why a listener was cancelled (the in-memory tree never cancels one).
package com.google.firebase.database;

/**
 * Empty: it has no getMessage() or getCode(), unlike the library's.
 */
public class DatabaseError {
}
