package kotlinx.android.synthetic.main.login_fragment_layout

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import be.vootvplus.app.R
import com.google.android.material.textfield.TextInputLayout
import miroria.voo.be.voo_mobile.widget.VooButton

// The views of the login form that LoginFragment and its error observers reach by id; the ones
// the code reaches with ?. may be missing from a layout variant.
val Fragment.root_layout: View? get() = view?.findViewById(R.id.root_layout)
val Fragment.icon_voo: ImageView? get() = view?.findViewById(R.id.icon_voo)
val Fragment.username_text_input_layout: TextInputLayout get() = requireView().findViewById(R.id.username_text_input_layout)
val Fragment.username_edit_text: EditText get() = requireView().findViewById(R.id.username_edit_text)
val Fragment.password_text_input_layout: TextInputLayout get() = requireView().findViewById(R.id.password_text_input_layout)
val Fragment.password_edit_text: EditText get() = requireView().findViewById(R.id.password_edit_text)
val Fragment.sign_in_button: VooButton get() = requireView().findViewById(R.id.sign_in_button)
val Fragment.login_help: TextView get() = requireView().findViewById(R.id.login_help)
val Fragment.register_button: TextView? get() = view?.findViewById(R.id.register_button)
val Fragment.my_voo_button: View? get() = view?.findViewById(R.id.my_voo_button)
