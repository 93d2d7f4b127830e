/*
 * Picks artwork for content items by matching each Picture's type string against an ArtworkType
 * label, with findItemByType as the shared lookup. When no suitable picture exists, a genre-based
 * drawable bundled with the app is returned as an android.resource URI. Drawables are resolved by
 * name through the context in AppContextHolder, which must be set before those methods run.
 */
package app.artwork.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.config.AppContextHolder
import app.model.Picture
import app.jaltenix.model.JaltenixGenre
import java.util.Locale

class ArtworkHelper {

    /**
     * Labels are the exact strings compared with Picture.type, so a type that differs in case or
     * spelling never matches.
     */
    enum class ArtworkType(val label: String) {
        WALLPAPAR0("Wallpaper0"),
        BANNER0("Banner0"),
        LANDSCAPE0("Landscape0"),
        POSTER("Poster"),
        DEFAULTLOGO("Logo"),
        DARKLOGO("LogoVerticalBW"),
        LIGHTLOGO("LogoVertical"),
        CONTENT_PROVIDER_DARK("CPL_lt_backgnd"),
        CONTENT_PROVIDER_LIGHT("CPL_dk_backgnd"),
        PROGRAM_INFO_LOGO0("ProgInfoLogo0"),
        LOGO_FOR_USE_IN_TEXT0("LogoForUseInText0")
    }

    companion object {
        fun buildImageUrl(partialUrl: String?, width: Int? = null, height: Int? = null): String {
            // Both sizes are needed, and with either one missing the partial URL comes back
            // unchanged. Example: ("img/a", 300, 200) gives "img/a?w=300&h=200&mode=crop", and a
            // null partial URL gives an empty string.
            if (width == null || height == null) return partialUrl ?: ""
            return partialUrl?.let { "$partialUrl?w=$width&h=$height&mode=crop" } ?: ""
        }

        fun getPlaceholderResId(vertical: Boolean?, resourceNumber: Int): Int {
            val orientationLabel = if (vertical == true) "vertical" else "horizontal"
            // Pads to at least two digits: 3 becomes "03" and 12 stays "12". A null vertical
            // counts as horizontal.
            val numberString = resourceNumber.toString().padStart(2, '0')

            return getDrawableResId("placeholder_${orientationLabel}_${numberString}")
        }

        private fun getDrawableResId(resourceName: String): Int {
            val context = AppContextHolder.instance.context
            // getIdentifier returns 0 when no drawable has that name, and callers treat 0 as not
            // found.
            return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        }

        private fun findLogoItem(
            images: List<Picture>?,
            useLightLogo: Boolean
        ): Picture? {
            val lightLogo = ArtworkType.LIGHTLOGO
            val darkLogo = ArtworkType.DARKLOGO
            val mainLogo = ArtworkType.DEFAULTLOGO

            val preferredLogoType = if (useLightLogo) lightLogo else darkLogo

            // Logo is the fallback for either preference. Example: [Logo, LogoVertical] with
            // useLightLogo true returns the LogoVertical entry. With false, no LogoVerticalBW is
            // present, so Logo is returned.
            return findItemByType(images, preferredLogoType, mainLogo)
        }

        private fun findItemByType(
            images: List<Picture>?,
            primaryType: ArtworkType,
            fallbackType: ArtworkType? = null
        ): Picture? {
            var found: Picture? = null
            // Among several primary matches the last one is kept, while among fallback matches
            // only the first is kept.
            images?.forEach {
                // A primary match always wins; a fallback match is only taken while nothing was found yet
                if (it.type == primaryType.label || (it.type == fallbackType?.label && found == null)) {
                    found = it
                }
            }
            return found
        }

        fun getBestImageUrl(images: List<Picture>?, genres: List<JaltenixGenre>?): String? {
            val imageTypes = getImageTypes(images)

            // Branch order matters. A full set of wallpaper, landscape and banner picks the
            // wallpaper, and otherwise any banner wins. Wallpaper with landscape is reached only
            // when there is no banner. If none of these apply, the landscape genre fallback is
            // used, and it may be an empty string.
            val url = when {
                hasAllTypes(
                    imageTypes,
                    ArtworkType.WALLPAPAR0,
                    ArtworkType.LANDSCAPE0,
                    ArtworkType.BANNER0
                ) -> getTypeUrl(images, ArtworkType.WALLPAPAR0)

                hasType(imageTypes, ArtworkType.BANNER0) -> getTypeUrl(images, ArtworkType.BANNER0)

                hasAllTypes(imageTypes, ArtworkType.WALLPAPAR0, ArtworkType.LANDSCAPE0) -> getTypeUrl(
                    images,
                    ArtworkType.WALLPAPAR0
                )

                else -> buildFallbackUri(genres, false)
            }

            return url?.trim()
        }

        fun getLogoUrl(images: List<Picture>?, useLightLogo: Boolean): String? {
            val logoItem = findLogoItem(images, useLightLogo)
            return logoItem?.value?.trim()
        }

        fun getImageUrl(images: List<Picture>?, genres: List<JaltenixGenre>?, type: ArtworkType): String? {
            val item = findItemByType(images, type)

            // A non-null type means a matching picture was found, and its value is returned even
            // when that value is null. No match switches to the genre fallback, which is
            // poster-shaped for BANNER0 and POSTER.
            return if (item?.type != null) {
                item.value?.trim()
            } else {
                val isPoster = (type == ArtworkType.BANNER0) || (type == ArtworkType.POSTER)
                buildFallbackUri(genres, isPoster).trim()
            }
        }

        fun getTypeUrl(images: List<Picture>?, type: ArtworkType): String? {
            return findItemByType(images, type)?.value?.trim()
        }

        private fun getImageTypes(images: List<Picture>?): List<String> {
            return images?.mapNotNull { it.type } ?: emptyList()
        }

        private fun hasAllTypes(imageTypes: List<String>, vararg types: ArtworkType): Boolean {
            return imageTypes.containsAll(types.map { it.label })
        }

        private fun hasType(imageTypes: List<String>, type: ArtworkType): Boolean {
            return imageTypes.contains(type.label)
        }

        private fun buildFallbackUri(genres: List<JaltenixGenre>?, isPoster: Boolean): String {
            // Only the first genre counts. Example: "Drama.Crime" becomes "drama_crime" and is
            // tried as fallback_landscape_drama_crime, then as fallback_landscape_e from its final
            // character.
            val genreName = genres?.firstOrNull()?.ordinal?.replace(".", "_")?.lowercase(Locale.getDefault())
            if (genreName != null) {
                val firstChar = genreName.last()
                val type = if (isPoster) "poster_" else "landscape_"


                var resID = getDrawableResId("fallback_${type}${genreName}")

                if (resID == 0) {
                    resID = getDrawableResId("fallback_${type}${firstChar}")
                }

                // Neither name resolved, so the empty string signals that there is no fallback.
                if (resID == 0) return ""

                val resources = AppContextHolder.instance.context.resources ?: return ""
                return Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(resources.getResourcePackageName(resID))
                    .appendPath(resources.getResourceTypeName(resID))
                    .appendPath(resources.getResourceEntryName(resID))
                    .build().toString()
            }
            return ""
        }


        fun isContextAlive(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            // A destroyed or finishing activity counts as not alive, and any other non-null
            // context counts as alive.
            if (context is Activity) {
                return !context.isDestroyed && !context.isFinishing
            }
            return true
        }

    }
}
