/*
 * Stand-in for the Firebase timestamp type (not served here): the app names it, calls nothing.
 */
package com.google.firebase;

public final class Timestamp {
}
