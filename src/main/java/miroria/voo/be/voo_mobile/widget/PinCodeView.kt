/*
 * A four-dot PIN indicator driven by an outside edit text: setEditText must be called before
 * clearPin, and from then on every text change runs onPinEntered. That method stores the text,
 * recolours the dots and, at exactly four characters, notifies the listener after a 300 ms delay.
 */
package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds

class PinCodeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var pinCode: String = ""
    private lateinit var editText: AppCompatEditText
    lateinit var view: View
    var pinCodeListener: PinCodeListener? = null
    init {
        view = LayoutInflater.from(context).inflate(R.layout.pin_code_widget_layout, this, true)

    }

    private fun updateIndicators() {
        // Dots are found by the tags "1" to "4"; with pinCode "12", dots 1 and 2 get pin_checked
        // and dots 3 and 4 get pin_unchecked.
        for (i in 1 .. 4) {
            findViewWithTag<View>(i.toString()).background = ContextCompat.getDrawable(context,
                    if (i <= pinCode.length) R.drawable.pin_checked else R.drawable.pin_unchecked)
        }
    }

    fun clearPin() {
        // Clearing the text already runs onPinEntered with an empty string through the watcher;
        // the next lines reset the state directly as well.
        editText.setText("")
        pinCode = ""
        updateIndicators()
    }

    fun setEditText(editText: AppCompatEditText) {
        this.editText = editText
        this.editText.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                onPinEntered(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    fun onPinEntered(pinCode: String) {
        if (findViewById<PinCodeView>(ViewIds.pin_code_view).visibility != View.VISIBLE) return
        if (pinCode != "") {
            pinCodeListener?.onPinCodeCleared()
        }

        this.pinCode = pinCode
        updateIndicators()

        if (pinCode.length == 4) {
            Handler().postDelayed(object: Runnable {
                override fun run() {
                    // Uses the parameter captured at posting time, so the PIN delivered is the one
                    // that reached four characters, even if the field changes during the delay.
                    pinCodeListener?.onPinCodeComplete(pinCode)
                }
            }, 300L)
        }
    }

    interface PinCodeListener {
        fun onPinCodeComplete(pinCode: String)
        fun onPinCodeCleared()
    }

}
