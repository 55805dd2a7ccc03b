package com.jalvitra.shimi.comn.constant

/**
 * The keys of the extras and arguments that screens and dialogs pass on; each is used by its name.
 */
enum class IntentParamKey {
    TYPE, BEAN, PROGRAM_ID, USER_ID, NICK_NAME, TITLE, CONTENT, IMAGE, URL, ID, VIDEO_ID
}
