// Stand-in for Firebase Authentication: the result of a sign-in.
package com.google.firebase.auth;

/**
 * Declares none of the library's methods, such as getUser().
 */
public interface AuthResult {
}
