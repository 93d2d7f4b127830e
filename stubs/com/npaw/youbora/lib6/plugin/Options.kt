// Stand-in for Youbora's Options (the NPAW analytics library is not served; nothing is sent): the view options of a plugin (account, content title, live flag); read from a Bundle.
package com.npaw.youbora.lib6.plugin

import android.os.Bundle

class Options(bundle: Bundle? = null) {
    var accountCode: String? = bundle?.getString("accountCode")
    var contentTitle: String? = bundle?.getString("contentTitle")
    var contentIsLive: Boolean? = bundle?.get("contentIsLive") as? Boolean
    val parameters: Bundle = Bundle(bundle ?: Bundle())
}
