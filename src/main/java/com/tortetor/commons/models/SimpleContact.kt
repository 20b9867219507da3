package com.tortetor.commons.models

/** A contact with its id, display name, photo and phone numbers. */
class SimpleContact(
    private val contactId: Int,
    private val name: String,
    private val photoUri: String,
    private val phoneNumbers: ArrayList<String>
) {
    fun contactId() = contactId
    fun name() = name
    fun photoUri() = photoUri
    /**
     * This returns the list itself, so changes made by a caller show in this contact.
     */
    fun phoneNumbers() = phoneNumbers
}
