/*
 * Declares an empty abstract base type that has no members or behavior of its own.
 */
package engine.app.serviceprovider;

public abstract class ServiceProviderBase {
}
