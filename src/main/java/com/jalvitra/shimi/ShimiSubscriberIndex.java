/*
 * Builds a fixed table, once when the class loads, that maps each listed subscriber class to its
 * event handlers: method name, event type and delivery thread. An EventBus given this index calls
 * getSubscriberInfo for each class it registers and reads the handlers from this table. The static
 * block fills the map through putSubscriberInfo; lookups only read it.
 */
package com.jalvitra.shimi;

import com.jalvitra.shimi.comn.base.dialog.CommonNoticeDialogFragment;
import com.jalvitra.shimi.comn.base.dialog.H5Fragment;
import com.jalvitra.shimi.comn.base.dialog.WebH5Fragment;
import com.jalvitra.shimi.comn.bean.events.AnimatorEvent;
import com.jalvitra.shimi.comn.bean.events.PayResultEvent;
import com.jalvitra.shimi.comn.bean.events.RHVerifyResult;
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult;
import com.jalvitra.shimi.comn.bean.events.RongConnectEvent;
import com.jalvitra.shimi.comn.message_dispatch.AnimatorMessageDispatcher;
import com.jalvitra.shimi.comn.viewmodel.MessageViewModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus subscriber index mapping subscriber classes to their event handler methods. */
public class ShimiSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact class, so a subclass gets no entry here unless it is listed itself.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

    static {

        // 动画派发
        putSubscriberInfo(new SimpleSubscriberInfo(AnimatorMessageDispatcher.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("startNewAnimator", AnimatorEvent.class),
        }));

        // The true flag tells EventBus to also look up the superclass's info. Each handler name
        // must match a declared method taking exactly the given event type, or the lookup fails
        // when that class registers.
        putSubscriberInfo(new SimpleSubscriberInfo(WebH5Fragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

        // One subscriber can list several handlers; here each event type goes to its own method.
        putSubscriberInfo(new SimpleSubscriberInfo(CommonNoticeDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveRH", RHVerifyResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveRP", RPVerifyResult.class, ThreadMode.MAIN),
        }));

        // ThreadMode.MAIN delivers the event on the Android main thread even when it is posted
        // from a background thread.
        putSubscriberInfo(new SimpleSubscriberInfo(MessageViewModel.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("connectSuccess", RongConnectEvent.class, ThreadMode.MAIN),
        }));

        // Same handler as WebH5Fragment, so one PayResultEvent post reaches registered instances
        // of both classes.
        putSubscriberInfo(new SimpleSubscriberInfo(H5Fragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receivePayResult", PayResultEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Registering the same class twice keeps only the later entry.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfos.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A null result means the class is not indexed, and EventBus then finds its handlers
        // another way.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
