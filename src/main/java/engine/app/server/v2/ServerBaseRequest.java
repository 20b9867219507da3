/*
 * Empty abstract base for request types sent to the server.
 */
package engine.app.server.v2;

public abstract class ServerBaseRequest {
}
