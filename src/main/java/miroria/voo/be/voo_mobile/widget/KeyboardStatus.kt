/*
 * The two states a soft keyboard can be in, as emitted by the keyboard observer.
 */
package miroria.voo.be.voo_mobile.widget

enum class KeyboardStatus {
    OPENED, CLOSED
}
