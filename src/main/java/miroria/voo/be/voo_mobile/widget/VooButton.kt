/*
 * Wraps a styled Button and a looping Lottie loading animation in a ViewAnimator, so the view can
 * switch between the button and a spinner of the same size. The constructor reads the XML
 * attributes and passes them to configureButton. configureButton rebuilds the animator's children,
 * putting the button at index 0 and, once the button's size is known, the animation at index 1.
 * showButton and showLoading switch between those two indexes. setTvButton rebuilds everything
 * with a TV style while keeping the current text and text size.
 */
package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ViewAnimator
import app.view.animation.dpToPixels
import be.vootvplus.app.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import androidx.core.view.ViewCompat
import be.vootvplus.app.R.styleable as StyleableAttrs
class VooButton : FrameLayout {

    /**
     * Set only by configureButton; every method here except setButtonText assumes it has been
     * initialized.
     */
    private lateinit var button: Button

    /**
     * Child 0 holds the button and child 1 the loading animation, which may be added a layout pass
     * later than the button.
     */
    private val animator = ViewAnimator(context, null)

    /**
     * Called with the new focus state by the focus listener that the constructor installs.
     */
    var onFocusChanged: (Boolean) -> Unit = {}

    /**
     * With null attrs only the animator is added and button stays uninitialized until
     * configureButton is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(animator)
        attrs?.let {

            val typedArray = context.obtainStyledAttributes(it, StyleableAttrs.VooButton, 0, 0)

            typedArray?.let {
                // The styleable indexes used are 4 for the text, 5 for the text size, 0 for the
                // type, 2 for the scale, 3 for showing loading and 1 for the indicator color.
                val text = it.getString(4)

                val textSize =
                    it.getDimensionPixelSize(
                        5,
                        dpToPixels(14f).toInt()
                    )

                // Maps the type to a button style and a view alpha. Only type 1 is half
                // transparent, and unknown values fall back to the primary style at full alpha.
                val type = it.getInt(0, 0)
                val alpha: Float
                val style: Int = when (type) {
                    1 -> {
                        alpha = 0.5f
                        R.style.primary_button
                    }
                    2 -> {
                        alpha = 1f
                        R.style.inactive_button
                    }
                    3 -> {
                        alpha = 1f
                        R.style.tv_focusable_button
                    }
                    4 -> {
                        alpha = 1f
                        R.style.tv_inactive_button
                    }
                    5 -> {
                        alpha = 1f
                        R.style.primary_outline
                    }
                    else -> {
                        alpha = 1f
                        R.style.primary_button
                    }
                }

                val scale = it.getFloat(2, 1f)

                val showLoading = it.getBoolean(3, false)

                val loadingIndicatorColor = it.getColor(1, Color.WHITE)

                // Every value is read before recycling, because the TypedArray must not be used
                // afterwards.
                it.recycle()

                // Without a text attribute no button is built here, and configureButton has to be
                // called by the owner.
                text?.let {
                    configureButton(
                        text,
                        textSize.toFloat(),
                        style,
                        alpha,
                        scale,
                        loadingIndicatorColor,
                        showLoading
                    )
                }
            }
        }

        // Copies the wrapper's focus onto the button's selected state so its style can react, then
        // notifies onFocusChanged.
        setOnFocusChangeListener { _, hasFocus ->
            button.isSelected = hasFocus
            this.onFocusChanged(hasFocus)
        }
    }

    fun showButton() {
        animator.displayedChild = 0
    }

    fun configureButton(
        text: String,
        textSize: Float,
        style: Int,
        alpha: Float,
        scale: Float,
        loadingIndicatorColor: Int,
        showLoading: Boolean
    ) {
        // Clearing the children first lets this method run again, as setTvButton does, without
        // stacking old buttons or animations.
        animator.removeAllViews()
        this.alpha = alpha

        // Wrapping the context in the style makes the new button pick up that style's attributes.
        // The text size is applied in pixels, matching the pixel value the constructor resolved.
        button = Button(ContextThemeWrapper(context, style), null, 0)
        button.text = text
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        animator.addView(button)

        // The animation must match the button's measured size. It is therefore built now only if
        // the button has already been laid out, and otherwise after the button's first layout.
        if (ViewCompat.isLaidOut(button) && !button.isLayoutRequested) {
            check(button is Button)
            val lottieAnimationView = LottieAnimationView(context)
            lottieAnimationView.layoutParams =
                LayoutParams(button.measuredWidth, button.measuredHeight)
            lottieAnimationView.setAnimation("VOO_Loading_indicator.json")
            lottieAnimationView.repeatCount = LottieDrawable.INFINITE
            lottieAnimationView.playAnimation()
            lottieAnimationView.scale = scale
            // White is the default and needs no filter. Any other color is applied to every layer
            // through the wildcard key path.
            if (loadingIndicatorColor != Color.WHITE) {
                lottieAnimationView.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    { SimpleColorFilter(loadingIndicatorColor) })
            }

            animator.addView(lottieAnimationView)
            if (showLoading) {
                showLoading()
            }
        } else {
            // The deferred path does the same work as the branch above once measured dimensions
            // exist.
            button.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so later layout changes do
                    // not add further animations.
                    v.removeOnLayoutChangeListener(this)

                    check(v is Button)
                    val lottieAnimationView = LottieAnimationView(context)
                    lottieAnimationView.layoutParams =
                        LayoutParams(v.measuredWidth, v.measuredHeight)
                    lottieAnimationView.setAnimation("VOO_Loading_indicator.json")
                    lottieAnimationView.repeatCount = LottieDrawable.INFINITE
                    lottieAnimationView.playAnimation()
                    lottieAnimationView.scale = scale
                    if (loadingIndicatorColor != Color.WHITE) {
                        lottieAnimationView.addValueCallback(
                            KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            { SimpleColorFilter(loadingIndicatorColor) })
                    }

                    animator.addView(lottieAnimationView)
                    // Loading can be shown only once child 1 exists, which is why this call comes
                    // after the animation is added.
                    if (showLoading) {
                        showLoading()
                    }
                }
            })
        }

        // Replaces any focus listener set earlier, including the constructor's, and only keeps the
        // selected state in sync.
        setOnFocusChangeListener { _, hasFocus ->
            button.isSelected = hasFocus
        }
    }

    fun showLoading() {
        // Child 1 is the animation, which may not exist until a layout pass after configureButton.
        animator.displayedChild = 1
    }

    fun setActive(isActive: Boolean) {
        // Inactive uses the same half-transparent alpha as type 1 in the constructor.
        alpha = if (isActive) 1f else 0.5f
    }

    fun setButtonText(text: String) {
        // Ignored until configureButton has created the button.
        if (::button.isInitialized) {
            button.text = text
        }
    }

    /**
     * Unlike setButtonText, this assumes the button already exists.
     */
    fun setText(text: String) {
        button.text = text
    }

    /**
     * Rebuilds with the current text and pixel text size, full alpha and scale, and no loading
     * shown. The indicator color 0 differs from WHITE, so a color filter is added.
     */
    fun setTvButton(focusable: Boolean) {
        configureButton(
            button.text.toString(),
            button.textSize,
            if (focusable) R.style.tv_focusable_button else R.style.tv_inactive_button,
            1f,
            1f,
            0,
            false
        )
    }
}
