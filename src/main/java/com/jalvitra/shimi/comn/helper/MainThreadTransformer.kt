/*
 * Lets one object be passed to compose() on any of the five RxJava 3 stream types, since the class
 * implements every transformer interface. Each apply hands the stream to a new
 * MainThreadScheduler, which carries out the actual thread switching. The bound T: Any keeps item
 * types non-null, which RxJava 3 requires.
 */
package com.jalvitra.shimi.comn.helper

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
import org.reactivestreams.Publisher

/**
 * RxJava线程切换转换类
 *
 */
class MainThreadTransformer<T: Any> : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {

    /**
     * Each apply call builds its own MainThreadScheduler instance rather than reusing one.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.compose(MainThreadScheduler())
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.compose(MainThreadScheduler())
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.compose(MainThreadScheduler())
    }

    /**
     * Completable carries no items, so T is given explicitly here only so that
     * MainThreadScheduler's type parameter can be resolved.
     */
    override fun apply(upstream: Completable): CompletableSource {
        return upstream.compose(MainThreadScheduler<T>())
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.compose(MainThreadScheduler())
    }

}
