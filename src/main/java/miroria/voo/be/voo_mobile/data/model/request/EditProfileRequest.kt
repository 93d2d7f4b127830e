/*
 * Describes a profile edit as a request whose fields are all nullable, together with a mutable
 * Builder that collects values before producing the request. Callers set values through chained
 * setters or by assigning the Builder's public properties, and adjust the comma-separated genre
 * list with the add, remove and clear helpers. build() then copies the current values into a new
 * request, and clear() resets the Builder so it can be reused.
 */
package miroria.voo.be.voo_mobile.data.model.request

/**
 * Every property defaults to null, so a request built from defaults carries only the fields that
 * were given values.
 */
data class EditProfileRequest(
    var name: String? = null,
    var audioLanguage: String? = null,
    var subtitleLanguage: String? = null,
    var pictureUri: String? = null,
    var isKid: Boolean? = null,
    var hasEnabledAudioDescription: Boolean? = null,
    var isHardOfHearing: Boolean? = null,
    var hasEnabledSubtitles: Boolean? = null,
    var hasEnabledSubtitlesTransparency: Boolean? = null,
    var preferredGenres: String? = null,
    var pvrStartGuardTime: String? = null,
    var pvrEndGuardTime: String? = null,
    var kidsProfilesPinLocked: Boolean? = null,
    var id: String? = null,
) {
    class Builder {

        var name: String? = null
        var audioLanguage: String? = null
        var subtitleLanguage: String? = null
        var pictureUri: String? = null
        var isKid: Boolean? = null
        var hasEnabledAudioDescription: Boolean? = null
        var isHardOfHearing: Boolean? = null
        var hasEnabledSubtitles: Boolean? = null
        var hasEnabledSubtitlesTransparency: Boolean? = null
        var preferredGenres: String? = null
        /**
         * The guard times and kidsProfilesPinLocked have no setter methods, so callers assign
         * these properties directly.
         */
        var guardTimeStart: String? = null
        var guardTimeEnd: String? = null
        var kidsProfilesPinLocked: Boolean? = null
        var id: String? = null

        /**
         * Each setter uses apply and returns the same Builder, so calls chain; calling one with no
         * argument sets that field back to null.
         */
        fun name(name: String? = null): Builder = apply { this.name = name }
        fun audioLanguage(audioLanguage: String? = null): Builder = apply { this.audioLanguage = audioLanguage }
        fun subtitleLanguage(subtitleLanguage: String? = null): Builder = apply { this.subtitleLanguage = subtitleLanguage }
        fun pictureUri(pictureUri: String? = null): Builder = apply { this.pictureUri = pictureUri }
        fun isKid(isKid: Boolean? = null): Builder = apply { this.isKid = isKid }
        fun hasEnabledAudioDescription(hasEnabledAudioDescription: Boolean? = null): Builder = apply {
            this.hasEnabledAudioDescription = hasEnabledAudioDescription
        }
        fun isHardOfHearing(isHardOfHearing: Boolean? = null): Builder = apply {
            this.isHardOfHearing = isHardOfHearing
        }
        fun hasEnabledSubtitles(hasEnabledSubtitles: Boolean? = null): Builder = apply {
            this.hasEnabledSubtitles = hasEnabledSubtitles
        }
        fun hasEnabledSubtitlesTransparency(hasEnabledSubtitlesTransparency: Boolean? = null): Builder = apply {
            this.hasEnabledSubtitlesTransparency = hasEnabledSubtitlesTransparency
        }
        fun preferredGenres(preferredGenres: String? = null): Builder = apply {
            this.preferredGenres = preferredGenres
        }
        /**
         * Appends to a comma-separated list, e.g. null then "drama" gives "drama", then "comedy"
         * gives "drama,comedy"; this helper returns Unit, so it cannot be chained.
         */
        fun addGenre(genre: String) { this.preferredGenres = if(preferredGenres.isNullOrEmpty()) genre else this.preferredGenres + ",$genre" }
        /**
         * Sets an empty list rather than null, so a later addGenre starts fresh.
         */
        fun clearGenres() { this.preferredGenres = "" }
        /**
         * On "drama,comedy", removing "comedy" strips ",comedy" and leaves "drama"; a null list
         * stays null.
         */
        fun removeGenre(genre: String) {
            // Drop the genre together with its leading separator first, then any remaining bare occurrence
            preferredGenres = preferredGenres?.replace(",$genre", "")
            preferredGenres = preferredGenres?.replace(genre, "")
        }
        fun id(id: String? = null): Builder = apply {
            this.id = id
        }
        /**
         * Nulls all fourteen fields, including those without setters.
         */
        fun clear() {
            name = null
            audioLanguage = null
            subtitleLanguage = null
            pictureUri = null
            isKid = null
            hasEnabledAudioDescription = null
            isHardOfHearing = null
            hasEnabledSubtitles = null
            hasEnabledSubtitlesTransparency = null
            preferredGenres = null
            guardTimeStart = null
            guardTimeEnd = null
            kidsProfilesPinLocked = null
            id = null
        }
        /**
         * Arguments are passed by position in constructor order, so guardTimeStart becomes
         * pvrStartGuardTime; since many fields share a type, reordering either list would compile
         * but swap values.
         */
        fun build() = EditProfileRequest(
            name,
            audioLanguage,
            subtitleLanguage,
            pictureUri,
            isKid,
            hasEnabledAudioDescription,
            isHardOfHearing,
            hasEnabledSubtitles,
            hasEnabledSubtitlesTransparency,
            preferredGenres,
            guardTimeStart,
            guardTimeEnd,
            kidsProfilesPinLocked,
            id
        )
    }
}
