/*
 * Reports whether a time string contains uppercase "PM"; null gives false.
 */
package miroria.voo.be.voo_mobile.info

object AmPmChecker {

    fun containsPm(time: String?): Boolean {
        return time?.contains("PM") ?: false
    }

}
