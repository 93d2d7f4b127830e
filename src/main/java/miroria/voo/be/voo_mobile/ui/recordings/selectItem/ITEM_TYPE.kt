/*
 * Names the kinds of item picked on the selection screens.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

enum class ITEM_TYPE {
    START_GUARD_TIME,
    END_GUARD_TIME,
    BOX,
    CHANNEL
}
