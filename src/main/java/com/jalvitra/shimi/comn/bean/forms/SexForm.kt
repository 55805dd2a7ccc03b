/*
 * A form carrying one sex string, fixed once at construction.
 */
package com.jalvitra.shimi.comn.bean.forms

class SexForm(val sex: String)
