package app.model

data class ChannelNumberInfo(
    val channelId: String,
    val logicalNumber: Int?,
    var personalNumber: Int?,
    val lightLogo: String,
    val darkLogo: String,
    var position: Int,
    val name: String?
) {
    fun getFormattedNumber(): String {
        // Personal number overrides logical; 7 becomes "007", 1234 stays "1234", and both null
        // gives "null".
        return String.format("%03d", personalNumber ?: logicalNumber)
    }

    override fun toString(): String {
        return "RenumberingChannel(channelId=$channelId, logicalNumber=$logicalNumber, personalNumber=" +
                "$personalNumber, lightLogo=$lightLogo, darkLogo=$darkLogo, position=$position" +
                ", name=$name)"
    }
}
