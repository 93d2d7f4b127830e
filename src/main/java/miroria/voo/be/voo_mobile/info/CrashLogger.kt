/*
 * Sends crash context to Firebase Crashlytics and runs blocks with any Exception caught and
 * dropped; Errors still propagate.
 */
package miroria.voo.be.voo_mobile.info

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun logCrash(tree: String, exception: Exception) {
    // Each line of the text becomes its own log entry before the exception is recorded.
    for (line in tree.lines()) {
        FirebaseCrashlytics.getInstance().log(line)
    }
    FirebaseCrashlytics.getInstance().recordException(exception)
}

fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // exceptions are swallowed
    }
}
