/*
 * Declares the client's HTTP POST endpoints for accounts, profile editing, login, payments,
 * dress-up items, tasks and reports as one Retrofit service interface. Each method pairs a path
 * with a request form sent as the body, and names the payload type that the response is decoded
 * into inside a generic Root wrapper. Most methods are suspend functions that return a nullable
 * Root, so callers run them from a coroutine and must null-check the result. Two methods,
 * queryLevelInfo and shareLog, instead return an RxJava 3 Observable. Methods keep no state and
 * need no call order; any order between calls, such as logging in before profile requests, is up
 * to the callers.
 */
package com.jalvitra.shimi.comn.net.services

import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.basic.Root
import com.jalvitra.shimi.comn.basic.VoidForm
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AccountBean
import com.jalvitra.shimi.comn.bean.beans.AgreementCirclePayInfo
import com.jalvitra.shimi.comn.bean.beans.AgreementData
import com.jalvitra.shimi.comn.bean.beans.AliAuthInfo
import com.jalvitra.shimi.comn.bean.beans.BagInfo
import com.jalvitra.shimi.comn.bean.beans.BeansData
import com.jalvitra.shimi.comn.bean.beans.BindResultBean
import com.jalvitra.shimi.comn.bean.beans.ConstellationInfo
import com.jalvitra.shimi.comn.bean.beans.DemoUserLevelInfo
import com.jalvitra.shimi.comn.bean.beans.EditHomeTownBean
import com.jalvitra.shimi.comn.bean.beans.EditPagerInfo
import com.jalvitra.shimi.comn.bean.beans.EditProfessionBean
import com.jalvitra.shimi.comn.bean.beans.FigureBean
import com.jalvitra.shimi.comn.bean.beans.FirstRechargeInfo
import com.jalvitra.shimi.comn.bean.beans.GiftWallGroupInfo
import com.jalvitra.shimi.comn.bean.beans.GiftWallInfo
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.beans.InfoPerfection
import com.jalvitra.shimi.comn.bean.beans.InvoiceInfo
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.bean.beans.NewUserGiftBean
import com.jalvitra.shimi.comn.bean.beans.NicknameBean
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDress
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterPagerTab
import com.jalvitra.shimi.comn.bean.beans.OtherDressBean
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.PayWXResult
import com.jalvitra.shimi.comn.bean.beans.QuerySchoolBean
import com.jalvitra.shimi.comn.bean.beans.RechargeRespDto
import com.jalvitra.shimi.comn.bean.beans.RegPageInfo
import com.jalvitra.shimi.comn.bean.beans.SchoolBean
import com.jalvitra.shimi.comn.bean.beans.SealListBean
import com.jalvitra.shimi.comn.bean.beans.ShareResult
import com.jalvitra.shimi.comn.bean.beans.TagListBean
import com.jalvitra.shimi.comn.bean.beans.TaskHomeInfo
import com.jalvitra.shimi.comn.bean.beans.TaskListInfo
import com.jalvitra.shimi.comn.bean.beans.TaskType
import com.jalvitra.shimi.comn.bean.beans.UpdateSexBean
import com.jalvitra.shimi.comn.bean.beans.UserAuthInfo
import com.jalvitra.shimi.comn.bean.beans.UserDetailInfo
import com.jalvitra.shimi.comn.bean.beans.UserHeadChangeBean
import com.jalvitra.shimi.comn.bean.beans.UserLevelInfo
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.beans.UserSecurityInfo
import com.jalvitra.shimi.comn.bean.beans.UserWXInfo
import com.jalvitra.shimi.comn.bean.beans.VideoApplyInfo
import com.jalvitra.shimi.comn.bean.beans.VipCenterInfo
import com.jalvitra.shimi.comn.bean.beans.VoiceSignPointBean
import com.jalvitra.shimi.comn.bean.forms.AgreementResultForm
import com.jalvitra.shimi.comn.bean.forms.ApplyAuthForm
import com.jalvitra.shimi.comn.bean.forms.ApplyInvoiceForm
import com.jalvitra.shimi.comn.bean.forms.BeansForm
import com.jalvitra.shimi.comn.bean.forms.BindForm
import com.jalvitra.shimi.comn.bean.forms.BindPhoneForm
import com.jalvitra.shimi.comn.bean.forms.CheckProtocolForm
import com.jalvitra.shimi.comn.bean.forms.CityIdForm
import com.jalvitra.shimi.comn.bean.forms.ConstellationForm
import com.jalvitra.shimi.comn.bean.forms.CreateAccountForm
import com.jalvitra.shimi.comn.bean.forms.CultureUpdateForm
import com.jalvitra.shimi.comn.bean.forms.DestroyAccountForm
import com.jalvitra.shimi.comn.bean.forms.EmptyForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.GetValidCode
import com.jalvitra.shimi.comn.bean.forms.HomePagerForm
import com.jalvitra.shimi.comn.bean.forms.HomeTownVersionForm
import com.jalvitra.shimi.comn.bean.forms.InviteCompleteForm
import com.jalvitra.shimi.comn.bean.forms.LineStatusForm
import com.jalvitra.shimi.comn.bean.forms.LogIdsForm
import com.jalvitra.shimi.comn.bean.forms.MobileLoginForm
import com.jalvitra.shimi.comn.bean.forms.MobileQuickForm
import com.jalvitra.shimi.comn.bean.forms.NicknameForm
import com.jalvitra.shimi.comn.bean.forms.OrnamentCenterForm
import com.jalvitra.shimi.comn.bean.forms.PayAgreementForm
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.bean.forms.ReportForm
import com.jalvitra.shimi.comn.bean.forms.RevokeDestroyForm
import com.jalvitra.shimi.comn.bean.forms.SaveCoverForm
import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.bean.forms.SaveProfessionForm
import com.jalvitra.shimi.comn.bean.forms.SaveSchoolForm
import com.jalvitra.shimi.comn.bean.forms.SaveTeachVideoForm
import com.jalvitra.shimi.comn.bean.forms.SchoolForm
import com.jalvitra.shimi.comn.bean.forms.SexForm
import com.jalvitra.shimi.comn.bean.forms.ShareForm
import com.jalvitra.shimi.comn.bean.forms.SocialWishIdForm
import com.jalvitra.shimi.comn.bean.forms.StatusForm
import com.jalvitra.shimi.comn.bean.forms.TagsForm
import com.jalvitra.shimi.comn.bean.forms.UpdateInformationForm
import com.jalvitra.shimi.comn.bean.forms.UpdateSealStatusForm
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.bean.forms.UpdateVoiceForm
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.bean.forms.UserLevelForm
import com.jalvitra.shimi.comn.bean.forms.UserUpdateHeadForm
import com.jalvitra.shimi.comn.bean.forms.VipCenterForm
import com.jalvitra.shimi.comn.bean.forms.WeiXinForm
import com.jalvitra.shimi.comn.bean.forms.WxForm
import com.jalvitra.shimi.comn.database.table.Session

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime from these annotations, so queryLevelInfo and
 * shareLog only work if an RxJava 3 call adapter is registered on the Retrofit instance. The
 * declared return type decides how a response is parsed, which lets one path serve several shapes:
 * user/acct/data/update backs both updateUserInfoProcess and updateUserInfo, and
 * user/acct/data/updateCard backs both updateCard and updateCardWithSex. Every path is relative
 * except "/user/acct/data/initInfoBySex"; Retrofit resolves a path with a leading slash against
 * the host root, so that path drops any path segment carried in the base URL.
 */
interface UserApi {
    /**
     * Paths here are resolved against the Retrofit base URL, and the form object is turned into
     * the request body by the registered converter. For a suspend method like this one, Retrofit
     * throws HttpException on a non-2xx status and rethrows network or parsing failures. A call
     * that completes normally still returns a nullable Root, so callers need both a try/catch and
     * a null check before reading it.
     */
    @POST("user/acct/data/checkNickName")
    suspend fun checkNickName(@Body nicknameForm: NicknameForm): Root<VoidResult>?

    @POST("user/acct/data/saveHideLocation")
    suspend fun saveHideLocation(@Body statusForm: StatusForm): Root<VoidResult>?

    @POST("user/shiMi/login")
    suspend fun shiMiLogin(@Body session: Session): Root<JSONObject>?

    @POST("user/acct/login/mobileQuick")
    suspend fun mobileQuickLogin(@Body mobileQuickLogin: MobileQuickForm): Root<Session>?

    @POST("user/acct/data/hideLocation")
    suspend fun hideLocation(@Body form: EmptyForm = EmptyForm()): Root<StatusForm>?

    @POST("user/acct/data/initFigure")
    suspend fun initFigure(@Body form: EmptyForm = EmptyForm()): Root<FigureBean>?

    @POST("user/acct/data/updateCover")
    suspend fun updateCover(@Body form: SaveCoverForm): Root<UserProcessBean>?

    @POST("user/acct/login/getSmsCode")
    suspend fun getSmsCode(@Body form: GetValidCode): Root<JSONObject>?

    @POST("user/acct/data/update")
    suspend fun updateUserInfoProcess(@Body sex: UpdateUserInfoForm): Root<UserProcessBean>?

    @POST("user/acct/data/regPage")
    suspend fun getRegPageInfo(@Body form: VoidForm = VoidForm()): Root<RegPageInfo>?

    @POST("user/acct/login/alipayAuthInfo")
    suspend fun getAlipayAuthInfo(@Body form: EmptyForm = EmptyForm()): Root<AliAuthInfo>?

    @POST("user/welfare/firstChargeBag")
    suspend fun firstChargeBag(@Body form: EmptyForm = EmptyForm()): Root<FirstRechargeInfo>?

    @POST("user/acct/data/wish")
    suspend fun socialWish(@Body form: SocialWishIdForm): Root<VoidResult>?

    @POST("user/acct/info/changeMobile")
    suspend fun changeMobile(@Body bean: BindPhoneForm): Root<VoidResult>?

    @POST("user/pay/recharge/vip")
    suspend fun rechargeVip(@Body vipRechargeForm: VipCenterForm): Root<VipCenterInfo>?

    @POST("user/acct/data/updateHeadPic")
    suspend fun updateHeadPic(@Body userHeadUpdateForm: UserUpdateHeadForm): Root<UserHeadChangeBean>?

    @POST("user/acct/login/mobile")
    suspend fun mobileLogin(@Body form: MobileLoginForm): Root<Session>?

    @POST("user/acct/data/getCityCulture")
    suspend fun getCityCulture(@Body params: CityIdForm): Root<EditHomeTownBean>?

    @POST("user/acct/sub/list")
    suspend fun subList(@Body form: EmptyForm = EmptyForm()): Root<AccountBean>?

    @POST("user/acct/info/myInfo")
    suspend fun queryUserDetailInfo(@Body form: EmptyForm = EmptyForm()): Root<UserDetailInfo>?

    @POST("user/acct/data/update")
    suspend fun updateUserInfo(@Body form: UpdateUserInfoForm): Root<VoidResult>?

    @POST("user/welfare/newUserBag")
    suspend fun newUserBag(@Body form: EmptyForm = EmptyForm()): Root<NewUserGiftBean>?

    @POST("user/acct/data/saveHomeTown")
    suspend fun saveHomeTown(@Body toTownBean: CultureUpdateForm): Root<UserProcessBean>?

    @POST("user/acct/info/bindMobile")
    suspend fun bindMobile(@Body bean: BindPhoneForm): Root<VoidResult>?

    @POST("user/dressup/type")
    suspend fun queryOrnamentCenterTabList(@Body form: VoidForm = VoidForm()): Root<OrnamentCenterPagerTab>?

    @POST("user/acct/info/badgeList")
    suspend fun queryBadgeList(@Body data: UserIdForm): Root<OtherDressBean>?

    @POST("user/acct/info/uniteWeixin")
    suspend fun unBindWeixin(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("user/acct/data/initInfo")
    suspend fun initInfo(@Body sex: UpdateInformationForm): Root<UpdateSexBean>?

    @POST("user/acct/login/subAccount")
    suspend fun subAccountLogin(@Body data: UserIdForm): Root<Session>?

    @POST("user/task/list")
    suspend fun queryTaskList(@Body taskType: TaskType): Root<TaskListInfo>?

    @POST("user/acct/data/initSchool")
    suspend fun initSchool(@Body form: EmptyForm = EmptyForm()): Root<SchoolBean>?

    @POST("user/invoiceApply/info")
    suspend fun queryInvoice(@Body form: VoidForm = VoidForm()): Root<InvoiceInfo>?

    @POST("user/acct/info/giftGroup")
    suspend fun queryGiftGroup(@Body userId: UserIdForm): Root<GiftWallGroupInfo>?

    @POST("user/acct/info/levelInfo")
    fun queryLevelInfo(@Body params: HashMap<String, String>): Observable<Root<DemoUserLevelInfo>>

    @POST("user/app/security")
    suspend fun security(@Body params: EmptyForm = EmptyForm()): Root<UserSecurityInfo>?

    @POST("user/task/saveTeachVideo")
    suspend fun saveTeachVideo(@Body form: SaveTeachVideoForm): Root<VoidResult>?

    @POST("user/acct/data/initHomeTown")
    suspend fun initHomeTown(@Body version: HomeTownVersionForm): Root<EditHomeTownBean>?

    @POST("user/acct/info/giftWall")
    suspend fun queryGiftWall(@Body userId: UserIdForm): Root<GiftWallInfo>?

    @POST("social/friend/relation/reportTypeList")
    suspend fun queryReportTypeList(): Root<ArrayList<ManagerInfo>>?

    @POST("user/pay/recharge/info")
    suspend fun rechargeInfo(@Body form: EmptyForm = EmptyForm()): Root<RechargeRespDto>?

    @POST("user/acct/info/inviteComplete")
    suspend fun inviteComplete(@Body form: InviteCompleteForm): Root<VoidResult>?

    @POST("social/ai/report/create")
    suspend fun createReport(@Body reportTask: ReportForm): Root<VoidResult>?

    @POST("user/acct/info/homePage")
    suspend fun homePage(@Body userId: HomePagerForm): Root<HomePageInfo>?

    @POST("user/acct/info/editBasic")
    suspend fun editBasic(@Body form: EmptyForm = EmptyForm()): Root<EditPagerInfo>?

    @POST("user/acct/login/checkDestroy")
    suspend fun checkDestroy(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/welfare/receiveNewUserBag")
    suspend fun receiveNewUserBag(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/dressup/info")
    suspend fun queryDressInfo(@Body form: OrnamentCenterForm): Root<OrnamentCenterDress>?

    @POST("user/acct/info/agreement")
    suspend fun saveAgreement(@Body form: AgreementResultForm): Root<VoidResult>?

    @POST("user/pay/recharge/vip/cyclePay")
    suspend fun cyclePay(@Body form: PayAgreementForm): Root<AgreementCirclePayInfo>?

    @POST("user/acct/info/checkToAnchor")
    suspend fun checkToAnchor(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/pay/recharge/order")
    suspend fun createRechargeOrder(@Body form: PayForm): Root<PayResultInfo>?

    @POST("user/acct/login/destroyAccount")
    suspend fun destroyAccount(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/acct/data/saveSchool")
    suspend fun saveSchool(@Body schoolForm: SaveSchoolForm): Root<UserProcessBean>?

    @POST("user/acct/login/logout")
    suspend fun logout(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/share/shareLog")
    fun shareLog(@Body form: ShareForm): Observable<Root<ShareResult>>

    /**
     * checkProtocol sends a CheckProtocolForm and reads back AgreementData, while saveAgreement
     * posts an AgreementResultForm to a different path, user/acct/info/agreement. shareLog, just
     * above, is the second Observable-based method and follows the same subscribe-to-send rule as
     * queryLevelInfo. Some methods below have default bodies that carry data. For example,
     * getRandomNickName() with no argument always posts SexForm("Male"), so callers must pass
     * their own SexForm to get names for any other value.
     */
    @POST("user/acct/info/checkProtocol")
    suspend fun checkProtocol(@Body form: CheckProtocolForm): Root<AgreementData>?

    @POST("user/acct/data/updateWechat")
    suspend fun updateWechat(@Body form: WxForm): Root<VoidResult>?

    @POST("user/acct/data/getRandomNickName")
    suspend fun getRandomNickName(@Body form: SexForm = SexForm("Male")): Root<NicknameBean>?

    @POST("user/dressup/buy")
    suspend fun buyDress(@Body buyDress: OrnamentCenterForm): Root<VoidResult>?

    @POST("user/acct/info/updateSealStatus")
    suspend fun updateSealStatus(@Body status: UpdateSealStatusForm): Root<VoidResult>?

    @POST("user/acct/info/bindWeixin")
    suspend fun bindWeixin(@Body form: BindForm): Root<BindResultBean>?

    @POST("user/acct/card/constellation")
    suspend fun queryConstellation(@Body calendar: ConstellationForm): Root<ConstellationInfo>?

    @POST("user/acct/data/saveProfession")
    suspend fun saveProfession(@Body professionBean: SaveProfessionForm): Root<UserProcessBean>?

    @POST("user/acct/data/updateCard")
    suspend fun updateCard(@Body form: UpdateInformationForm): Root<VoidResult>?

    @POST("user/acct/data/saveLocation")
    suspend fun saveLocation(@Body location: SaveLocationForm): Root<VoidResult>?

    @POST("user/acct/auth/video")
    suspend fun authVideoInfo(@Body form: EmptyForm = EmptyForm()): Root<VideoApplyInfo>?

    @POST("user/acct/data/tagList")
    suspend fun tagList(@Body form: EmptyForm = EmptyForm()): Root<TagListBean>?

    @POST("user/invoiceApply/create")
    suspend fun createInvoice(@Body form: ApplyInvoiceForm): Root<VoidResult>?

    @POST("user/acct/data/checkRealName")
    suspend fun checkRealName(@Body form: EmptyForm = EmptyForm()): Root<VoidResult>?

    @POST("user/acct/info/onlineStatus")
    suspend fun updateOnlineStatus(@Body form: LineStatusForm): Root<VoidResult>?

    @POST("user/acct/data/initProfession")
    suspend fun initProfession(@Body form: EmptyForm = EmptyForm()): Root<EditProfessionBean>?

    @POST("user/dressup/equip")
    suspend fun equipDress(@Body form: OrnamentCenterForm): Root<VoidResult>?

    @POST("act/goldexpend/start")
    suspend fun goldExpend(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("user/acct/sub/create")
    suspend fun createSubAccount(@Body form: CreateAccountForm): Root<VoidResult>?

    @POST("user/acct/info/validateMobile")
    suspend fun validateMobile(@Body bean: BindPhoneForm): Root<VoidResult>?

    @POST("user/pay/recharge/recom")
    suspend fun rechargeRecommend(@Body form: BeansForm): Root<RechargeRespDto>?

    @POST("user/acct/data/getVoiceSignPoint")
    suspend fun getVoiceSignPoint(@Body form: EmptyForm = EmptyForm()): Root<VoiceSignPointBean>?

    @POST("user/acct/data/coverOrder")
    suspend fun coverOrder(@Body cover: LogIdsForm): Root<VoidResult>?

    @POST("user/acct/info/carList")
    suspend fun queryCarList(@Body userId: UserIdForm): Root<OtherDressBean>?

    @POST("user/acct/info/beans")
    suspend fun beans(@Body form: EmptyForm = EmptyForm()): Root<BeansData>?

    @POST("user/acct/data/updateVoice")
    suspend fun updateVoice(@Body form: UpdateVoiceForm): Root<InfoPerfection>?

    @POST("social/friend/relation/report")
    suspend fun createFriendReport(@Body reportTask: ReportForm): Root<VoidResult>?

    @POST("user/acct/login/revokeDestroy")
    suspend fun revokeDestroy(@Body form: RevokeDestroyForm): Root<VoidResult>?

    @POST("user/acct/auth/info")
    suspend fun authInfo(@Body form: EmptyForm = EmptyForm()): Root<UserAuthInfo>?

    @POST("user/acct/info/sealList")
    suspend fun sealList(@Body form: EmptyForm = EmptyForm()): Root<SealListBean>?

    @POST("user/acct/data/getSchool")
    suspend fun getSchool(@Body code: SchoolForm): Root<QuerySchoolBean>?

    @POST("user/acct/info/payForWechat")
    suspend fun payForWechat(@Body data: FriendIdForm): Root<PayWXResult>?

    @POST("user/task/homeV2")
    suspend fun queryTaskAll(@Body form: EmptyForm = EmptyForm()): Root<TaskHomeInfo>?

    @POST("user/acct/info/wechat")
    suspend fun queryWechatInfo(@Body userId: FriendIdForm): Root<UserWXInfo>?

    @POST("user/acct/info/uniteAlipay")
    suspend fun unBindAliPay(@Body form: VoidForm = VoidForm()): Root<VoidResult>?

    @POST("user/acct/info/bindAlipay")
    suspend fun bindAlipay(@Body form: BindForm): Root<BindResultBean>?

    @POST("/user/acct/data/initInfoBySex")
    suspend fun initInfoBySex(@Body sex: SexForm): Root<UpdateSexBean>?

    @POST("user/acct/data/updateCard")
    suspend fun updateCardWithSex(@Body form: UpdateInformationForm): Root<UpdateSexBean>?

    @POST("user/acct/data/updateTag")
    suspend fun updateTag(@Body form: TagsForm): Root<VoidResult>?

    @POST("user/acct/info/level")
    suspend fun queryUserLevel(@Body data: UserLevelForm): Root<UserLevelInfo>?

    @POST("user/pay/recharge/bagInfo")
    suspend fun bagInfo(@Body form: EmptyForm = EmptyForm()): Root<BagInfo>?

    @POST("user/acct/login/destroyAccountV1")
    suspend fun destroyAccountV1(@Body form: DestroyAccountForm): Root<VoidResult>?

    @POST("user/dressup/all")
    suspend fun queryAllDress(@Body form: OrnamentCenterForm): Root<OrnamentCenterDress>?

    @POST("user/acct/auth/apply")
    suspend fun applyAuth(@Body form: ApplyAuthForm): Root<VoidResult>?

    @POST("user/acct/login/weixin")
    suspend fun weixinLogin(@Body weixin: WeiXinForm): Root<Session>?
}
