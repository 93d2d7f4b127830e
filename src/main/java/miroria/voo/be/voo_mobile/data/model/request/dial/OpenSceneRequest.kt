/*
 * Holds a nullable scene name and list of string arguments.
 */
package miroria.voo.be.voo_mobile.data.model.request.dial

data class OpenSceneRequest(
    var name: String? = null,
    var args: List<String>? = null
)
