package engine.app.server.v4;

/** Gson model of one entry of the served config. */
public class PageEvents {
}
