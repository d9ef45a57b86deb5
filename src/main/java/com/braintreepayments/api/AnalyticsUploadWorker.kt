/*
 * Sends stored analytics events from a background work task. doWork reads configuration,
 * authorization, session id and integration from its input data and fails if any is absent. It
 * then loads every stored event, passes them with device metadata to the client's a(), sends the
 * result's text through post on the client's a, and then deletes those events.
 */
package com.braintreepayments.api

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import org.json.JSONException

open class AnalyticsUploadWorker(context: Context, params: WorkerParameters) :
    AnalyticsBaseWorker(context, params) {
    override fun doWork(): ListenableWorker.Result {
        val analyticsClient = AnalyticsClient(applicationContext)
        val context: Context = applicationContext
        val inputData = this.inputData
        var configuration: Configuration? = null
        try {
            inputData.getString("configuration")?.let { configStr ->
                configuration = Configuration(configStr)
            }
        } catch (exception: JSONException) {
            // A malformed configuration string lands here; the null then trips the missing-value
            // check below, so bad and absent JSON both end in failure.
            configuration = null
        }
        val authorization = inputData.getString("authorization")?.let { authorizationString ->
            Authorization.fromString(authorizationString)
        }
        val sessionId = inputData.getString("sessionId")
        val integration = inputData.getString("integration")
        listOf(configuration, authorization, sessionId, integration).also { list ->
            if (list.contains(null)) {
                // return a failure because some of the required parameters are missing
                return Result.failure()
            }
        }
        try {
            val analyticsEventDao = analyticsClient.b.analyticsEventDao()
            with(analyticsEventDao) {
                val analyticsEventsList = getAllEvents()
                if (analyticsEventsList.isNotEmpty()) {
                    val deviceMetadata = analyticsClient.d_3
                        .getDeviceMetadata(context, sessionId, integration)
                    val analyticsRequest = analyticsClient.a(
                        authorization, analyticsEventsList, deviceMetadata
                    )
                    // If the configuration's m is null, nothing is posted or deleted, yet doWork
                    // still returns success.
                    configuration?.m?.let {
                        analyticsClient.a.post(
                            it,
                            analyticsRequest.toString(),
                            configuration,
                            authorization
                        )

                        // if request succeeds, delete events
                        deleteEvents(analyticsEventsList)
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception from the DAO, the request step or the post lands here before
            // deleteEvents runs, so the stored events are kept.
            return Result.failure()
        }
        return Result.success()
    }

}
