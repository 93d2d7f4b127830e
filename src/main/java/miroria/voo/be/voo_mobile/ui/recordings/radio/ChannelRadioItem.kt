/*
 * Row model for one channel; selected is mutated on clicks.
 */
package miroria.voo.be.voo_mobile.ui.recordings.radio

class ChannelRadioItem(val id: String?, val name: String?, val number: String?, var selected: Boolean, val logoUrl: String?)
