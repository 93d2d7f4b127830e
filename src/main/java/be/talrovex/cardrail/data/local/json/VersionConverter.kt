/*
 * Lets Room keep a list of Picture objects in one text column by writing it to a Gson JSON array
 * and reading it back.
 */
package be.talrovex.cardrail.data.local.json

import androidx.room.TypeConverter
import app.model.Picture
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VersionConverter {
    @TypeConverter
    fun fromJson(value: String?): List<Picture> {
        // The TypeToken keeps the element type at runtime, so Gson builds Picture objects.
        val listType = object : TypeToken<ArrayList<Picture?>?>() {}.type
        return Gson().fromJson(value, listType) as List<Picture>
    }

    @TypeConverter
    fun toJson(version: List<Picture>): String {
        return Gson().toJson(version)
    }
}
