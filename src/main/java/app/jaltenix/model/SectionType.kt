/*
 * Names that RailSection.sectionType matches exactly against the widget's railImagePostion string.
 */
package app.jaltenix.model

enum class SectionType {
    Items, Copy, Logo
}
