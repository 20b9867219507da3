package engine.dynamicnotification.listener

/** Result of a request sent by NetworkHelper, tagged with the caller's request id. */
interface OnNetworkListener {
    /**
     * The body's type depends on the request; tell requests apart by requestId.
     */
    fun onSuccess(code: Int, body: Any?, requestId: Int)
    fun onError(code: Int, body: Any?, requestId: Int)
}
