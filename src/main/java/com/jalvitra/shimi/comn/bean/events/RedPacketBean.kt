/*
 * Declares a class with no members, so it carries no data.
 */
package com.jalvitra.shimi.comn.bean.events

class RedPacketBean
