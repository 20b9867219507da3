/*
 * Declares a singleton object that holds no members or state.
 */
package engine.app.pocketgame.helper

public object GameHAlper {
}
