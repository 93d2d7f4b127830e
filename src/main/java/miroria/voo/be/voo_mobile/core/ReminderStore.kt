/*
 * Persists the list of Reminder objects as JSON in the default shared preferences. Writing encodes
 * each reminder to its own JSON string and then encodes the list of those strings as a JSON array.
 * Reading reverses both steps with a Gson instance that parses dates through DateDeserializer. The
 * reminders property and getReminders decode afresh from the stored string on every call, so edits
 * to a returned list are kept only if that list is passed back to setReminders.
 */
package miroria.voo.be.voo_mobile.core

import android.content.Context
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import miroria.voo.be.voo_mobile.data.model.Reminder
import miroria.voo.be.voo_mobile.di.ConsumableLiveData
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass

class ReminderStore(context: Context) {
    private val preferences by lazy { DefaultPreferences.getPreferences(context) }

    val remindersUpdated: ConsumableLiveData<Unit> = ConsumableLiveData()
    val reminders: MutableList<Reminder> get() = getReminders().toMutableList()

    /**
     * A new Gson is built on each access. Reading a Date goes through DateDeserializer, and
     * writing one falls back to the pattern given to setDateFormat.
     */
    val gson: Gson get() = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .create()

    /**
     * Renamed on the JVM because the reminders property's getter already compiles to
     * getReminders(). An absent stored string gives an empty list.
     */
    @JvmName("storedReminders")
    fun getReminders(): List<Reminder> = getRemindersJson()?.let { gson.fromJson(it, ArrayList::class.java)?.map { json -> gson.fromJson(json as String, Reminder::class.java) } } ?: ArrayList()
    @JvmName("storeReminders")
    fun setReminders(list: List<Reminder>) = setRemindersJson(gson.toJson(list.map { gson.toJson(it) }))

    fun getRemindersJson(): String? {
        // Typed preference read, resolved for String
        val type: KClass<*> = String::class
        return when (type) {
            String::class -> preferences.getString(REMINDERS_JSON, null)
            Int::class -> preferences.getInt(REMINDERS_JSON, -1) as String?
            Boolean::class -> preferences.getBoolean(REMINDERS_JSON, false) as String?
            Float::class -> preferences.getFloat(REMINDERS_JSON, -1.0f) as String?
            Long::class -> preferences.getLong(REMINDERS_JSON, -1L) as String?
            HashSet::class -> HashSet(preferences.getStringSet(REMINDERS_JSON, HashSet())) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
    fun setRemindersJson(value: String?) = preferences.setPreference(REMINDERS_JSON, value)

    private class DateDeserializer: JsonDeserializer<Date> {
        override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Date? {
            // Formats are tried in array order and the first that parses wins. For example, "May
            // 26, 2021 10:15:00 AM" fails the first pattern and matches the second, with month
            // names read in the default locale.
            DATE_FORMATS.forEach { dateFormat ->
                if (json != null) {
                    try {
                        return SimpleDateFormat(dateFormat, Locale.getDefault()).parse(json.asString)
                    } catch (e: ParseException) {
                        // Try the next supported format
                    }
                }
            }

            val message = "[NON-FATAL] Unparseable date: '${json?.asString}'. Supported formats: ${DATE_FORMATS.contentToString()}"

            // An unparseable or null value is logged to Crashlytics as a non-fatal, and null is
            // returned for that date instead of failing the whole parse.
            FirebaseCrashlytics.getInstance().recordException(JsonParseException(message))

            return null
        }
    }

    companion object {
        private val DATE_FORMATS = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy HH:mm:ss a", "MMM dd, yyyy HH:mm:ss")

        private const val REMINDERS_JSON = "REMINDERS_SCHEDULED"
    }
}
