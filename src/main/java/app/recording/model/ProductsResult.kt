/*
 * Holds a product search result that Moshi parses from the keys "resultCount" and "Product", and
 * moves it through a Parcel. writeToParcel writes a presence flag and the optional count, then the
 * list size and each ProductItem in turn. CREATOR reads the fields back in that exact order, so
 * the two methods must stay in step.
 */
package app.recording.model

import android.os.Parcel
import android.os.Parcelable
import app.model.ProductItem
import com.squareup.moshi.Json

data class ProductsResult(
        @field:Json(name = "resultCount")
        private val resultCount: Int? = null,
        @field:Json(name = "Product")
        val products: List<ProductItem>
): Parcelable{
        override fun describeContents(): Int{
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int){
                if (resultCount != null){
                        parcel.writeInt(1)
                        parcel.writeInt(resultCount)
                }else{
                        parcel.writeInt(0)
                }

                parcel.writeInt(products.size)
                products.forEach{
                        it.writeToParcel(parcel, 0)
                }
        }

        override fun toString(): String{
            return "Products(resultCount=$resultCount, products=$products)"
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProductsResult> = object : Parcelable.Creator<ProductsResult>{
                        override fun createFromParcel(parcel: Parcel): ProductsResult {

                                // The flag decides whether a second int follows: a parcel holding
                                // 1, 42 gives resultCount 42, while 0 gives null and consumes only
                                // one int.
                                val resultCount: Int? = if(parcel.readInt() != 0){
                                        parcel.readInt()
                                }else{
                                        null
                                }

                                val productSize = parcel.readInt()
                                val productArr = ArrayList<ProductItem>(productSize)

                                // Each ProductItem read must consume exactly what its
                                // writeToParcel wrote, or later items are read from the wrong
                                // position.
                                for (it in 1..productSize){
                                        productArr.add(ProductItem.CREATOR.createFromParcel(parcel))
                                }

                                return ProductsResult(resultCount = resultCount, products = productArr)
                        }

                        override fun newArray(size: Int): Array<ProductsResult?>{
                                return arrayOfNulls(size)
                        }
                }
        }
}
