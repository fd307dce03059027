/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.ProcessManager;

public class MyNotification {
}
