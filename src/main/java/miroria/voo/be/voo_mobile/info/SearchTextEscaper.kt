/*
 * Turns free text into a string for a Lucene-style search query. Backslashes are escaped first,
 * then each query operator, and finally accented Latin letters and ligatures are folded to plain
 * ASCII letters.
 */
package miroria.voo.be.voo_mobile.info

object SearchTextEscaper {
    /**
     * Keys are single characters, and ligatures expand to two letters, so "Æther" becomes
     * "AEther"; a slash becomes a space.
     */
    private val ACCENT_REPLACEMENTS = mapOf(
        "/" to " ",
        "á" to "a",
        "à" to "a",
        "â" to "a",
        "ä" to "a",
        "å" to "a",
        "ã" to "a",
        "æ" to "ae",
        "ç" to "c",
        "é" to "e",
        "è" to "e",
        "ê" to "e",
        "ë" to "e",
        "í" to "i",
        "ì" to "i",
        "î" to "i",
        "ï" to "i",
        "ñ" to "n",
        "ó" to "o",
        "ò" to "o",
        "ô" to "o",
        "ö" to "o",
        "õ" to "o",
        "ø" to "o",
        "œ" to "oe",
        "š" to "s",
        "ú" to "u",
        "ù" to "u",
        "û" to "u",
        "ü" to "u",
        "ý" to "y",
        "ÿ" to "y",
        "ž" to "z",
        "Á" to "A",
        "À" to "A",
        "Â" to "A",
        "Ä" to "A",
        "Å" to "A",
        "Ã" to "A",
        "Æ" to "AE",
        "Ç" to "C",
        "É" to "E",
        "È" to "E",
        "Ê" to "E",
        "Ë" to "E",
        "Í" to "I",
        "Ì" to "I",
        "Î" to "I",
        "Ï" to "I",
        "Ñ" to "N",
        "Ó" to "O",
        "Ò" to "O",
        "Ô" to "O",
        "Ö" to "O",
        "Õ" to "O",
        "Ø" to "O",
        "Œ" to "OE",
        "Š" to "S",
        "Ú" to "U",
        "Ù" to "U",
        "Û" to "U",
        "Ü" to "U",
        "Ý" to "Y",
        "Ÿ" to "Y",
        "Ž" to "Z"
    )

    /**
     * "&&" and "||" are matched only as pairs, so a lone "&" or "|" is left as it is.
     */
    private val SPECIAL_CHARS = arrayOf(
        "+", "-", "&&", "||", "!", "(", ")", "{", "}", "[", "]", "^", "~", "*", "?", ":",
    )

    /**
     * Escape lucene search query.
     */
    fun escapeQuery(text: String): String {
        // Backslashes are handled before the operators; doing it later would escape the
        // backslashes that the loop below adds.
        var luceneText = text.replace("\\", "\\\\\\\\\\\\\\")
        for (escape in SPECIAL_CHARS) {
            luceneText = luceneText.replace(escape, "\\\\\\\\\\\\$escape")
        }
        // Folding runs after escaping, and it never produces operator characters, so nothing it
        // outputs needs escaping.
        for ((key, value) in ACCENT_REPLACEMENTS) {
            luceneText = luceneText.replace(key, value)
        }
        return luceneText
    }
}
