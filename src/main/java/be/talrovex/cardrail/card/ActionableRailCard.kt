/*
 * Rail card with a title, a description and a logo from a drawable resource, looked up in
 * initViews, which must run before the setters.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ViewIds

class ActionableRailCard constructor(context: Context, attrs: AttributeSet) :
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

    /**
     * icon must be a drawable resource id; an id with no resource makes getDrawable throw.
     */
    fun setImageLogo(icon: Int) {
        imageLogo.setImageDrawable(ContextCompat.getDrawable(context, icon))
    }

    fun setTitle(title: String) {
        this.title.text = title
    }
}
