package net.pelrelin.app

/** Keys and values of the Bundle that [NativePelreLinService.startRecording] reads. */
object ProcessingBase {
    object IntentKey {
        val filePathKey = "file_path"
        val phoneNumberKey = "phone_number"
        /** Minutes; -1 records with no limit. */
        val timeLimitKey = "time_limit"
        val callTypeKey = "call_type"
    }

    object TypeCall {
        /**
         * These are the values of callTypeKey.
         */
        val incoming = 1
        val outgoing = 2
    }
}
