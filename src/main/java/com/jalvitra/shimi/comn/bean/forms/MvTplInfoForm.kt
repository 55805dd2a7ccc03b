package com.jalvitra.shimi.comn.bean.forms

/**
 * A template to load; sexId (1 female, 2 male) asks for that version first, 0 for the server's
 * choice.
 */
class MvTplInfoForm(val tplId: Int, val sexId: Int = 0)
