/*
 * Moves any of RxJava's five stream types so that subscribing, and with it the source's work,
 * happens on the IO scheduler, while every signal reaches the downstream on Android's main thread.
 * One instance goes to compose(), and the stream's own type picks the matching apply overload.
 */
package com.jalvitra.shimi.comn.helper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.MaybeTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * Subscribes upstream on the IO scheduler and delivers on Android's main thread.
 */
class MainThreadScheduler<T : Any> : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {
    /**
     * Observable: operators placed after compose() see each item on the main thread.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Single: its one success value or error is handed to the main thread.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Maybe: a success, an empty completion or an error all arrive on the main thread.
     */
    override fun apply(upstream: Maybe<T>): MaybeSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Completable has no items, so T plays no part; only completion or error moves.
     */
    override fun apply(upstream: Completable): CompletableSource =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Flowable: observeOn keeps backpressure, buffering items between the two threads.
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
