package miroria.voo.be.voo_mobile.ui.settings.setting.model

/**
 * Coupon list row: a header row shows only its title, a coupon row also shows its additional
 * text. Clicks have no effect.
 */
class CouponHeaderItem(
    val title: String?,
    val isHeader: Boolean,
    val additionalText: String? = null,
    override val viewType: Int = 0
) : SettingsItem() {

    override fun onClick() {
        // no op
    }
}
