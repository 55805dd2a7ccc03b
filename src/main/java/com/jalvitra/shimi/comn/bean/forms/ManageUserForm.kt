package com.jalvitra.shimi.comn.bean.forms

/**
 * A manage action on a user in a live room: the option's type and the chosen item's name.
 */
class ManageUserForm(val programId: Long, val userId: Long, val mangeType: String, val itemName: String)
