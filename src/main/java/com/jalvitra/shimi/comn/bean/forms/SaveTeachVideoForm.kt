/*
 * A form carrying a single Long video id, fixed at construction.
 */
package com.jalvitra.shimi.comn.bean.forms

class SaveTeachVideoForm(val videoId: Long)
