/*
 * Builds ARouter route paths as compile-time strings, each joined from a leading slash, a private
 * module name, a private kind segment and a page name. Because every part is a const val, each
 * result is itself a constant and can be written into a route annotation as well as passed to
 * navigation calls. The module name becomes the first path segment, which ARouter by default takes
 * as the route group, so routes built from one module share a group. ARouter looks paths up by
 * exact string, so a path here must match its registration character for character. Only the
 * finished paths are public; the building blocks stay private to this object.
 */
package com.jalvitra.shimi.comn.constant

/** ARouter路由常量对象 */
object RoutePaths {
    /**
     * Module names become the first path segment and are copied verbatim, case included, so paths
     * built from MODULE_AGORA begin with /AGORA while those from MODULE_APP begin with /app.
     */
    private const val MODULE_CORE = "core"
    private const val MODULE_APP = "app"
    private const val MODULE_COMMON_LY = "common_ly"
    private const val MODULE_MESSAGE = "message"
    private const val MODULE_AGORA = "AGORA"
    /**
     * Real-name routes, such as RealNameActivity and RealNameService, are built from this module
     * and so share the realname group.
     */
    private const val MODULE_REALNAME = "realname"
    private const val MODULE_MSA_SERVICE = "msa_service"
    /**
     * Both AD_TOP_ON_SERVICE and MAP_SERVICE are built from this module, so they share the
     * top_on_ad group.
     */
    private const val MODULE_TOP_ON_AD = "top_on_ad"
    private const val MODULE_LINGMENG_SDK = "lingmeng_sdk"
    /**
     * Feeds the six routes under /record_music, from MAKE_SING_ACTIVITY to MY_LISTEN_ACTIVITY.
     */
    private const val MODULE_RECORD_MUSIC = "record_music"

    /**
     * Each kind segment carries its own leading slash, so joining a module and a segment needs no
     * extra separator: "app" + "/activity" gives "app/activity".
     */
    private const val ACTIVITY_SEGMENT = "/activity"
    private const val FRAGMENT_SEGMENT = "/fragment"
    /**
     * With MODULE_APP this segment builds "/app/service/AppCommonService", the last route in this
     * object.
     */
    private const val SERVICE_SEGMENT = "/service"

    /** 主页面 */
    const val MAIN_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/MAIN_ACTIVITY"

    /** 测试页面 */
    const val TEST_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/TestActivity"

    /** 登录 */
    const val LOGIN_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/LoginActivity"

    /** 欢迎页 */
    const val WELCOME_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/WelcomeActivity"

    const val MY_LISTEN_PARENT_FRAGMENT: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/MyListenParentFragment"

    /**
     * Core module plus activity segment resolves to "/core/activity/FateResultShareActivity", so
     * this route sits in the core group.
     */
    const val FATE_RESULT_SHARE_ACTIVITY: String = "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/FateResultShareActivity"

    /**
     * Resolves to "/app/activity/PhoneNumBindActivity", in the same app group as the login and
     * welcome routes.
     */
    const val PHONE_NUM_BIND_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/PhoneNumBindActivity"

    /** 阿里SDK播放页面 */
    const val ALI_PLAY_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/AliPlay"

    /**
     * Resolves to "/app/activity/AIHallActivity"; PageNames.AI_HALL is a separate string,
     * "AIHall", and is not this path.
     */
    const val AI_HALL_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/AIHallActivity"

    /**
     * Fragment routes swap in FRAGMENT_SEGMENT, giving "/core/fragment/EditFastReplyFragment"; the
     * line is wrapped only for width.
     */
    const val EDIT_FAST_REPLY_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/EditFastReplyFragment"

    const val SINGLE_INTIMATE_PRIVILEGE_FRAGMENT: String =
        "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/SingleIntimateprivilegeFragment"

    /**
     * Message module routes start with /message, so this resolves to
     * "/message/activity/FamilyPagerActivity".
     */
    const val FAMILY_PAGER_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/FamilyPagerActivity"

    const val RECOMMEND_TAB_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/RecommendTabActivity"

    /**
     * Resolves to "/app/activity/TeenagerActivity".
     */
    const val TEENAGER_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/TeenagerActivity"

    /**
     * The value is "/app/activity/EnvironmentConfigurationActivity", an app group route.
     */
    const val ENVIRONMENT_CONFIGURATION_ACTIVITY: String =
        "/" + MODULE_APP + ACTIVITY_SEGMENT + "/EnvironmentConfigurationActivity"

    /**
     * Resolves to "/message/fragment/EggResultFragment", a fragment route in the message group.
     */
    const val EGG_RESULT_FRAGMENT: String =
        "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/EggResultFragment"

    const val CIRCLE_DYNAMIC_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/CircleDynamicActivity"

    const val INVITE_SHARE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/InviteShareActivity"

    /**
     * Resolves to "/core/activity/LevelCenterActivity".
     */
    const val LEVEL_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/LevelCenterActivity"

    const val LEVEL_TAB_FRAGMENT: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/LevelTabFragment"

    /**
     * Resolves to "/message/fragment/PrivateSendGiftFragment"; SEND_GIFT_FRAGMENT is a different
     * path in the same group.
     */
    const val PRIVATE_SEND_GIFT_FRAGMENT: String =
        "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/PrivateSendGiftFragment"

    const val STRANGER_ACTIVITY: String = "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/StrangerActivity"

    const val GAME_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/GameCenterActivity"

    /**
     * Built from MODULE_AGORA, giving "/AGORA/activity/PhoneFinishActivity" in the group "AGORA",
     * upper case as written.
     */
    const val PHONE_FINISH_ACTIVITY: String =
        "/" + MODULE_AGORA + ACTIVITY_SEGMENT + "/PhoneFinishActivity"

    /**
     * Resolves to "/AGORA/activity/AIAudioCallActivity", alongside the other AGORA call pages.
     */
    const val AI_AUDIO_CALL_ACTIVITY: String =
        "/" + MODULE_AGORA + ACTIVITY_SEGMENT + "/AIAudioCallActivity"

    const val SHARE_COMMON_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/ShareCommonActivity"

    /**
     * Resolves to "/record_music/activity/MakeSingActivity"; the module name keeps its underscore
     * in the path.
     */
    const val MAKE_SING_ACTIVITY: String =
        "/" + MODULE_RECORD_MUSIC + ACTIVITY_SEGMENT + "/MakeSingActivity"

    const val RECORD_MUSIC_VIDEO_ACTIVITY: String =
        "/" + MODULE_RECORD_MUSIC + ACTIVITY_SEGMENT + "/RecordMusicVideoActivity"

    /**
     * Resolves to "/message/activity/PrivateConversationActivity"; it is unrelated to the
     * PageNames.CONVERSATION string.
     */
    const val PRIVATE_CONVERSATION_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/PrivateConversationActivity"

    const val UPDATE_SIGN_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/UpdateSignActivity"

    const val TAG_USER_PICS_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/TagUserPicsActivity"

    /**
     * Resolves to "/core/fragment/BalanceNotEnoughFragment".
     */
    const val BALANCE_NOT_ENOUGH_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/BalanceNotEnoughFragment"

    const val REPORT_DETAILS_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/ReportDetailsActivity"

    const val CATCH_BACK_DETAIL_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/CatchBackDetailActivity"

    const val REPORT_TAB_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/ReportTabFragment"

    const val MY_AUTHOR_SETUP_ACTIVITY: String =
        "/" + MODULE_APP + ACTIVITY_SEGMENT + "/MyAuthorSetupActivity"

    const val VIDEO_MATCH_SELECT_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/VideoMatchSelectActivity"

    const val FAMILY_CREATE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/FamilyCreateActivity"

    /**
     * Resolves to "/message/fragment/SendGiftFragment".
     */
    const val SEND_GIFT_FRAGMENT: String =
        "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/SendGiftFragment"

    /**
     * App module with the fragment segment gives "/app/fragment/SpreeGotDialogFragment".
     */
    const val SPREE_GOT_DIALOG_FRAGMENT: String =
        "/" + MODULE_APP + FRAGMENT_SEGMENT + "/SpreeGotDialogFragment"

    const val BIRD_DIALOG_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/BirdDialogFragment"

    const val HEAD_LINE_MSG_LIST_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/HeadLineMsgListFragment"

    const val PLAY_LISTEN_ACTIVITY: String =
        "/" + MODULE_APP + ACTIVITY_SEGMENT + "/PlayListenActivity"

    const val PAYMENT_RELATIONSHIP_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/PaymentRelationshipFragment"

    const val PLUM_FLOWER_ACTIVITY: String = "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/PlumFlowerActivity"

    /**
     * Service routes use SERVICE_SEGMENT, so this resolves to "/app/service/LoginAndShareService".
     */
    const val LOGIN_AND_SHARE_SERVICE: String =
        "/" + MODULE_APP + SERVICE_SEGMENT + "/LoginAndShareService"

    const val FIGURE_ACTIVITY: String = "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/FigureActivity"

    /** h5页面 */
    const val WEB_ACTIVITY_SM: String =
        "/" + MODULE_COMMON_LY + ACTIVITY_SEGMENT + "/WebActivity_sm"

    /**
     * Resolves to "/core/activity/RechargeMCoinActivity"; RECHARGE_CENTER_ACTIVITY is a separate
     * core path.
     */
    const val RECHARGE_M_COIN_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/RechargeMCoinActivity"

    const val BA_CALL_RECORDS_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/BACallRecordsActivity"

    /**
     * Resolves to "/message/fragment/PropFragment".
     */
    const val PROP_FRAGMENT: String = "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/PropFragment"

    /** 填写个人信息 */
    const val EDIT_INFO_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/EditInfoActivity"

    const val AUTH_TAG_PIC_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/AuthTagPicActivity"

    /**
     * The msa_service module and service segment give "/msa_service/service/MSAService", alone in
     * its group here.
     */
    const val MSA_SERVICE: String = "/" + MODULE_MSA_SERVICE + SERVICE_SEGMENT + "/MSAService"

    const val HOME_TOWN_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/HomeTownActivity"

    const val SYS_MSG_ACTIVITY: String = "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/SysMsgActivity"

    /**  实名引导弹窗 */
    const val REAL_NAME_DIALOG: String = "/" + MODULE_REALNAME + ACTIVITY_SEGMENT + "/RealNameDialog"

    const val BA_CALL_CONTACTS_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/BACallContactsActivity"

    /**
     * Resolves to "/realname/activity/RealHeadActivity"; FeatureTypes.REAL_HEAD is the separate
     * string "RealHead".
     */
    const val REAL_HEAD_ACTIVITY: String =
        "/" + MODULE_REALNAME + ACTIVITY_SEGMENT + "/RealHeadActivity"

    const val USER_CARD_SHARE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/UserCardShareActivity"

    /**
     * A fragment under the AGORA module, resolving to
     * "/AGORA/fragment/BeautySettingDialogFragment".
     */
    const val BEAUTY_SETTING_DIALOG_FRAGMENT: String =
        "/" + MODULE_AGORA + FRAGMENT_SEGMENT + "/BeautySettingDialogFragment"

    /**
     * Resolves to "/app/activity/ReportActivity"; the report center and report details pages sit
     * under /core instead.
     */
    const val REPORT_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/ReportActivity"

    const val CONTACTS_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/ContactsActivity"

    const val FATE_CALCULATE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/FateCalculateActivity"

    const val FAMILY_LIST_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/FamilyListActivity"

    const val MAKE_LISTEN_ACTIVITY: String =
        "/" + MODULE_RECORD_MUSIC + ACTIVITY_SEGMENT + "/MakeListenActivity"

    const val HEART_BEAT_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/HeartBeatActivity"

    const val APPLY_INVOICE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/ApplyInvoiceActivity"

    /**
     * Resolves to "/message/activity/GroupConversationActivity".
     */
    const val GROUP_CONVERSATION_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/GroupConversationActivity"

    const val PLAYER_SETTING_ACTIVITY: String =
        "/" + MODULE_APP + ACTIVITY_SEGMENT + "/PlayerSettingActivity"

    const val MESSAGE_SETTING_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/MessageSettingActivity"

    /**
     * Resolves to "/AGORA/activity/PhoneCallActivity".
     */
    const val PHONE_CALL_ACTIVITY: String =
        "/" + MODULE_AGORA + ACTIVITY_SEGMENT + "/PhoneCallActivity"

    const val QUICK_VOICE_MANAGER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/QuickVoiceManagerActivity"

    const val VIDEO_MATCH_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/VideoMatchActivity"

    const val DYNAMIC_DETAIL_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/DynamicDetailActivity"

    const val PUBLISH_STATE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/PublishStateActivity"

    const val SCHOOL_ACTIVITY: String = "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/SchoolActivity"

    /**
     * Resolves to "/AGORA/activity/PreviewActivity".
     */
    const val PREVIEW_ACTIVITY: String = "/" + MODULE_AGORA + ACTIVITY_SEGMENT + "/PreviewActivity"

    const val FAMILY_SQUARE_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/FamilySquareActivity"

    const val TAG_PICS_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/TagPicsActivity"

    /** 匿名话语界面 */
    const val ANONYMOUS_VOICE_ACTIVITY: String =
        "/" + MODULE_AGORA + ACTIVITY_SEGMENT + "/AnonymousVoiceActivity"

    /**
     * Resolves to "/record_music/activity/MVPlayerActivity"; PLAYER_ACTIVITY is a different path
     * under /core.
     */
    const val MV_PLAYER_ACTIVITY: String =
        "/" + MODULE_RECORD_MUSIC + ACTIVITY_SEGMENT + "/MVPlayerActivity"

    const val LISTEN_HISTORY_ACTIVITY: String =
        "/" + MODULE_APP + ACTIVITY_SEGMENT + "/ListenHistoryActivity"

    const val USEFUL_WORD_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/UsefulWordActivity"

    const val VIP_CENTER_DIALOG_FRAGMENT: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/VipCenterDialogFragment"

    const val MY_TAGS_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/MyTagsActivity"

    const val REPORT_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/ReportCenterActivity"

    const val PUBLISH_VIDEO_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/PublishVideoActivity"

    const val LE_YUAN_BIRD_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/LeYuanBirdActivity"

    const val VOICE_SIGN_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/VoiceSignActivity"

    const val PROFESSION_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/ProfessionActivity"

    /**
     * Uses the fragment segment, giving "/message/fragment/QuickVoiceSendDialog".
     */
    const val QUICK_VOICE_SEND_DIALOG: String =
        "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/QuickVoiceSendDialog"

    const val RECHARGE_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/RechargeCenterActivity"

    /**
     * Resolves to "/realname/activity/RealCenterActivity".
     */
    const val REAL_CENTER_ACTIVITY: String =
        "/" + MODULE_REALNAME + ACTIVITY_SEGMENT + "/RealCenterActivity"

    const val WITHDRAW_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/WithdrawActivity"

    const val UPDATE_NICKNAME_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/UpdateNicknameActivity"

    const val RED_PACKET_RAIN_SET_DIALOG: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/RedPacketRainSetDialog"

    const val PLAYER_ACTIVITY: String = "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/PlayerActivity"

    const val UPDATE_BIRTHDAY_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/UpdateBirthdayActivity"

    /**
     * Resolves to "/realname/activity/RealNameActivity".
     */
    const val REAL_NAME_ACTIVITY: String =
        "/" + MODULE_REALNAME + ACTIVITY_SEGMENT + "/RealNameActivity"

    /**
     * Same realname group as the activity above, but with the service segment:
     * "/realname/service/RealNameService".
     */
    const val REAL_NAME_SERVICE: String =
        "/" + MODULE_REALNAME + SERVICE_SEGMENT + "/RealNameService"

    /**
     * Resolves to "/message/fragment/MessageFragment".
     */
    const val MESSAGE_FRAGMENT: String =
        "/" + MODULE_MESSAGE + FRAGMENT_SEGMENT + "/MessageFragment"

    const val MY_SING_ACTIVITY: String =
        "/" + MODULE_RECORD_MUSIC + ACTIVITY_SEGMENT + "/MySingActivity"

    const val PIC_CONTENT_ACTIVITY: String =
        "/" + MODULE_MESSAGE + ACTIVITY_SEGMENT + "/PicContentActivity"

    const val DYNAMIC_ACTIVITY: String = "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/DynamicActivity"

    const val FATE_QUICK_MATCH_FRAGMENT: String =
        "/" + MODULE_APP + FRAGMENT_SEGMENT + "/FateQuickMatchFragment"

    const val HOME_PAGE_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/HomePageActivity"

    const val ORNAMENT_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/OrnamentCenterActivity"

    /** 任务中心 */
    const val TASK_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/TaskCenterActivity"

    const val MY_LISTEN_ACTIVITY: String =
        "/" + MODULE_RECORD_MUSIC + ACTIVITY_SEGMENT + "/MyListenActivity"

    /**
     * Resolves to "/app/activity/Theater"; the page name carries no Activity suffix, and lookups
     * must use it as written.
     */
    const val THEATER_ACTIVITY: String = "/" + MODULE_APP + ACTIVITY_SEGMENT + "/Theater"

    const val FIRST_RECHARGE_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/FirstRechargeFragment"

    /**
     * Resolves to "/top_on_ad/service/AdTopOnService".
     */
    const val AD_TOP_ON_SERVICE: String =
        "/" + MODULE_TOP_ON_AD + SERVICE_SEGMENT + "/AdTopOnService"

    const val VIP_CENTER_ACTIVITY: String =
        "/" + MODULE_CORE + ACTIVITY_SEGMENT + "/VipCenterActivity"

    /**
     * Resolves to "/top_on_ad/service/MapService", in the same group as AD_TOP_ON_SERVICE.
     */
    const val MAP_SERVICE: String = "/" + MODULE_TOP_ON_AD + SERVICE_SEGMENT + "/MapService"

    /**
     * Resolves to "/lingmeng_sdk/service/LingMengLiveSdkService".
     */
    const val LING_MENG_LIVE_SDK_SERVICE: String =
        "/" + MODULE_LINGMENG_SDK + SERVICE_SEGMENT + "/LingMengLiveSdkService"

    /**
     * Resolves to "/core/fragment/GiftBagRechargeFragment".
     */
    const val GIFT_BAG_RECHARGE_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/GiftBagRechargeFragment"

    const val RECHARGE_FAST_DIALOG_FRAGMENT: String =
        "/" + MODULE_CORE + FRAGMENT_SEGMENT + "/RechargeFastDialogFragment"

    /**
     * Resolves to "/app/activity/SealListActivity".
     */
    const val SEAL_LIST_ACTIVITY: String =
        "/" + MODULE_APP + ACTIVITY_SEGMENT + "/SealListActivity"

    /** 基础服务接口 */
    const val APP_COMMON_SERVICE: String =
        "/" + MODULE_APP + SERVICE_SEGMENT + "/AppCommonService"

}
