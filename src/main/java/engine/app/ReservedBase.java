/*
 * Declares an empty abstract base class with no members.
 */
package engine.app;

public abstract class ReservedBase {
}
