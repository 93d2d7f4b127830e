/*
 * Names the two recording management sections: scheduled and recorded.
 */
package miroria.voo.be.voo_mobile.ui.recordings

enum class RecordingsSection {
    MANAGE_SCHEDULED,
    MANAGE_RECORDED
}
