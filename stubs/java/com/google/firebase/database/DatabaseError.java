// Stand-in for Firebase Realtime Database's DatabaseError (not served here). The in-memory tree
// never fails a read, so none is made.
package com.google.firebase.database;

/**
 * Empty, whereas Firebase's DatabaseError carries a code and message.
 */
public class DatabaseError {
}
