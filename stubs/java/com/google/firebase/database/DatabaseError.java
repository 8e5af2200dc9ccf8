// Stand-in for Firebase Realtime Database: why a listener was cancelled (a read that the rules deny).
package com.google.firebase.database;

public class DatabaseError {
}
