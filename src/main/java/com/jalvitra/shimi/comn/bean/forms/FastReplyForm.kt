package com.jalvitra.shimi.comn.bean.forms

/**
 * A greeting template: its text to add, or its id to delete.
 */
class FastReplyForm(val content: String = "", val id: Long = 0)
