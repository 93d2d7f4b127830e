package app.epg.model

/**
 * Carries no data; only its type marks it as an entry.
 */
class EpgPlaceholder : EpgEntry
