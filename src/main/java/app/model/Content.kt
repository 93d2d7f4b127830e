/*
 * Models one content item that Moshi fills from JSON, answers entitlement and product questions
 * about it, and moves it between Android components as a hand-written Parcelable. Every lookup
 * walks nullable nested containers (products.products, aliases.alias, tstvEvents.events) and gives
 * null or false as soon as any level is missing. selectProduct combines the single-purpose product
 * finders into one choice. writeToParcel and ContentCreator.createFromParcel share one positional
 * format, so their field order and presence flags must change together.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.recording.model.CouponList
import app.recording.model.ProductsResult
import app.recording.model.TstvEventList
import com.squareup.moshi.Json

/**
 * Every property defaults to null, so a JSON key that is absent or null leaves its field null
 * rather than failing parsing.
 */
class Content(
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "IsViewableOnCpe") val isViewableOnCpe: Boolean? = null,
    @field:Json(name = "Products") val products: ProductsResult? = null,
    @field:Json(name = "Coupons") private val coupons: CouponList? = null,
    @field:Json(name = "IsHD") private val IsHD: Boolean? = null,
    @field:Json(name = "IsTstv") val isTstv: Boolean? = null,
    @field:Json(name = "EntitlementState") private val entitlementState: String? = null,
    @field:Json(name = "EntitlementEnd") val entitlementEnd: String? = null,
    @field:Json(name = "DubbedLanguages") val dubbedLanguages: DubbedLanguage? = null,
    @field:Json(name = "CaptionLanguages") private val captionLanguages: CaptionLanguage? = null,
    @field:Json(name = "Aliases") private val aliases: Aliases? = null,
    @field:Json(name = "TstvEvents") val tstvEvents: TstvEventList? = null
): Parcelable {
    /**
     * Null isViewableOnCpe counts as false, and isEntitled needs entitlementState to be exactly
     * "Entitled", so both conditions must hold.
     */
    val isViewable: Boolean
        get() = this.isEntitled && this.isViewableOnCpe == true

    /**
     * Gives the value of the first alias whose type is AliasTypeBackOfficeId. It is null when
     * aliases, the alias list or a matching entry is missing, and also when the matching entry's
     * value is null.
     */
    val vodBackOfficeId: String? get() {
        return this.aliases?.let { it ->
            it.alias?.run {
                firstOrNull { it?.type == AliasTypeBackOfficeId }?.value
            }
        }
    }

    /**
     * Takes the channelId of the first TSTV event and gives null when the event list is missing or
     * empty.
     */
    val firstTstvEventId: String? get() {
        return this.tstvEvents?.let { it ->
            it.events?.run {
                firstOrNull()?.channelId
            }
        }
    }

    /**
     * The list items may be null, so the predicate uses a safe call and compares with true, which
     * skips null items and null flags.
     */
    fun findEntitledProduct(): ProductItem? {
        return this.products?.let { it: ProductsResult ->
            it.products?.run {
                firstOrNull { it?.isEntitled == true }
            }
        }
    }

    fun findFreeProduct(): ProductItem? {
        return this.products?.let { it ->
            it.products?.run {
                firstOrNull { it?.isFree == true }
            }
        }
    }

    /**
     * selectProduct(true) therefore returns only an entitled product and never falls back to a
     * free one.
     */
    fun getDefaultProduct(): ProductItem? {
        return this.findEntitledProduct()
    }

    /**
     * Looks only at the alias type, so it can return true while vodBackOfficeId is null when the
     * matching alias has a null value. The labelled return leaves the whole function from inside
     * the inline let and run blocks.
     */
    fun hasVodBackOfficeAlias(): Boolean {
        this.aliases?.let {
            it.alias?.run {
                for (item in this) {
                    if (item?.type == AliasTypeBackOfficeId) {
                        return@hasVodBackOfficeAlias true
                    }
                }
            }
        }
        return false
    }

    /**
     * Example: products [unentitled subscription, free]. With allResults false, findFreeProduct
     * matches first and the free item is returned. With allResults true, only findEntitledProduct
     * runs, and it returns null.
     */
    fun selectProduct(allResults: Boolean): ProductItem? {
        return when (allResults) {
            true -> getDefaultProduct()
            // The fallback order is free, then entitled transaction, then entitled subscription
            // (non-TSTV before TSTV), then unentitled transaction, and only then unentitled
            // subscription. The unentitled transaction is deliberately tried before the unentitled
            // subscriptions, so reordering this chain changes which product is chosen.
            false -> {
                findFreeProduct()
                ?: findEntitledTransactionProduct()
                ?: findEntitledNonTstvSubscriptionProduct()
                ?: findEntitledTstvSubscriptionProduct()
                ?: findUnentitledTransactionProduct()
                ?: findUnentitledNonTstvSubscriptionProduct()
                ?: findUnentitledTstvSubscriptionProduct()
            }
        }
    }

        /**
         * Matches only the product's own isEntitledTransaction flag; it does not check isTstv.
         */
        fun findEntitledTransactionProduct(): ProductItem? {
        return this.products?.let {
            it.products?.run {
                firstOrNull { it?.isEntitledTransaction == true }  //transaction
            }
        }
    }

    fun findEntitledNonTstvSubscriptionProduct(): ProductItem? {
        return this.products?.let {
            it.products?.run {
                // Here isTstv is this Content's flag, not a property of the product, so it is the
                // same for every item. For a given Content, only one of the two entitled
                // subscription searches (non-TSTV, TSTV) can match.
                firstOrNull { it?.isEntitledSubscription == true && isTstv != true }  //subscription non-tstv Entitled
            }
        }
    }

    fun findEntitledTstvSubscriptionProduct(): ProductItem? {
        return this.products?.let {
            it.products?.run {
                firstOrNull { it?.isEntitledSubscription == true && isTstv == true }  //subscription tstv Entitled
            }
        }
    }

    fun findUnentitledNonTstvSubscriptionProduct(): ProductItem? {
        return this.products?.let {
            it.products?.run {
                firstOrNull { it?.isUnentitledSubscription == true && isTstv != true }  //subscription non-tstv Unentitled
            }
        }
    }

    fun findUnentitledTstvSubscriptionProduct(): ProductItem? {
        return this.products?.let {
            it.products?.run {
                firstOrNull { it?.isUnentitledSubscription == true && isTstv == true }  //subscription tstv Unentitled
            }
        }
    }

    fun findUnentitledTransactionProduct(): ProductItem? {
        return this.products?.let {
            it.products?.run {
                firstOrNull { it?.isUnentitledTransaction == true }  //transaction
            }
        }
    }

    /**
     * Despite the name, it matches the first product that is both a transaction and entitled, and
     * isTstv is not consulted. It agrees with hasAnyTstvProduct.
     */
    fun findTstvProduct(): ProductItem? {
        return this.products?.let { it ->
            it.products?.run {
                firstOrNull { it?.isTransaction == true && it.isEntitled == true }  //transaction Entitled
            }
        }
    }

    /**
     * run is inline, so the return inside it leaves the getter. An empty list makes any return
     * false, and a missing container reaches the final false.
     */
    val hasEntitledProduct: Boolean get() {
        this.products?.products?.run {
            return any { it.isEntitled }
        }
        return false
    }

    val hasFreeProduct: Boolean get() {
        this.products?.products?.run {
            return any { it.isFree }
        }
        return false
    }

    val hasSubscriptionProduct: Boolean get() {
        this.products?.products?.run {
            return any { it.isSubscription }
        }
        return false
    }

    /**
     * Uses the same test as findTstvProduct, so for non-null items this equals findTstvProduct()
     * != null.
     */
    fun hasAnyTstvProduct(): Boolean {
        this.products?.products?.let {
            for (p in it) {
                if (p.isTransaction && p.isEntitled) {
                    return true
                }
            }
        }
        return false
    }

    /** Returns true if at least one product is a transaction. */
    fun hasAnyTransactionProduct(): Boolean {
        // apply serves only as a receiver scope here. The return inside the loop exits the
        // function, and its result is not used.
        this.products?.products?.apply {
            for (p in this) {
                if (p.isTransaction) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Calling equals on a null String? is true only against null, so a null state gives false. The
     * match is case-sensitive, so "entitled" also gives false.
     */
    val isEntitled: Boolean get() = entitlementState.equals("Entitled", ignoreCase = false)

    /**
     * Compares all twelve fields, the private ones included, and relies on the nested types' own
     * equals for the object fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Content) return false

        if (id != other.id ||
            isViewableOnCpe != other.isViewableOnCpe ||
            products != other.products ||
            coupons != other.coupons ||
            IsHD != other.IsHD ||
            isTstv != other.isTstv ||
            entitlementState != other.entitlementState ||
            entitlementEnd != other.entitlementEnd ||
            dubbedLanguages != other.dubbedLanguages ||
            captionLanguages != other.captionLanguages ||
            aliases != other.aliases ||
            tstvEvents != other.tstvEvents) return false

        return true
    }

    /**
     * Hashes the same fields as equals, in constructor order, so objects that are equal hash
     * alike. A null field adds 0, so a Content with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (isViewableOnCpe?.hashCode() ?: 0)
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + (coupons?.hashCode() ?: 0)
        result = 31 * result + (IsHD?.hashCode() ?: 0)
        result = 31 * result + (isTstv?.hashCode() ?: 0)
        result = 31 * result + (entitlementState?.hashCode() ?: 0)
        result = 31 * result + (entitlementEnd?.hashCode() ?: 0)
        result = 31 * result + (dubbedLanguages?.hashCode() ?: 0)
        result = 31 * result + (captionLanguages?.hashCode() ?: 0)
        result = 31 * result + (aliases?.hashCode() ?: 0)
        result = 31 * result + (tstvEvents?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Content(" +
                "id=$id, " +
                "isViewableOnCpe=$isViewableOnCpe, " +
                "products=$products, " +
                "coupons=$coupons, " +
                "IsHD=$IsHD, " +
                "isTstv=$isTstv, " +
                "entitlementState=$entitlementState, " +
                "entitlementEnd=$entitlementEnd, " +
                "dubbedLanguages=$dubbedLanguages, " +
                "captionLanguages=$captionLanguages, " +
                "aliases=$aliases, " +
                "tstvEvents=$tstvEvents)"
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans and nested objects are written as a presence int followed by the payload, and a
     * null is written as a single 0. For example, isViewableOnCpe false writes 1 then 0, and null
     * writes only 0. The nested types receive flags 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The presence marker. The reader treats any nonzero int as present.
        val nonNullBytes = 1
        out.writeString(id)
        if (isViewableOnCpe != null) {
            out.writeInt(nonNullBytes)
            out.writeInt(if (isViewableOnCpe) 1 else 0)
        }
        else {
            out.writeInt(0)
        }
        if (products != null) {
            out.writeInt(nonNullBytes)
            products.writeToParcel(out, 0)
        }
        else {
            out.writeInt(0)
        }
        if (coupons != null) {
            out.writeInt(nonNullBytes)
            coupons.writeToParcel(out, 0)
        }
        else {
            out.writeInt(0)
        }
        if (IsHD != null) {
            out.writeInt(nonNullBytes)
            out.writeInt(if (IsHD) 1 else 0)
        }
        else {
            out.writeInt(0)
        }
        if (isTstv != null) {
            out.writeInt(nonNullBytes)
            out.writeInt(if (isTstv) 1 else 0)
        }
        else {
            out.writeInt(0)
        }
        // Strings get no presence int because writeString encodes null itself. The reader reads
        // them straight from the same position.
        out.writeString(entitlementState)
        out.writeString(entitlementEnd)
        if (dubbedLanguages != null) {
            out.writeInt(nonNullBytes)
            dubbedLanguages.writeToParcel(out, 0)
        }
        else {
            out.writeInt(0)
        }
        if (captionLanguages != null) {
            out.writeInt(nonNullBytes)
            captionLanguages.writeToParcel(out, 0)
        }
        else {
            out.writeInt(0)
        }
        if (aliases != null) {
            out.writeInt(nonNullBytes)
            aliases.writeToParcel(out, 0)
        }
        else {
            out.writeInt(0)
        }
        if (tstvEvents != null) {
            out.writeInt(nonNullBytes)
            tstvEvents.writeToParcel(out, 0)
        }
        else {
            out.writeInt(0)
        }
    }

    /**
     * Android looks up CREATOR as a static field, which is why JvmField is needed on it.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = ContentCreator()
        const val AliasTypeBackOfficeId = "VodBackOfficeId"
    }
}

/**
 * Builds the Content with positional constructor arguments, so the read order must follow both the
 * constructor's parameter order and the order of writeToParcel.
 */
private class ContentCreator : Parcelable.Creator<Content> {
    override fun createFromParcel(p0: Parcel): Content {
        // For each nullable boolean, the first readInt is the presence flag and the second is the
        // value, so a written pair 1, 0 becomes false.
        return Content(
            p0.readString(),
            if (p0.readInt() != 0) p0.readInt() != 0 else null,  //boolean
            if (p0.readInt() != 0) ProductsResult.CREATOR.createFromParcel(p0) else null,
            if (p0.readInt() != 0) CouponList.CREATOR.createFromParcel(p0) else null,
            if (p0.readInt() != 0) p0.readInt() != 0 else null,  //boolean
            if (p0.readInt() != 0) p0.readInt() != 0 else null,  //boolean

            p0.readString(),
            p0.readString(),
            if (p0.readInt() != 0) parcelableCreator<DubbedLanguage>().createFromParcel(p0) else null,
            if (p0.readInt() != 0) CaptionLanguage.CREATOR.createFromParcel(p0) else null,
            if (p0.readInt() != 0) Aliases.CREATOR.createFromParcel(p0) else null,
            if (p0.readInt() != 0) TstvEventList.CREATOR.createFromParcel(p0) else null
        )
    }

    /**
     * Supplies a typed array of nulls for the Parcelable array machinery to fill.
     */
    override fun newArray(p0: Int): Array<Content?> {
        return arrayOfNulls(p0)
    }
}
