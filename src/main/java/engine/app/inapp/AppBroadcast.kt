/*
 * Declares an empty singleton object that has no members or behaviour of its own.
 */
package engine.app.inapp

object AppBroadcast
