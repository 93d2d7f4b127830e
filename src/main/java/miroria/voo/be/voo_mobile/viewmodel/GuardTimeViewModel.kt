package miroria.voo.be.voo_mobile.viewmodel

import com.example.atessdk.Ates
import app.artwork.util.GuardTime
import app.artwork.util.GuardTimes
import miroria.voo.be.voo_mobile.core.CredentialManager
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

/**
 * Offers the guard-time options and keeps the one the user picked.
 */
class GuardTimeViewModel(
    smartLockManager: CredentialManager,
    userManager: ProfileStore, ates: Ates,
) :
    BaseSettingsViewModel(smartLockManager, userManager, ates) {

    /**
     * Set to true on every call to setGuardTime, including when the same option is picked again.
     */
    val guardTimeState: ConsumableLiveData<Boolean?> = ConsumableLiveData<Boolean?>()

    /**
     * Stays null until the user picks an option. Until then resolveGuardTime returns a default
     * instead.
     */
    private var selectedGuardTime: GuardTime? = null

    /**
     * Returns the guard time the user picked, falling back to a default when nothing has been
     * picked yet.
     *
     * @param isRecording chooses which default is returned
     */
    fun resolveGuardTime(isRecording: Boolean): GuardTime {
        // A picked value wins whatever isRecording is. Only an unpicked state consults the flag:
        // true gives defaultGuardTime, false gives alternateGuardTime.
        return selectedGuardTime
            ?: if (isRecording) GuardTimes.defaultGuardTime else GuardTimes.alternateGuardTime

    }

    // GUARD_TIME_15 starts out selected.
    private val guardTimeItems: List<SettingsItem> = listOf(
        ArgsItem(GuardTime.GUARD_TIME_0.labelResId, { setGuardTime(GuardTime.GUARD_TIME_0) }, false),
        ArgsItem(GuardTime.GUARD_TIME_5.labelResId, { setGuardTime(GuardTime.GUARD_TIME_5) }, false),
        ArgsItem(GuardTime.GUARD_TIME_10.labelResId, { setGuardTime(GuardTime.GUARD_TIME_10) }, false),
        ArgsItem(GuardTime.GUARD_TIME_15.labelResId, { setGuardTime(GuardTime.GUARD_TIME_15) }, true),
        ArgsItem(GuardTime.GUARD_TIME_30.labelResId, { setGuardTime(GuardTime.GUARD_TIME_30) }, false)
    )

    override val items: List<SettingsItem>
        get() = guardTimeItems

    fun setGuardTime(guardTime: GuardTime) {
        this.selectedGuardTime = guardTime
        guardTimeState.setValue(true)
    }

    /**
     * This runs after guardTimeItems is initialised because it is declared below it. Moving the
     * block above the list would publish null.
     */
    init {
        itemsLive.setValue(items)
    }
}
