package engine.app.pocketgame.retrofit.network

/** Answer of a pocket-game API call: the HTTP code (-1 when the call failed) and the body. */
interface OnNetworkListener {
    fun onSuccess(code: Int, data: Any?)
    /**
     * A failed call reports -1; any other code is the HTTP status.
     */
    fun onFailure(code: Int, data: Any?)
}
