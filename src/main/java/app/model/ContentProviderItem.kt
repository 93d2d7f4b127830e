/*
 * Wraps a ContentProvider record so it can travel through an Android Parcel, and finds its light
 * and dark logo URLs in its picture list by artwork type label. The companion holds a shared
 * provider list, which outside code fills through getMutableProviders, and a map from URL to
 * bitmap that refresh rebuilds by downloading each listed provider's logos. contentProviderBitmap
 * reads from that map, so it returns a bitmap only after refresh has run over a list that contains
 * this item. fromName looks items up in the same list.
 */
package app.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.os.StrictMode
import app.recording.model.ContentProvider
import app.artwork.util.ArtworkHelper
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.InputStream
import java.net.URL

class ContentProviderItem(val contentProvider: ContentProvider) : Parcelable {

    val name: String?
        get() = contentProvider.name

    /**
     * Takes the first picture whose type equals the light label. It returns null when the provider
     * has no pictures or none of that type.
     */
    val lightLogoUrl: String? get() {
        return contentProvider.pictures?.pictures?.filter {
            it.type == ArtworkHelper.ArtworkType.CONTENT_PROVIDER_LIGHT.label
        }?.firstOrNull()?.value
    }

    val darkLogoUrl: String? get() {
        return contentProvider.pictures?.pictures?.filter {
            it.type == ArtworkHelper.ArtworkType.CONTENT_PROVIDER_DARK.label
        }?.firstOrNull()?.value
    }

    /**
     * Returns a bitmap only after refresh has cached one under the light logo URL. Before that,
     * or when there is no light logo, it returns null.
     */
    val contentProviderBitmap: Bitmap? get() {
        val url = lightLogoUrl
        return if (url != null) cachedContentProviderBitmap[url] else null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The whole provider goes in as one Serializable, so createFromParcel must read it back
        // with a single readSerializable.
        parcel.writeSerializable(contentProvider)
    }

    companion object {

        /**
         * The suffix is added to each logo URL only when downloading; the cache key is the URL
         * without it.
         */
        const val metadataImageSizeSuffix = "?h=120&w=240"
        private val cachedLogoBitmap = mutableMapOf<String, Bitmap>()
        private val cachedContentProviderBitmap = mutableMapOf<String, Bitmap>()
        private val allContentProvider = mutableListOf<ContentProviderItem>()

        @JvmField

        val CREATOR: Parcelable.Creator<ContentProviderItem> = object : Parcelable.Creator<ContentProviderItem> {
            override fun createFromParcel(parcel: Parcel): ContentProviderItem {
                return ContentProviderItem(parcel.readSerializable() as ContentProvider)
            }

            override fun newArray(size: Int): Array<ContentProviderItem?> {
                return arrayOfNulls(size)
            }
        }

        val cachedLogoBitmaps: MutableMap<String, Bitmap> get() {
            return cachedLogoBitmap
        }

        fun getContentProviderBitmaps(): MutableMap<String, Bitmap> {
            return cachedContentProviderBitmap
        }

        val allContentProviders: List<ContentProviderItem> get() {
            return allContentProvider
        }

        fun getMutableProviders(): MutableList<ContentProviderItem> = allContentProvider

        fun fromName(name: String?): ContentProviderItem? {
            // The first match wins when names repeat, and an item whose name is null never matches
            // a non-null query.
            return if (name == null) null else allContentProviders.firstOrNull { it.name.equals(name) }
        }

        fun refresh() {
            // The map is cleared first, so logos of providers that have left the list do not
            // survive a refresh.
            getContentProviderBitmaps().clear()
            // Lets the blocking downloads below run on the calling thread.
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            allContentProviders.forEach { contentProviderItem ->
                try {
                    val largeLogoUrl = contentProviderItem.lightLogoUrl
                    largeLogoUrl?.let {
                        getContentProviderBitmaps()[it] =
                            BitmapFactory.decodeStream(
                                FirebasePerfUrlConnection.getContent(URL(largeLogoUrl + metadataImageSizeSuffix)) as InputStream?
                            )
                    }
                    // The dark logo goes into the same map as the light one, under its own URL, so
                    // both stay cached unless the two URLs are equal. In that case the dark logo
                    // replaces the light one.
                    val largeLeaderboardLogoUrl = contentProviderItem.darkLogoUrl
                    largeLeaderboardLogoUrl?.let {
                        getContentProviderBitmaps()[it] =
                            BitmapFactory.decodeStream(
                                FirebasePerfUrlConnection.getContent(URL(largeLeaderboardLogoUrl + metadataImageSizeSuffix)) as InputStream?
                            )
                    }
                }
                catch (e: Exception) {}
            }
        }
    }
}
