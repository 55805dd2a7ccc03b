/*
 * Checks that EventBus.getDefault() looks up subscribers through the generated indexes and that
 * every index entry matches its class's @Subscribe annotations. It reads the bus's private fields
 * by reflection, then creates each of the 31 indexed classes as an activity, fragment, view model
 * or plain object and expects each one to register itself. Events then show delivery by thread
 * mode: a sticky login posted before creation, and pay and animator events posted from a
 * background thread. It ends by tearing everything down and expecting no class to stay registered.
 */
package com.jalvitra.shimi

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.jalvitra.shimi.comn.bean.events.AnimatorEvent
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.message_dispatch.AnimatorMessageDispatcher
import com.jalvitra.shimi.core.ui.message.activity.SubAccountMessageActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.lang.reflect.Method
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SubscriberIndexTest {
    /** A private field of EventBus or of an index, which the bus keeps to itself. */
    private fun Any.field(name: String): Any? =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /**
     * Each subscriber class must expose getLastEvent, or getMethod throws and the test fails.
     */
    private fun Any.lastEvent(): Any? = javaClass.getMethod("getLastEvent").invoke(this)

    @Suppress("UNCHECKED_CAST")
    @Test
    fun theAppsDefaultBusDeliversThroughTheIndexesToEveryIndexedClass() {
        val bus = EventBus.getDefault()
        val finder = bus.field("subscriberMethodFinder")!!
        // false means the method finder consults the indexes instead of only scanning classes.
        assertEquals(false, finder.field("ignoreGeneratedIndex"))
        val indexes = finder.field("subscriberInfoIndexes") as List<SubscriberInfoIndex>
        // The order matters because firstNotNullOf below takes an entry from the first index that
        // knows the class.
        assertEquals(listOf(ShimiSubscriberIndex::class.java, ShimiSubscriberIndex2::class.java), indexes.map { it.javaClass })
        // The two indexes keep their maps under different field names; + on the key sets counts a
        // class in both only once.
        val classes = (ShimiSubscriberIndex().field("subscriberInfos") as Map<Class<*>, *>).keys +
            (ShimiSubscriberIndex2().field("SUBSCRIBER_INDEX") as Map<Class<*>, *>).keys
        assertEquals(31, classes.size)
        // each entry's handlers exist with the listed type, annotated as the entry says
        val handlers = classes.associateWith { cls ->
            val info: SubscriberInfo = indexes.firstNotNullOf { it.getSubscriberInfo(cls) }
            // The handler names are kept to pick the pay receivers later.
            info.subscriberMethods.map { m ->
                val method = m.field("method") as Method
                val subscribe = method.getAnnotation(Subscribe::class.java)
                // The method is the failure message, so a mismatch names the handler whose thread
                // mode, sticky flag or priority differs.
                assertEquals("$method", listOf(m.field("threadMode"), m.field("sticky"), m.field("priority")),
                    listOf(subscribe.threadMode, subscribe.sticky, subscribe.priority))
                method.name
            }
        }

        val login = LoginEvent()
        // Posted as sticky before any subscriber exists, so only a sticky handler can receive it,
        // on registration.
        bus.postSticky(login)
        // The host holds the fragments and is torn down with the other screens.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val screens = mutableListOf<ActivityController<*>>(host)
        // A store of its own, so clear() below can end the view models' lives.
        val store = ViewModelStore()
        val subscribers = classes.map { cls ->
            when {
                // setup runs create, start and resume, so activities that register in any of those
                // callbacks are registered afterwards.
                Activity::class.java.isAssignableFrom(cls) ->
                    Robolectric.buildActivity(cls as Class<Activity>).setup().also { screens += it }.get()
                Fragment::class.java.isAssignableFrom(cls) -> (cls.newInstance() as Fragment).also {
                    // commitNow attaches the fragment before the registration check below.
                    host.get().supportFragmentManager.beginTransaction().add(it, null).commitNow()
                }
                ViewModel::class.java.isAssignableFrom(cls) ->
                    ViewModelProvider(store, ViewModelProvider.NewInstanceFactory()).get(cls as Class<ViewModel>)
                else -> cls.newInstance()
            }
        }
        // The test never calls register, so each class must have registered itself while being
        // created.
        assertTrue(subscribers.all { bus.isRegistered(it) })
        assertSame(login, subscribers.single { it is SubAccountMessageActivity }.lastEvent())

        val pay = PayResultEvent()
        val animator = AnimatorEvent()
        // join makes both posts finish before the checks, from a thread other than main.
        thread { bus.post(pay); bus.post(animator) }.join()
        // posting thread: delivered before post returned; main thread: only once the main looper runs
        assertSame(animator, subscribers.single { it is AnimatorMessageDispatcher }.lastEvent())
        // Pay handlers deliver on the main thread, so none has the event until the main looper
        // runs.
        assertTrue(subscribers.none { it.lastEvent() === pay })
        // Runs the queued main-thread deliveries of the pay event.
        shadowOf(Looper.getMainLooper()).idle()
        val payReceivers = subscribers.filter { "receivePayResult" in handlers.getValue(it.javaClass) }
        assertEquals(14, payReceivers.size)
        // Exactly the subscribers with a receivePayResult handler hold the pay event; the message
        // names the subscriber.
        subscribers.forEach { assertEquals("$it", it in payReceivers, it.lastEvent() === pay) }

        // Destroying screens, clearing the store and releasing the dispatcher should make each
        // class unregister itself.
        screens.forEach { it.pause().stop().destroy() }
        store.clear()
        (subscribers.single { it is AnimatorMessageDispatcher } as AnimatorMessageDispatcher).release()
        assertFalse(subscribers.any { bus.isRegistered(it) })
        // Removes the sticky login so it is not delivered to later registrations.
        bus.removeStickyEvent(login)
    }
}
