/*
 * Holds one channel of the renumbering list: a fixed logical number, an editable personal number
 * and list position, and two logos. title gives the number to display.
 */
package app.model

data class RenumberingChannel(
    val channelId: String,
    val logicalNumber: Int?,
    var personalNumber: Int?,
    val selectedLogoUrl: String,
    val unselectedLogoUrl: String,
    var position: Int,
    val contentDescription: String?
) {
    val title: String get() {
        // Personal number overrides logical; 7 becomes "007", 1234 stays "1234", and both null
        // gives "null".
        return String.format("%03d", personalNumber ?: logicalNumber)
    }

    /**
     * Prints the selected and unselected logos as lightLogo and darkLogo, and the description as
     * name.
     */
    override fun toString(): String {
        return "RenumberingChannel(channelId=$channelId, logicalNumber=$logicalNumber, personalNumber=" +
                "$personalNumber, lightLogo=$selectedLogoUrl, darkLogo=$unselectedLogoUrl, position=$position" +
                ", name=$contentDescription)"
    }
}
