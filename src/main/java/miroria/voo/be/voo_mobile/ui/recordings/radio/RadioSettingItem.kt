package miroria.voo.be.voo_mobile.ui.recordings.radio

/**
 * One row of a single-choice list of boxes: the box id, the label shown (null shows the id) and
 * whether it is the chosen one. selected is mutable so the adapter can move the choice in place.
 */
class RadioSettingItem(val id: String?, val label: String?, var selected: Boolean)
