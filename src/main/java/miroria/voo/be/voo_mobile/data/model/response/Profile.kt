/*
 * Holds a user profile that Moshi fills from the JSON keys named in the annotations, and turns its
 * raw string fields into values ready for display. Language codes become localized strings and the
 * picture URI becomes an Avatar. A kid profile's name gets a trailing icon. Jump and guard-time
 * strings become numbers or GuardTime values, and the parental rating becomes an integer. The two
 * guard-time properties read and write the m-prefixed stored strings, so setting one changes the
 * serialized field.
 */
package miroria.voo.be.voo_mobile.data.model.response

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import app.artwork.util.GuardTime
import app.artwork.util.GuardTimes
import be.vootvplus.app.R
import com.squareup.moshi.Json
import java.io.Serializable
import miroria.voo.be.voo_mobile.data.model.Avatar

data class Profile(
		@Json(name = "id") val id: String,
		@Json(name = "name") var name: String? = null,
		@Json(name = "Language") val language: String? = null,
		@Json(name = "audioLanguage") var audioLanguage: String? = null,
		@Json(name = "subtitleLanguage") var subtitleLanguage: String? = null,
		@Json(name = "hasEnabledSubtitles") val hasEnabledSubtitles: Boolean? = null,
		@Json(name = "hasEnabledAudioDescription") val hasEnabledAudioDescription: Boolean? = null,
		@Json(name = "isHardOfHearing") val isHardOfHearing: Boolean? = null,
		@Json(name = "jumpDurationMS") val jumpDurationMS: String? = null,
		@Json(name = "isKid") var isKid: Boolean? = false,
		@Json(name = "preferredGenres") val preferredGenres: String? = null,
		@Json(name = "hasEnabledSubtitlesTransparency") val hasEnabledSubtitlesTransparency: Boolean? = null,
		@Json(name = "pictureUri") var pictureUri: String? = null,
		@Json(name = "Pin") val pin: String? = null,
		@Json(name = "CollectionItemResourceType") val collectionItemResourceType: String? = null,
		@Json(name = "isMaster") val isMaster: Boolean? = null,
		@Json(name = "personalizationFlag") var personalizationFlag: Boolean? = null,
		@Json(name = "pvrStartGuardTime") var mPvrStartGuardTime: String? = null,
		@Json(name = "pvrEndGuardTime") var mPvrEndGuardTime: String? = null,
		@Json(name = "parentalPIN") var parentalPIN: String? = null,
		@Json(name = "purchasePIN") var purchasePIN: String? = null,
		@Json(name = "kidsProfilesPinLocked") var kidsProfilesPinLocked: Boolean? = null,
		@Json(name = "parentalRating") val parentalRating: String? = null
) : Serializable {

	/* Utils */
	fun codeLanguageToRes(context: Context?, code: String?): Int {
		// Returns 0 instead of a resource id when there is no context, but formatLanguageCode
		// already checks for null before calling.
		if (context == null) return 0
		// Codes are matched exactly and by case. Any other code, including null or lowercase "fr",
		// falls back to the English resource.
		return when (code) {
			"DE" -> R.string.language_subtitle_audio_language_german
			"FR" -> R.string.language_subtitle_audio_language_french
			"NL" -> R.string.language_subtitle_audio_language_dutch
			else -> R.string.language_subtitle_audio_language_english
		}
	}

	fun formatLanguageCode(context: Context?, code: String?): String {
		// A null code gives an empty string rather than English, so an unset language shows blank.
		return if (code == null || context == null) ""
		else {
			context.getString(
					codeLanguageToRes(context, code))
		}
	}

	/* AVATAR */
	fun getAvatar(): Avatar {
		// An unset URI, or one matching no Avatar's wsname exactly, falls back to Avatar.VOO.
		return if (pictureUri == null) Avatar.VOO
		else Avatar.values().firstOrNull {
			it.wsname == pictureUri
		} ?: Avatar.VOO
	}

	fun getFormattedAudioLanguage(context: Context?): String {
		return formatLanguageCode(context, audioLanguage)
	}

	fun getFormattedName(context: Context): CharSequence {
		val name = name ?: ""
		var builder: CharSequence = name
		if (isKid == true) {
			val d: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_kids)
			// Makes the icon a square sized from kid_spannable_size, since a drawable without
			// bounds draws at zero size.
			d?.setBounds(0, 0, context.resources.getDimension(R.dimen.kid_spannable_size).toInt(),
					context.resources.getDimension(R.dimen.kid_spannable_size).toInt())
			// If the drawable cannot be loaded, the plain name is returned.
			builder = d?.let {
				// With two trailing spaces, the span covers the second one, so the first space
				// separates the icon from the name. For "Tom", the image replaces index 4.
				val spannableString = SpannableString("$name  ")
				val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BASELINE)
				spannableString.setSpan(imageSpan, name.length + 1, name.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
				spannableString
			} ?: builder
		}
		return builder
	}

	fun getFormattedSubtitleLanguage(context: Context?): String {
		return formatLanguageCode(context, subtitleLanguage)
	}

	fun getJumpDuration(): Int {
		// Only the exact strings "PT30S" and "PT15S" are recognized; anything else, including
		// null, gives 10.
		return when (jumpDurationMS) {
			"PT30S" -> 30
			"PT15S" -> 15
			else -> 10
		}
	}

	// Parses the stored string on every read, passing false, while the start-time property passes
	// true.
	var pvrEndGuardTime: GuardTime
		get() = GuardTimes.findByIsoDuration(mPvrEndGuardTime, false)
		set(value) {
			mPvrEndGuardTime = value.isoDuration
		}

	// "unlimited" maps to 99, numeric text parses as is, and null or non-numeric text gives 0. For
	// example, "12" gives 12 and "abc" gives 0.
	fun getParentalRatingSanitized(): Int =
			if (parentalRating == "unlimited") 99
			else parentalRating?.toIntOrNull() ?: 0

	var pvrStartGuardTime: GuardTime
		get() = GuardTimes.findByIsoDuration(mPvrStartGuardTime, true)
		set(value) {
			mPvrStartGuardTime = value.isoDuration
		}
}
