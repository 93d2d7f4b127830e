package app.epg.model

/**
 * The middle constructor argument is accepted but never stored.
 */
class KeyValue(val key: String?, unused: String?, val value: String?)
