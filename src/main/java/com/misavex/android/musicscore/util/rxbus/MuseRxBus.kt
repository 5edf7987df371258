/*
 * Every post goes into one serialized subject. Each subscription filters it by tag and switches to
 * its scheduler before passing the value to the callback. Disposables are grouped per subscriber
 * object in a synchronized map, so unregister disposes all of one subscriber's tags at once. The
 * first subscription of a LifecycleOwner also adds a destroy observer.
 */
package com.misavex.android.musicscore.util.rxbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Tag-based event bus on RxJava 2. A subscriber receives the values posted under its tag on the
 * given scheduler until it is unregistered; a LifecycleOwner is also unregistered when destroyed.
 */
class MuseRxBus private constructor() {

    private class Event(val tag: String, val value: Any?)

    /**
     * Serialized so that post may be called from any thread. A publish subject delivers only
     * values posted after subscribing, with no replay.
     */
    private val bus = PublishSubject.create<Event>().toSerialized()
    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun post(tag: String, value: Any?) {
        bus.onNext(Event(tag, value))
    }

    fun <T> subscribe(subscriber: Any, tag: String, scheduler: Scheduler, callback: Callback<T>) {
        val disposable = bus.filter { it.tag == tag }.observeOn(scheduler).subscribe {
            @Suppress("UNCHECKED_CAST")
            callback.onReceive(it.value as T)
        }
        val isNew = synchronized(subscriptions) {
            // Checked before getOrPut so that only the first subscription of a subscriber adds a
            // lifecycle observer.
            val isNew = subscriptions[subscriber] == null
            subscriptions.getOrPut(subscriber) { CompositeDisposable() }.add(disposable)
            isNew
        }
        if (isNew && subscriber is LifecycleOwner) {
            subscriber.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        unregister(subscriber)
                    }
                }
            })
        }
    }

    fun subscribe(subscriber: Any, tag: String, scheduler: Scheduler, callback: (Any?) -> Unit) =
        subscribe(subscriber, tag, scheduler, object : Callback<Any?>() {
            override fun onReceive(t: Any?) = callback(t)
        })

    fun unregister(subscriber: Any) {
        synchronized(subscriptions) { subscriptions.remove(subscriber) }?.dispose()
    }

    abstract class Callback<T> {
        abstract fun onReceive(t: T)
    }

    companion object {
        private val instance by lazy { MuseRxBus() }

        @JvmStatic
        fun get() = instance
    }
}
