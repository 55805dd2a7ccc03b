package com.jalvitra.shimi.comn.bean.forms

/**
 * A listen work to publish: its title, description, the uploaded cover's URL and the uploaded
 * audio's URL.
 */
class MakeListenForm(val title: String, val content: String, val pic: String, val audioUrl: String)
