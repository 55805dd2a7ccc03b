package com.jalvitra.shimi.comn.bean.beans

/**
 * The price of downloading a work, in coins ([beans]); 0 downloads at once.
 */
class SingDownloadBean {
    var beans: Int = 0
}
