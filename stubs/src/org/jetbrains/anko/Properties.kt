package org.jetbrains.anko

import android.view.View
import android.widget.TextView

/* Stand-in for Anko's view properties (org.jetbrains.anko; not served). */

/** The text colour (an ARGB colour, not a resource id). */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Sets the background from a drawable or colour resource; it can only be set. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(value) = setBackgroundResource(value)
