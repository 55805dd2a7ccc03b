/*
 * A form carrying a single Int id, fixed at construction.
 */
package com.jalvitra.shimi.comn.bean.forms

class SingDownloadForm(val id: Int)
