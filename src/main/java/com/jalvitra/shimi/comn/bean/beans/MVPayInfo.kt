package com.jalvitra.shimi.comn.bean.beans

/**
 * The coins a music video's creation took, and the balance left.
 */
class MVPayInfo(var price: Long = 0, var balance: Long = 0)
