/*
 * Displays one main image inside the card, sizes the card and its image area, and loads the image
 * with Glide using a placeholder chosen from a hash key. verticalPicture selects a vertical or a
 * non-vertical placeholder; subclasses that need the other kind set it after calling
 * super.initViews.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.ViewIds
import app.artwork.util.ArtworkHelper
import app.extensions.setHeightWidth
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * card showing a main picture, vertical or not
 */
open class Picture34RailCard : GiftCard
{
    /**
     * set for different height.
     */
    protected var verticalPicture : Boolean? = null
    private lateinit var mainImage : ImageView
    private var imageLayout : View? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    /**
     * resizes the card, the image layout width is 9/16 of the height
     */
    fun resize(width : Int, height : Int)
    {
        this.setHeightWidth(width, height)
        rootLayout?.setHeightWidth(width, height)
        cardView?.setHeightWidth(width, height)
        // The integer division happens first: a height of 410 gives 410 / 16 = 25, then 225,
        // slightly under 9/16 of 410.
        imageLayout?.setHeightWidth(height / 16 * 9, height)
    }

    /**
     * loads the picture, the placeholder is picked from the hash key
     */
    fun loadImage(url : String, hashKey : Int)
    {
        if (!ArtworkHelper.isContextAlive(context))
            return
        val image = mainImage
        // The result is always between 1 and 6; for example, hashKey -7 gives -7 % 6 = -1, abs 1,
        // so index 2.
        val placeholderIndex = Math.abs(hashKey % 6) + 1
        val request = Glide.with(context).load(ArtworkHelper.buildImageUrl(url))
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
        // A null verticalPicture counts as not vertical.
        request.placeholder(ArtworkHelper.getPlaceholderResId(verticalPicture == true, placeholderIndex))
        request.into(image)
    }

    val image : ImageView
        get() = mainImage

    override fun initViews()
    {
        super.initViews()
        verticalPicture = true
        mainImage = findViewById(ViewIds.main_image)
        imageLayout = findViewById(ViewIds.image_layout)
    }
}
