/*
 * A form carrying a single Int offset, fixed at construction.
 */
package com.jalvitra.shimi.comn.bean.forms

class OffsetForm(val offset: Int)
