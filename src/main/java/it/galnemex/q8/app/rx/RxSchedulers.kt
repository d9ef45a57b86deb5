/*
 * Shared RxJava schedulers for computation, I/O and the Android main thread, kept as top-level
 * constants.
 */
package it.galnemex.q8.app.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

val COMPUTATION_SCHEDULER: Scheduler = Schedulers.computation()
val IO_SCHEDULER: Scheduler = Schedulers.io()
val MAIN_SCYEDULER: Scheduler = AndroidSchedulers.mainThread()
