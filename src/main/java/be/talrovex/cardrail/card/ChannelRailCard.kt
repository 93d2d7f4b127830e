/*
 * Rail card with a title, a description and a channel logo loaded from a URL with Glide. initViews
 * must run before the setters.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.ViewIds
import app.artwork.util.ArtworkHelper
import com.bumptech.glide.Glide

class ChannelRailCard constructor(context: Context, attrs: AttributeSet) :
    BaseRailCard(context, attrs) {
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var imageLogo: ImageView
    var deepLink: String? = null

    override fun initViews() {
        super.initViews()
        title = findViewById(ViewIds.title)
        description = findViewById(ViewIds.description)
        imageLogo = findViewById(ViewIds.image)
    }

    fun setDescription(description: String) {
        this.description.text = description
    }

    fun setImageLogo(url: String) {
        // Returns early when ArtworkHelper.isContextAlive reports false, so no Glide request is
        // started for that context.
        if (!ArtworkHelper.isContextAlive(context)) return
        
        val imageUrl = ArtworkHelper.buildImageUrl(url)
        
        // Glide loads asynchronously, so the logo appears after the request completes rather than
        // on return.
        Glide.with(context).load(imageUrl).into(imageLogo)
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

}
