/*
 * A form carrying a single Int video id, fixed at construction.
 */
package com.jalvitra.shimi.comn.bean.forms

class MVShareForm(val videoId: Int)
