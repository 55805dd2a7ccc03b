package org.jetbrains.anko.sdk23.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/* Stand-in for Anko's listener helpers (org.jetbrains.anko:anko-sdk23-listeners; not served). */

/** Adds a TextWatcher whose handlers are set in [init], e.g. `afterTextChanged { }`. */
fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) {
    addTextChangedListener(__TextWatcher().apply(init))
}

class __TextWatcher : TextWatcher {
    private var afterTextChanged: ((Editable?) -> Unit)? = null

    fun afterTextChanged(listener: (Editable?) -> Unit) {
        afterTextChanged = listener
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
