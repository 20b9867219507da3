/*
 * Empty abstract base for response types returned by the server.
 */
package engine.app.server.v2;

public abstract class ServerBaseResponse {
}
