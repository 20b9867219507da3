package engine.app.pocketgame.retrofit.request

/** The encrypted, hex-encoded JSON of a pocket-game reply. */
class CommonDataRequest(private val data: String?) {
    /**
     * Returns the text as received; it may be null.
     */
    fun getEncryptedData(): String? = data
}
