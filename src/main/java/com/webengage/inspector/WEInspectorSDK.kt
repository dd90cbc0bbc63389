/*
 * Turns SDK debug callbacks into inspector log records and hands raw inspector data to a shared
 * inspector manager. Each callback is a function name plus a parameter map. dispatchEvent sends
 * each known name either to a factory method or to a local builder. The local builders fill a
 * LogEvent, group metadata under tag entries with addTag, and end in debugEvent, which returns a
 * two-key map holding the event name and the event's map form. A single lazily created instance
 * owns the coroutine scope that sendEvent uses, and initialize gives the listener and config to
 * the manager before delegating start-up to it.
 */
package com.webengage.inspector

import android.content.Context
import app.sdk.events.LogEvent
import app.sdk.events.SdkEventFactory
import app.inspector.InspectorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * All state lives in the shared instance from getInstance, so callers should go through that
 * accessor rather than constructing their own.
 */
class WEInspectorSDK {

    companion object {

        /**
         * Volatile, so a thread that reads a non-null value on the unlocked fast path sees a fully
         * constructed object.
         */
        @Volatile
        private var instance: WEInspectorSDK? = null

        @JvmStatic
        fun getInstance(): WEInspectorSDK {
            return instance
                ?: synchronized(this) {
                instance ?: WEInspectorSDK().also { instance = it }
            }
        }
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later sendEvent
     * launches still run after an earlier one throws. Dispatchers.Default keeps the work off the
     * caller's thread.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Fire-and-forget: returns as soon as the coroutine is launched. Two quick calls run as
     * separate coroutines on a multi-threaded dispatcher, so their order of arrival at the manager
     * is not guaranteed.
     */
    fun sendEvent(event: Map<String, Any>) {
        scope.launch {
            val inst = InspectorManager.getInstance()
            inst.setInspectorApiData(event)
        }
    }

    /**
     * Returns the result of the when expression, so every branch must produce the two-key map from
     * debugEvent, directly or through a factory call. Missing keys in debugMap never fail a
     * lookup: they read as null and are skipped or interpolated. The only exception raised in this
     * file is the empty-tag check in the fallback branch.
     */
    fun dispatchEvent(functionName: String, debugMap: Map<String, Any?>): Map<String, Any?> {
        return when (functionName) {
            "trackRecurrenceReset" -> {
                // The safe cast means a non-String campaign_id reads as null here, and so drops
                // out of the metadata below.
                val cid = debugMap["campaign_id"] as? String
                val interval = debugMap["interval_type"] as? String
                val event = LogEvent("sdk_info")
                event.level(LogEvent.LogLevel.INFO)
                event.withMessage("$cid recurrence counters reset (interval: $interval)")
                // LinkedHashMap keeps insertion order, so the metadata keeps the order id,
                // entity_type, interval_type, last_reset_time, recur_count_after_reset, with
                // absent keys simply missing.
                val metadata = LinkedHashMap<String, Any>()
                if (cid != null) metadata["id"] = cid
                val entityType = debugMap["entity_type"]
                if (entityType != null) metadata["entity_type"] = entityType
                if (interval != null) metadata["interval_type"] = interval
                val lastResetTime = debugMap["last_reset_time"]
                if (lastResetTime != null) metadata["last_reset_time"] = lastResetTime
                val recurCount = debugMap["recur_count"]
                // The input key recur_count is renamed in the output, just as campaign_id became
                // id above.
                if (recurCount != null) metadata["recur_count_after_reset"] = recurCount
                val tags = ArrayList<MutableMap<String, Any>>()
                addTag(tags, "campaign", metadata)
                // The same name is passed to LogEvent and debugEvent, so the returned event_name
                // matches the event's own name.
                debugEvent("sdk_info", event, tags)
            }

            "wepTrackOnDataReceived" -> inlineEvent(
                "sdk_info",
                LogEvent.LogLevel.INFO,
                "onDataReceived Callback triggered",
                "callback",
                mapOf("campaign_id" to debugMap["campaign_id"])
            )

            "wepTrackAllResourcesDownloaded" -> inlineEvent(
                "sdk_info",
                LogEvent.LogLevel.INFO,
                "WEG RESOURCE : All resources has been downloaded",
                "render_engine",
                emptyMap()
            )

            "wepTrackImpressionFired" -> inlineEvent(
                "sdk_info",
                LogEvent.LogLevel.INFO,
                "App InLine Impression Fired.",
                "impression",
                mapOf("campaign_id" to debugMap["campaign_id"])
            )

            "wepTrackOnExceptionTriggered" -> inlineEvent(
                "sdk_error",
                LogEvent.LogLevel.ERROR,
                "WEP: onExceptionTrigger | PID: ${debugMap["campaign_id"]}",
                "callback",
                mapOf("campaign_id" to debugMap["campaign_id"])
            )

            "trackScreenNavigated" -> {
                // Unlike the campaign branches, no cast is applied, so screen_name and screen_data
                // may be any type and are stored as given.
                val screenName = debugMap["screen_name"]
                val screenData = debugMap["screen_data"]
                val event = LogEvent("screen_navigated")
                event.level(LogEvent.LogLevel.INFO)
                event.withMessage("Screen Name : $screenName")
                val metadata = LinkedHashMap<String, Any>()
                // Input keys are renamed to name and data under the screen_details tag. For
                // example, {screen_name: "Home"} yields message "Screen Name : Home" and metadata
                // {name: "Home"}.
                if (screenName != null) metadata["name"] = screenName
                if (screenData != null) metadata["data"] = screenData
                val tags = ArrayList<MutableMap<String, Any>>()
                addTag(tags, "screen_details", metadata)
                debugEvent("screen_navigated", event, tags)
            }

            "wepTrackProcessingStarted" -> inlineEvent(
                "sdk_info",
                LogEvent.LogLevel.INFO,
                "WEP: Started processing property ${debugMap["target_view_id"]}",
                "property_processor",
                mapOf(
                    "campaign_id" to debugMap["campaign_id"],
                    "target_view_id" to debugMap["target_view_id"],
                    "is_control_group" to debugMap["is_control_group"]
                )
            )

            "trackControlGroupAssigned" -> {
                // A non-String campaign_id is dropped from the metadata but still appears, as
                // null, in the message built below.
                val campaignId = debugMap["campaign_id"] as? String
                val metadata = LinkedHashMap<String, Any>()
                if (campaignId != null) metadata["campaign_id"] = campaignId
                // The cast checks only that the value is a Map. Its declared key and value types
                // are not verified at runtime.
                @Suppress("UNCHECKED_CAST")
                val cgDetails = debugMap["cg_details"] as? Map<String, String?>
                // These entries are written after campaign_id, so a cg_details key named
                // campaign_id overwrites it. Entries with null values are skipped.
                if (cgDetails != null) {
                    for ((key, value) in cgDetails) {
                        if (value != null) metadata[key] = value
                    }
                }
                val tags = ArrayList<MutableMap<String, Any>>()
                addTag(tags, "control_group", metadata)
                val event = LogEvent("sdk_info")
                event.level(LogEvent.LogLevel.INFO)
                event.withMessage("Control group : -- $campaignId")
                debugEvent("sdk_info", event, tags)
            }

            "trackConfigFetchStarted" -> SdkEventFactory.trackNetworkEvent(functionName, debugMap)

            "wepTrackCachedDataFound" -> inlineEvent(
                "sdk_info",
                LogEvent.LogLevel.INFO,
                "Cached P13 data found",
                "network",
                mapOf("campaign_id" to debugMap["campaign_id"])
            )

            "trackPushRenderResult" -> {
                // A missing or non-Boolean success reads as false. For example, {failure_reason:
                // "timeout"} yields event campaign_render_failed at ERROR with message "timeout".
                // With no reason at all, the message is "".
                val success = debugMap["success"] as? Boolean ?: false
                val failureReason = debugMap["failure_reason"] as? String
                // The outcome picks both the event name and the level, and the same eventName is
                // passed to debugEvent, so the returned event_name follows the outcome.
                val eventName = if (success) "campaign_rendered" else "campaign_render_failed"
                val event = LogEvent(eventName)
                event.level(if (success) LogEvent.LogLevel.INFO else LogEvent.LogLevel.ERROR)
                event.message(if (success) "Push rendered" else failureReason ?: "")
                val campaign = LinkedHashMap<String, Any>()
                val notificationId = debugMap["notification_id"]
                if (notificationId != null) campaign["id"] = notificationId
                // Written after the optional id, so the campaign metadata reads {id, channel} when
                // an id exists and just {channel: "push"} otherwise.
                campaign["channel"] = "push"
                val tags = ArrayList<MutableMap<String, Any>>()
                addTag(tags, "campaign", campaign)
                val pushNotification = LinkedHashMap<String, Any>()
                pushNotification["success"] = success
                // A failure reason is only reported for failed renders
                val reportedReason = if (success) null else failureReason
                if (reportedReason != null) pushNotification["failure_reason"] = reportedReason
                addTag(tags, "push_notification", pushNotification)
                debugEvent(eventName, event, tags)
            }

            "trackAppCrash" -> SdkEventFactory.trackAppCrash()

            "wepTrackMaxInlineCountReached" -> SdkEventFactory.wepTrackMaxInlineCountReached(debugMap)

            "trackUserLogout" -> SdkEventFactory.trackUserLogout()

            "trackInstallReferrer" -> SdkEventFactory.trackInstallReferrer(debugMap)

            "wepTrackPlaceholderCallbackDeregistered" -> inlineEvent(
                "sdk_info",
                LogEvent.LogLevel.INFO,
                "PlaceHolder Callback De-registered for ${debugMap["view_tag"]}",
                "callback",
                mapOf("view_tag" to debugMap["view_tag"])
            )

            "inAppCampaignStatus" -> SdkEventFactory.inAppCampaignStatus(debugMap)

            "trackCampaignSegregationInline" -> SdkEventFactory.trackCampaignSegregationInline(debugMap)

            "trackPushNotificationDismissed" -> SdkEventFactory.trackPushNotificationDismissed(debugMap)

            "trackUserLogin" -> SdkEventFactory.trackUserLogin(debugMap)

            "wepTrackScreenNavigated" -> SdkEventFactory.wepTrackScreenNavigated(debugMap)

            "trackInlinePersonalizationProcessed" -> SdkEventFactory.trackInlinePersonalizationProcessed(debugMap)

            "wepTrackResourceDownloadFailed" -> SdkEventFactory.wepTrackResourceDownloadFailed(debugMap)

            "trackPushTokens" -> SdkEventFactory.trackPushTokens(debugMap)

            "trackCustomEventRejected" -> SdkEventFactory.trackCustomEventRejected(debugMap)

            "wepTrackCampaignCallbackRegistered" -> SdkEventFactory.wepTrackCampaignCallbackRegistered()

            "trackDataSync" -> SdkEventFactory.trackNetworkEvent(functionName, debugMap)

            "trackAutoGCMRegistration" -> SdkEventFactory.trackAutoGCMRegistration(debugMap)

            "wepTrackControlGroupTracked" -> SdkEventFactory.wepTrackControlGroupTracked(debugMap)

            "wepTrackClickFired" -> SdkEventFactory.wepTrackClickFired(debugMap)

            "trackLocationUpdate" -> SdkEventFactory.trackLocationUpdate(debugMap)

            "trackCampaignRenderDispatched" -> SdkEventFactory.trackCampaignRenderDispatched(debugMap)

            "trackFCEvaluation" -> SdkEventFactory.trackFCEvaluation(debugMap)

            "trackRuleEvaluationStarted" -> SdkEventFactory.trackRuleEvaluationStarted(debugMap)

            "wepTrackCampaignCallbackDeregistered" -> SdkEventFactory.wepTrackCampaignCallbackDeregistered()

            "wepTrackInvalidProperty" -> SdkEventFactory.wepTrackInvalidProperty(debugMap)

            "wepTrackElementClicked" -> SdkEventFactory.wepTrackElementClicked(debugMap)

            "trackUserAttributeRejected" -> SdkEventFactory.trackUserAttributeRejected(debugMap)

            "wepTrackReceivedFired" -> SdkEventFactory.wepTrackReceivedFired(debugMap)

            "trackGeoFenceTransition" -> SdkEventFactory.trackGeoFenceTransition(debugMap)

            "wepTrackFetchFailed" -> SdkEventFactory.wepTrackFetchFailed(debugMap)

            "trackActivityStarted" -> SdkEventFactory.trackActivityStarted(debugMap)

            "trackSdkLogs" -> SdkEventFactory.trackSdkLogs(debugMap)

            "trackActivityStopped" -> SdkEventFactory.trackActivityStopped(debugMap)

            "wepTrackInvalidLayoutType" -> SdkEventFactory.wepTrackInvalidLayoutType(debugMap)

            "trackPushNotificationClicked" -> SdkEventFactory.trackPushNotificationClicked(debugMap)

            "wepTrackExceptionFired" -> SdkEventFactory.wepTrackExceptionFired(debugMap)

            "trackException" -> SdkEventFactory.trackException(debugMap)

            "wepTrackMissingIds" -> SdkEventFactory.wepTrackMissingIds(debugMap)

            "trackConfigFetchResult" -> SdkEventFactory.trackNetworkEvent(functionName, debugMap)

            "wepTrackPropertiesReceived" -> SdkEventFactory.wepTrackPropertiesReceived(debugMap)

            "wepTrackInvalidTargetView" -> SdkEventFactory.wepTrackInvalidTargetView(debugMap)

            "trackPushRenderStarted" -> SdkEventFactory.trackPushRenderStarted(debugMap)

            "trackCallbackRegistered" -> SdkEventFactory.trackCallbackRegistered(debugMap)

            "wepTrackResourceDownloaded" -> SdkEventFactory.wepTrackResourceDownloaded(debugMap)

            "trackPushTokenRegistered" -> SdkEventFactory.trackPushTokenRegistered(debugMap)

            "trackDeepLinkHandled" -> SdkEventFactory.trackDeepLinkHandled(debugMap)

            "trackCampaignSegregationInApp" -> SdkEventFactory.trackCampaignSegregationInApp(debugMap)

            "wepTrackPropertiesCount" -> SdkEventFactory.wepTrackPropertiesCount(debugMap)

            "trackLifecycleCheckResult" -> SdkEventFactory.trackLifecycleCheckResult(debugMap)

            "trackRuleEvaluationCompleted" -> SdkEventFactory.trackRuleEvaluationCompleted(debugMap)

            "trackTargetActivityExclusion" -> SdkEventFactory.trackTargetActivityExclusion(debugMap)

            "wepTrackApiFetchSuccess" -> SdkEventFactory.trackNetworkEvent(functionName, debugMap)

            "trackSessionRuleQualified" -> SdkEventFactory.trackSessionRuleQualified(debugMap)

            "wepTrackRenderingStarted" -> SdkEventFactory.wepTrackRenderingStarted(debugMap)

            "trackConfigLoaded" -> SdkEventFactory.trackConfigLoaded(debugMap)

            "trackInAppRenderResult" -> SdkEventFactory.trackInAppRenderResult(debugMap)

            "wepTrackViewRemoved" -> SdkEventFactory.wepTrackViewRemoved(debugMap)

            "wepTrackShouldRenderFalse" -> SdkEventFactory.wepTrackShouldRenderFalse(debugMap)

            "trackUserAttributeDelete" -> SdkEventFactory.trackUserAttributeDelete(debugMap)

            "wepTrackInitialized" -> SdkEventFactory.wepTrackInitialized()

            "wepTrackCampaignInControlGroup" -> SdkEventFactory.wepTrackCampaignInControlGroup(debugMap)

            "trackPushNotificationReceived" -> SdkEventFactory.trackPushNotificationReceived(debugMap)

            "trackCustomEvent" -> SdkEventFactory.trackCustomEvent(debugMap)

            "trackPushTokenRejected" -> SdkEventFactory.trackPushTokenRejected(debugMap)

            "logInLineNotificationList" -> SdkEventFactory.logNotificationList(debugMap)

            "trackConfiguration" -> {
                val event = LogEvent("configuration")
                event.level(LogEvent.LogLevel.INFO)
                event.message("WebEngage SDK initiated.")
                val metadata = LinkedHashMap<String, Any>()
                // Every non-null entry of debugMap is copied under its own key into a single
                // configuration tag. No key is reserved or renamed here.
                for ((key, value) in debugMap) {
                    if (value != null) metadata[key] = value
                }
                val tags = ArrayList<MutableMap<String, Any>>()
                addTag(tags, "configuration", metadata)
                debugEvent("configuration", event, tags)
            }

            "trackLocationStrategyChanged" -> SdkEventFactory.trackLocationStrategyChanged(debugMap)

            "trackSystemEvent" -> SdkEventFactory.trackSystemEvent(debugMap)

            "wepTrackRenderingFinished" -> SdkEventFactory.wepTrackRenderingFinished(debugMap)

            "wepTrackInlineViewLoaded" -> SdkEventFactory.wepTrackInlineViewLoaded(debugMap)

            "trackUserAttributeUpdate" -> SdkEventFactory.trackUserAttributeUpdate(debugMap)

            "wepTrackOnViewTriggered" -> SdkEventFactory.wepTrackOnViewTriggered(debugMap)

            "trackFCConfigLoaded" -> SdkEventFactory.trackFCConfigLoaded(debugMap)

            "screenNavigated" -> SdkEventFactory.screenNavigated(debugMap)

            "trackSessionDestroyed" -> SdkEventFactory.trackSessionDestroyed()

            "trackLifecycleEvaluationStarted" -> SdkEventFactory.trackLifecycleEvaluationStarted(debugMap)

            "wepTrackFetchingData" -> SdkEventFactory.wepTrackFetchingData(debugMap)

            "wepTrackDataOptionSkipRender" -> SdkEventFactory.wepTrackDataOptionSkipRender(debugMap)

            "trackPushNotificationDeduplicated" -> SdkEventFactory.trackPushNotificationDeduplicated(debugMap)

            "trackPushPayloadReceived" -> SdkEventFactory.trackPushPayloadReceived(debugMap)

            "userUpdate" -> SdkEventFactory.userUpdate(debugMap)

            "wepTrackCancelAndRestart" -> SdkEventFactory.wepTrackCancelAndRestart()

            "wepTrackResourceFetchFailed" -> SdkEventFactory.wepTrackResourceFetchFailed(debugMap)

            "wepTrackRenderingLayoutType" -> SdkEventFactory.wepTrackRenderingLayoutType(debugMap)

            "trackNetworkDebugEvent" -> SdkEventFactory.trackNetworkEvent(functionName, debugMap)

            "logInAppNotificationList" -> SdkEventFactory.logNotificationList(debugMap)

            "wepTrackUnsupportedLayoutType" -> SdkEventFactory.wepTrackUnsupportedLayoutType(debugMap)

            "wepTrackImpressionDuplicateSkipped" -> SdkEventFactory.wepTrackImpressionDuplicateSkipped(debugMap)

            "wepTrackTimeout" -> SdkEventFactory.wepTrackTimeout(debugMap)

            "trackInAppRenderStarted" -> SdkEventFactory.trackInAppRenderStarted(debugMap)

            "wepTrackApiFetchFailed" -> SdkEventFactory.trackNetworkEvent(functionName, debugMap)

            "trackCampaignSkippedByOrder" -> SdkEventFactory.trackCampaignSkippedByOrder(debugMap)

            "wepTrackPlaceholderCallbackRegistered" -> SdkEventFactory.wepTrackPlaceholderCallbackRegistered(debugMap)

            "trackSessionCreated" -> SdkEventFactory.trackSessionCreated(debugMap)

            else -> {
                // Any other function name: a generic log built from the params
                val eventName = debugMap["event_name"] as? String ?: "sdk_info"
                // When no message is given, the function name itself becomes the message. For
                // example, name "cacheCleared" with an empty map gives event sdk_info, level INFO,
                // tag "SDK Info", and message "cacheCleared".
                val message = debugMap["message"] as? String ?: functionName
                val rawLevel = debugMap["log_level"] as? String ?: "info"
                // Matching is exact and case-sensitive. "Warning" or "WARN" fall to INFO, as does
                // a missing or non-String log_level.
                val logLevel = when (rawLevel) {
                    "debug"    -> LogEvent.LogLevel.DEBUG
                    "error"    -> LogEvent.LogLevel.ERROR
                    "warning"  -> LogEvent.LogLevel.WARNING
                    "critical" -> LogEvent.LogLevel.CRITICAL
                    else       -> LogEvent.LogLevel.INFO
                }
                // A missing or non-String tag falls back to "SDK Info". Only an explicit empty
                // String reaches the throw below.
                val tag = debugMap["tag"] as? String ?: "SDK Info"
                val metadata = LinkedHashMap<String, Any>()
                // The exception leaves dispatchEvent uncaught, so callers passing tag "" must
                // expect it.
                if (tag.isEmpty()) {
                    throw IllegalArgumentException("tag cannot be null or empty")
                }
                // These keys only steer how the event is built, so they are kept out of the
                // metadata. Every other non-null entry is copied. For example, {log_level:
                // "error", tag: "net", url: "x"} yields tag "net" with metadata {url: "x"} at
                // ERROR.
                val reservedKeys = setOf("event_name", "message", "log_level", "tag")
                for ((key, value) in debugMap) {
                    if (key !in reservedKeys && value != null) metadata[key] = value
                }
                val tags = ArrayList<MutableMap<String, Any>>()
                // The caller's tag string names the single tag entry, so an unfamiliar function
                // name can still choose its own grouping.
                addTag(tags, tag, metadata)
                val event = LogEvent(eventName)
                event.level(logLevel)
                event.withMessage(message)
                debugEvent(eventName, event, tags)
            }

        }
    }

    // Builds an inline-channel event with a single tag whose metadata holds the non-null values
    private fun inlineEvent(
        eventName: String,
        level: LogEvent.LogLevel,
        message: String,
        tag: String,
        values: Map<String, Any?>
    ): Map<String, Any?> {
        val metadata = LinkedHashMap<String, Any>()
        // channel is written first, so a "channel" key in values would replace "inline". The
        // values passed in this file never use that key.
        metadata["channel"] = "inline"
        // Null values are dropped. For example, a callback with no campaign_id ends up with
        // metadata of just {channel: "inline"}.
        for ((key, value) in values) {
            if (value != null) metadata[key] = value
        }
        val tags = ArrayList<MutableMap<String, Any>>()
        addTag(tags, tag, metadata)
        val event = LogEvent(eventName)
        event.level(level)
        event.message(message)
        return debugEvent(eventName, event, tags)
    }

    // Merges the metadata into the entry with the same tag, or appends a new entry
    @Suppress("UNCHECKED_CAST")
    private fun addTag(tags: ArrayList<MutableMap<String, Any>>, tag: String, metadata: Map<String, Any>) {
        // Linear search by tag name. The tag lists built in this file hold at most two entries, so
        // the scan is short.
        for (i in 0 until tags.size) {
            val entry = tags[i]
            if (tag == entry["tag"]) {
                (entry["metadata"] as? MutableMap<String, Any>)?.putAll(metadata)
                return
            }
        }
        val entry = LinkedHashMap<String, Any>()
        entry["tag"] = tag
        // Stores a new mutable copy, so a later merge into this entry never changes the caller's
        // metadata map.
        entry["metadata"] = metadata.toMutableMap()
        tags.add(entry)
    }

    /**
     * The tags are attached to the event before toMap is called, so they appear in debug_data_map.
     */
    private fun debugEvent(
        eventName: String,
        event: LogEvent,
        tags: ArrayList<MutableMap<String, Any>>
    ): Map<String, Any?> {
        event.tags(tags)
        val debugDataMap = event.toMap()
        val result = LinkedHashMap<String, Any?>()
        // The name is stored beside the converted event rather than read back from it, which is
        // why callers pass the same name to both places.
        result["event_name"] = eventName
        result["debug_data_map"] = debugDataMap
        return result
    }

    /**
     * Returns the Boolean from the manager's own initialize. The check before it decides only
     * whether init is launched early.
     */
    fun initialize(
        context: Context,
        config: Map<String, Any?>,
        inspectorListener: WEInspectorListener
    ): Boolean {
        // Listener and config are set before the readiness check, so a launched init already has
        // both in place.
        InspectorManager.getInstance()
            .also { it.setListener(inspectorListener) }
            .also { it.setSdkConfig(config) }
            .also {
                // init is launched only when the manager reports it is ready for inspection,
                // already holds API data, and already has an app context. It runs on the manager's
                // scope, so it may still be running when the initialize call below returns.
                if (it.getIsSdkReadyForInspection() && it.getInspectorApiData() != null && it.getAppContext() != null) {
                    it.getScope().launch { it.init() }
                }
            }

        // getInstance is called again here. It is used as the same manager that was configured
        // above.
        return InspectorManager.getInstance().initialize(context)
    }
}
