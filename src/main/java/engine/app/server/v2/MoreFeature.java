package engine.app.server.v2;

/** Gson model of one entry of the served config. */
public class MoreFeature {
}
