/*
 * A form pairing a Long program id with a Long user id.
 */
package com.jalvitra.shimi.comn.bean.forms

class UserProgramForm(val programId: Long, val userId: Long)
