package com.jalvitra.shimi.comn.bean.forms

/**
 * A lip-sync template to make: the uploaded audio's URL, its title and content, and the singer's
 * sex ("Female" or "Male").
 */
class SingMakeForm(val audioUrl: String, val content: String, val title: String, val sexType: String)
