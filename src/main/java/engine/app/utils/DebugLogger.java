/*
 * Declares an empty class that has no fields or methods.
 */
package engine.app.utils;

public class DebugLogger {
}
