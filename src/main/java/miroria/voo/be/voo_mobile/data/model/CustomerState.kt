/*
 * Names four customer states, each carrying the lowercase string kept in value.
 */
package miroria.voo.be.voo_mobile.data.model

enum class CustomerState(val value: String) {
    NOT_KOWALSKI("notkowalski"),
    KOWALSKI_TO_MIGRATE("kowalskitomigrate"),
    KOWALSKI_MS_ONLY("kowalskimsonly"),
    KOWALSKI_FULL("kowalskifull")
}
