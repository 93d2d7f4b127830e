/*
 * Selects which profile language a LanguageSelectionFragment edits.
 */
package miroria.voo.be.voo_mobile.ui.settings.language

enum class LanguageSelectionType {
    AUDIO, SUBTITLE
}
