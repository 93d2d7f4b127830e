/*
 * Offers five rating choices and remembers the last one picked as a string, starting at "12". Each
 * pick stores the item's value and posts true on valueUpdated, even when the same value is picked
 * again, so observers call getSelectedValue to read it.
 */
package miroria.voo.be.voo_mobile.viewmodel

import be.vootvplus.app.R
import com.example.atessdk.Ates
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class QualitySettingsViewModel(
        smartLockManager: CredentialManager,
        userManager: ProfileStore,
        ates: Ates
) : BaseSettingsViewModel(smartLockManager, userManager, ates)
{
    val valueUpdated = ConsumableLiveData<Boolean>()
    private var selectedValue = "12"

    /**
     * Item order maps to values: the first item gives "10", the fourth "18" and the last
     * "unlimited". The lambdas run only when an item's action is invoked.
     */
    private val _items: List<SettingsItem> = mutableListOf(
            ArgsItem(R.drawable.ic_470, {
                setSelectedValue("10")
            }),
            ArgsItem(R.drawable.ic_930, {
                setSelectedValue("12")
            }),
            ArgsItem(R.drawable.ic_indy_manwonder, {
                setSelectedValue("16")
            }, isFlag = true),
            ArgsItem(R.drawable.ic_indy_joker, {
                setSelectedValue("18")
            }),
            ArgsItem(R.string.access_control_unlimited, {
                setSelectedValue("unlimited")
            })
    )

    override val items: List<SettingsItem> get()
    {
        return _items
    }

    fun setSelectedValue(value: String)
    {
        selectedValue = value
        valueUpdated.value = true
    }

    fun getSelectedValue(): String
    {
        return selectedValue
    }
}
