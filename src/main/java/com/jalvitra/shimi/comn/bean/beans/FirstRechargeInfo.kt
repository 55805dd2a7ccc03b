/*
 * Declares an empty class with no properties or behaviour.
 */
package com.jalvitra.shimi.comn.bean.beans

class FirstRechargeInfo
