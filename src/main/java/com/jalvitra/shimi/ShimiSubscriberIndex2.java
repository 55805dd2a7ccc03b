/*
 * Supplies EventBus with a prebuilt table of which classes receive which events, so registering
 * one of these classes need not scan its methods by reflection. A static block builds one
 * SimpleSubscriberInfo per subscriber class. Each lists handler method names, the event class each
 * takes and, where given, the delivery thread, priority and stickiness. putIndex files each entry
 * in a map keyed by the subscriber class. EventBus, once given an instance of this index, calls
 * getSubscriberInfo with the class being registered and gets that entry back, or null.
 */
package com.jalvitra.shimi;

import com.abc.hnmenglong.jiai.core.ui.homepage.GAHomePageActivity;
import com.abc.hnmenglong.jiai.core.ui.main.dynamic_square.GADynamicTabFragment;
import com.abc.hnmenglong.jiai.core.ui.message.GAMessageFragment;
import com.abc.hnmenglong.jiai.core.ui.recharge.SERechargeCenterActivity;
import com.abc.hnmenglong.jiai.core.ui.vip.GAVipCenterActivity;
import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult;
import com.jalvitra.shimi.comn.bean.beans.ProfessionInfo;
import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent;
import com.jalvitra.shimi.comn.bean.beans.SchoolInfo;
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean;
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean;
import com.jalvitra.shimi.comn.bean.beans.WxInfoBean;
import com.jalvitra.shimi.comn.bean.events.AliAuthCodeEvent;
import com.jalvitra.shimi.comn.bean.events.AnnouncementBean;
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent;
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshUserInfo;
import com.jalvitra.shimi.comn.bean.events.DisbandFamilyEvent;
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent;
import com.jalvitra.shimi.comn.bean.events.LoginEvent;
import com.jalvitra.shimi.comn.bean.events.PayResultEvent;
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent;
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult;
import com.jalvitra.shimi.comn.bean.events.RedPacketBean;
import com.jalvitra.shimi.comn.bean.events.RefreshAupStrikeUpEvent;
import com.jalvitra.shimi.comn.bean.events.RefreshVoiceCardEvent;
import com.jalvitra.shimi.comn.bean.events.RongConnectEvent;
import com.jalvitra.shimi.comn.bean.events.ShareSuccessEvent;
import com.jalvitra.shimi.comn.bean.events.StartRedEnvelopeRainGame;
import com.jalvitra.shimi.comn.bean.events.WeiXinCodeEvent;
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm;
import com.jalvitra.shimi.core.ui.dialog.GameHallDialog;
import com.jalvitra.shimi.core.ui.dialog.GuardListFragment;
import com.jalvitra.shimi.core.ui.game.GameHallActivity;
import com.jalvitra.shimi.core.ui.homepage.EditInfoActivity;
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity;
import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicTabFragment;
import com.jalvitra.shimi.core.ui.message.activity.FamilyPagerActivity;
import com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity;
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity;
import com.jalvitra.shimi.core.ui.message.activity.SubAccountMessageActivity;
import com.jalvitra.shimi.core.ui.message.fragment.MessageFragment;
import com.jalvitra.shimi.core.ui.message.fragment.SendGiftFragment;
import com.jalvitra.shimi.core.ui.message.fragment.family.FamilyNoticeFragment;
import com.jalvitra.shimi.core.ui.recharge.FirstRechargeFragment;
import com.jalvitra.shimi.core.ui.recharge.RechargeCenterActivity;
import com.jalvitra.shimi.core.ui.recharge.RechargeCenterViewModel;
import com.jalvitra.shimi.core.ui.recharge.RechargeFastDialogFragment;
import com.jalvitra.shimi.core.ui.recharge.RechargeMCoinFragment;
import com.jalvitra.shimi.core.ui.vip.VipCenterActivity;
import com.jalvitra.shimi.core.ui.vip.VipCenterDialogFragment;
import com.jalvitra.shimi.core.ui.withdraw.WithdrawActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Instances carry no fields of their own; all of them answer from the one static map, so any
 * instance gives the same answers.
 */
public class ShimiSubscriberIndex2 implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. A second entry for the same class would replace the
     * first, since putIndex does a plain put; each class appears once in the static block.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because writes happen only inside this static initializer,
        // which the JVM runs once before the class is used; later calls only read.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus carry on to the superclass when collecting handlers. An
        // entry without a ThreadMode, like receiveOpenGuard here, gets the EventBus default
        // POSTING mode, so the handler runs on whichever thread posted the OpenGuardResult rather
        // than on the main thread.
        putIndex(new SimpleSubscriberInfo(GuardListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveOpenGuard", OpenGuardResult.class),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeFastDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // EventBus looks up each named method on the class by this string and event type when the
        // class registers. Renaming a handler, or changing its parameter type, without editing the
        // matching string here makes registration fail. MAIN delivers the event on the Android
        // main thread.
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChatRoom", ChatRoomRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        // If this dialog fragment and a recharge or VIP screen are both registered when a payment
        // result is posted, each handler runs once for that one event.
        putIndex(new SimpleSubscriberInfo(VipCenterDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GADynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
        }));

        // Six handlers are registered here. A single posted UserUpLevelBean also reaches
        // SendGiftFragment and PrivateConversationActivity if they are registered at that moment,
        // since EventBus delivers each event to every registered subscriber of its type.
        putIndex(new SimpleSubscriberInfo(GroupConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quitFamily", QuitFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("disbandFamily", RemoveFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshUserInfo", ChatRoomRefreshUserInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("redPacket", RedPacketBean.class, ThreadMode.MAIN),
        }));

        // Mixes delivery modes: receiveImagePosition runs on the main thread, while
        // receiveOpenGuard, given no mode, runs on the posting thread.
        putIndex(new SimpleSubscriberInfo(HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveOpenGuard", OpenGuardResult.class),
        }));

        // Same handler set as MessageFragment. Because lookup is by exact class, each class needs
        // its own entry even when the handlers match.
        putIndex(new SimpleSubscriberInfo(GAMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshChatRoom", ChatRoomRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("loginChange", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAupStrikeUpEvent", RefreshAupStrikeUpEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeMCoinFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccess", ShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveLoginCode", LoginEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FamilyNoticeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("announcementChange", AnnouncementBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GameHallDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SendGiftFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GAHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveImagePosition", ImagePositionEvent.class, ThreadMode.MAIN),
        }));

        // RPVerifyResult is also taken by PrivateConversationActivity's realNameChange, so one
        // post reaches both classes when both are registered.
        putIndex(new SimpleSubscriberInfo(GameHallActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveRP", RPVerifyResult.class, ThreadMode.MAIN),
        }));

        // The five-argument form sets priority 0 and sticky true. Sticky means that on
        // registration EventBus at once hands loginEvent the most recent LoginEvent posted with
        // postSticky, if there is one, instead of waiting for the next post. The other LoginEvent
        // subscribers in this table are not sticky and see only later posts.
        putIndex(new SimpleSubscriberInfo(SubAccountMessageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginEvent", LoginEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // QuitFamilyEvent is shared with GroupConversationActivity. This disbandFamily takes
        // DisbandFamilyEvent, whereas the one there takes RemoveFamilyEvent, so the two classes
        // react to different posts despite the shared method name.
        putIndex(new SimpleSubscriberInfo(FamilyPagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quitFamily", QuitFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("disbandFamily", DisbandFamilyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SERechargeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WithdrawActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveWeiXinCode", WeiXinCodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveAliCode", AliAuthCodeEvent.class, ThreadMode.MAIN),
        }));

        // PayResultEvent has the most subscribers in this table, twelve entries. One payment
        // result is delivered on the main thread to every one of them that is registered at the
        // time, this view model included.
        putIndex(new SimpleSubscriberInfo(RechargeCenterViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FirstRechargeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Five different event types feed one activity. Each is matched by its own parameter type,
        // so the order of entries in this array does not decide which handler receives which
        // event.
        putIndex(new SimpleSubscriberInfo(EditInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userInfoUpdate", UpdateUserInfoForm.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("userProcessChange", UserProcessBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("schoolChange", SchoolInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("professChange", ProfessionInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateWxSuccess", WxInfoBean.class, ThreadMode.MAIN),
        }));

        // StartRedEnvelopeRainGame and RefreshVoiceCardEvent have no other subscriber in this
        // table, so posting either one reaches only this activity among the indexed classes.
        putIndex(new SimpleSubscriberInfo(PrivateConversationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("startRedEnvelopeRainGame", StartRedEnvelopeRainGame.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshVoiceCard", RefreshVoiceCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("levelUp", UserUpLevelBean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("realNameChange", RPVerifyResult.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GAVipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // Last entry. A new subscriber class needs its own putIndex call inside this block;
        // otherwise getSubscriberInfo returns null for it.
        putIndex(new SimpleSubscriberInfo(VipCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Uses the class reported by the info object itself as the key, so a key and its entry always
     * name the same class.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Exact-class lookup: a subclass of an indexed class gets null here unless it has its own
     * entry. On null, EventBus finds that class's handlers by reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches yield the map's value, so an unindexed class simply gets null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
