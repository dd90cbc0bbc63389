/*
 * Turns the raw data maps that the SDK reports for its occurrences into debug-event payloads. Most
 * methods follow one path: newEvent creates a LogEvent with a name and level, the method sets its
 * message, addTag collects tagged metadata entries into a list, and finish attaches that list and
 * wraps the built event with wrapEvent under an "event_name" and a "debug_data_map" key. Short
 * events go through buildEvent or buildSdkInfoEvent, which put only the non-null attributes into
 * one tagged entry. Inputs are read through str, bool and long, so a missing or mistyped value
 * drops a field or falls back to a default. trackScreenNavigated and trackCustomAttributes return
 * the built event without the wrapper, and trackNetworkEvent returns null for names it does not
 * handle.
 */
package app.sdk.events

import app.sdk.events.LogEvent.LogLevel

/**
 * Builds the debug-event payloads the SDK reports. Each method turns the data of one
 * SDK occurrence into a map holding the event name and its debug data.
 */
object SdkEventFactory {

    /**
     * The event name, level and message all follow the single "success" flag. bool() treats a
     * missing or non-Boolean value as false, so an empty map yields an "sdk_error" at ERROR level.
     */
    fun trackConfigurationLoaded(data: Map<String, Any?>): Map<String, Any?> {
        val success = data.bool("success")
        val eventName = if (success) "sdk_info" else "sdk_error"
        val event = newEvent(eventName, if (success) LogLevel.INFO else LogLevel.ERROR)
        event.message = if (success) "Configuration loaded successfully" else "Configuration load failed"
        // Each entry is a map with a "tag" key and a "metadata" map. Values are typed as non-null
        // Any, which is why optional inputs go through putIfNotNull.
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("configuration") {
            put("success", success)
            // The input key "campaign_count" is reported under the output name
            // "in_app_campaign_count".
            putIfNotNull("in_app_campaign_count", data["campaign_count"])
            putIfNotNull("inline_campaign_count", data["inline_campaign_count"])
        }
        return finish(event, entries, eventName)
    }

    /**
     * The campaign id falls back to "", so the message and the "id" field are always present. The
     * channel defaults to "inapp" when the caller passes no String for it.
     */
    fun trackRuleResult(data: Map<String, Any?>): Map<String, Any?> {
        val success = data.bool("success")
        val campaignId = data.str("campaign_id") ?: ""
        val eventName = if (success) "rule_passed" else "rule_failed"
        val event = newEvent(eventName, if (success) LogLevel.INFO else LogLevel.ERROR)
        event.message = campaignId
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            put("id", campaignId)
            put("channel", data.str("channel") ?: "inapp")
        }
        // A tag-only call appends an entry whose metadata map is empty. Here it marks the outcome
        // as "info" or "error", and the last entry repeats the outcome under its own tag.
        entries.addTag(if (success) "info" else "error")
        entries.addTag("rule") {
            putIfNotNull("phase", data["phase"])
            put("result", success)
            // The "error" value is reported as the reason only on failure. A passing rule never
            // carries a reason even if the data holds one.
            putIfNotNull("reason", if (success) null else data["error"])
            putIfNotNull("expression", data["rule"])
            putIfNotNull("data_snapshot", data["rule"])
        }
        entries.addTag(if (success) "rule_passed" else "rule_failed")
        return finish(event, entries, eventName)
    }

    /**
     * Here the failure flag is "excluded": true gives "base_check_failed" at ERROR, and false or
     * missing gives "rule_passed" at INFO.
     */
    fun trackTargetActivityExclusion(data: Map<String, Any?>): Map<String, Any?> {
        val excluded = data.bool("excluded")
        val campaignId = data.str("campaign_id")
        val screen = data.str("current_screen_path")
        val eventName = if (excluded) "base_check_failed" else "rule_passed"
        val event = newEvent(eventName, if (excluded) LogLevel.ERROR else LogLevel.INFO)
        // String templates render null as "null", so an exclusion without "current_screen_path"
        // gives the message "target_activity: null". Without exclusion the message is the campaign
        // id, or "" when it is absent.
        event.message(if (excluded) "target_activity: $screen" else campaignId ?: "")
        val entries = mutableListOf<MutableMap<String, Any>>()
        // When the activity is not excluded, both values are null. addTag still appends an
        // "error_info" entry, but its metadata stays empty.
        entries.addTag("error_info") {
            putIfNotNull("message", if (excluded) "failed_reason: Target activity exclusion at $screen" else null)
            putIfNotNull("category", if (excluded) "campaign" else null)
        }
        entries.addTag("campaign") {
            putIfNotNull("id", campaignId)
            put("channel", "inapp")
        }
        entries.addTag(if (excluded) "error" else "info")
        // The detail entry uses the "campaign_basecheck_failed" tag whether or not the screen was
        // excluded. "target_activities" is stored as given, whatever its type.
        entries.addTag("campaign_basecheck_failed") {
            putIfNotNull("current_screen", screen)
            putIfNotNull("excluded_screens", data["target_activities"])
            put("is_excluded", excluded)
        }
        return finish(event, entries, eventName)
    }

    /**
     * This always reports "rule_passed" at INFO. "is_inline" picks the "inline" or "inapp"
     * channel, and a missing flag means "inapp".
     */
    fun trackCampaignSessionSuccess(data: Map<String, Any?>): Map<String, Any?> {
        val campaignId = data.str("campaign_id") ?: ""
        val isInline = data.bool("is_inline")
        val event = newEvent("rule_passed", LogLevel.INFO)
        event.message = campaignId
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            put("id", campaignId)
            putIfNotNull("variation_id", data["variation_id"])
            put("channel", if (isInline) "inline" else "inapp")
        }
        entries.addTag("campaign_session_success") {
            putIfNotNull("is_control_group", data["is_control_group"])
            put("is_inline", isInline)
        }
        return finish(event, entries, "rule_passed")
    }

    /**
     * long() accepts only values boxed as Long. An Int stored under these keys therefore reads as
     * null and falls back to 0, or, for "fc_count", to no view limit.
     */
    fun trackFrequencyCappingResult(data: Map<String, Any?>): Map<String, Any?> {
        val campaignId = data.str("campaign_id")
        val isInline = data.bool("is_inline")
        val passed = data.bool("passed")
        val viewCount = data.long("view_count_in_session") ?: 0L
        val lastViewTimestamp = data.long("last_view_timestamp") ?: 0L
        val timeGap = data.long("fc_time_gap") ?: 0L
        val maxViews = data.long("fc_count")
        val timeDiff = data.long("time_diff") ?: 0L
        // The time-gap check applies only once a view has happened, so lastViewTimestamp 0 passes.
        // Example: last view 1000, time_diff 2000, gap 5000 gives 2000 < 5000, so timeGapPassed is
        // false.
        val timeGapPassed = !(lastViewTimestamp > 0L && timeDiff < timeGap)
        // Without "fc_count" no view limit applies. Example: fc_count 3 with 3 views in the
        // session gives 3 >= 3, so countPassed is false.
        val countPassed = !(maxViews != null && viewCount >= maxViews)
        // The outcome comes from the caller's "passed" flag, not from the two derived checks.
        // Those checks only choose the failure text and fill the reported fields.
        val eventName = if (passed) "rule_passed" else "base_check_failed"
        // When blocked, the time-gap reason wins over the count reason. The trace above yields
        // "Frequency capping time gap not met (2000 ms < 5000 ms)". If the caller says blocked but
        // both local checks pass, the generic text is used.
        val failureReason = when {
            passed -> null
            !timeGapPassed -> "Frequency capping time gap not met ($timeDiff ms < $timeGap ms)"
            !countPassed -> "Frequency capping view limit reached ($viewCount >= $maxViews)"
            else -> "Frequency capping blocked"
        }
        val event = newEvent(eventName, if (passed) LogLevel.INFO else LogLevel.ERROR)
        // A missing campaign id is printed as "null", for example "null FC blocked".
        event.message("$campaignId FC ${if (passed) "passed" else "blocked"}")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("error_info") {
            // The reason text is prefixed with "failed_reason: ". On a pass both fields are null,
            // which leaves the "error_info" entry with an empty metadata map.
            putIfNotNull("message", if (failureReason == null) null else "failed_reason: $failureReason")
            putIfNotNull("category", if (passed) null else "campaign")
        }
        entries.addTag("campaign") {
            putIfNotNull("id", campaignId)
            put("channel", if (isInline) "inline" else "inapp")
        }
        entries.addTag(if (passed) "info" else "error")
        // The detail entry carries both derived checks next to the caller's verdict, so a reader
        // can see which limit disagreed. "fc_max_views" is left out when there is no limit.
        entries.addTag("campaign_basecheck_failed") {
            put("fc_time_diff_ms", timeDiff)
            put("fc_required_gap_ms", timeGap)
            put("fc_time_gap_passed", timeGapPassed)
            put("fc_views_in_session", viewCount)
            putIfNotNull("fc_max_views", maxViews)
            put("fc_count_passed", countPassed)
            put("passed", passed)
        }
        return finish(event, entries, eventName)
    }

    /**
     * Only the limits that are present are stored. With an empty map the "campaign" entry has
     * empty metadata.
     */
    fun trackFrequencyCappingLoaded(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Frequency capping configuration loaded"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("in_app_fc_count", data["in_app_fc_count"])
            putIfNotNull("in_app_fc_time_gap", data["in_app_fc_time_gap"])
            putIfNotNull("inline_fc_count", data["inline_fc_count"])
            putIfNotNull("inline_fc_time_gap", data["inline_fc_time_gap"])
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The count is the list size when "evaluated_ids" is a List and 0 otherwise, while the raw
     * value is stored whatever its type. Example: a three-item list gives "Evaluated 3 campaigns".
     */
    fun trackCampaignsEvaluated(data: Map<String, Any?>): Map<String, Any?> {
        val evaluatedIds = data["evaluated_ids"]
        val count = (evaluatedIds as? List<*>)?.size ?: 0
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("Evaluated $count campaigns")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("evaluated_ids", evaluatedIds)
            // The execution chain is stored as its toString() text, or "[]" when absent, so this
            // field is always a string.
            put("execution_chain", data["execution_chain"]?.toString() ?: "[]")
            put("count", count)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The message is fixed. The input "trigger_event_name" is reported as "trigger_event", and
     * "action" marks this as the start of an evaluation.
     */
    fun trackCampaignEvaluationStarted(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("campaign_evaluation_started", LogLevel.INFO)
        event.message = "Campaign evaluation started"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("trigger_event", data["trigger_event_name"])
            put("execution_chain", data["execution_chain"]?.toString() ?: "[]")
            put("action", "evaluation_started")
        }
        return finish(event, entries, "campaign_evaluation_started")
    }

    /**
     * A success gives the message "Notification Appear". A failure uses "failure_reason", or ""
     * when it is missing or not a String. The campaign id is read from "experiment_id".
     */
    fun trackInAppRender(data: Map<String, Any?>): Map<String, Any?> {
        val success = data.bool("success")
        val failureReason = data.str("failure_reason")
        val eventName = if (success) "campaign_rendered" else "campaign_render_failed"
        val event = newEvent(eventName, if (success) LogLevel.INFO else LogLevel.ERROR)
        event.message = if (success) "Notification Appear" else failureReason ?: ""
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("id", data["experiment_id"])
            put("channel", "inapp")
        }
        entries.addTag("in-app") {
            put("success", success)
            // The failure reason is kept only on failure, even if the data carries one on success.
            putIfNotNull("failure_reason", if (success) null else failureReason)
        }
        return finish(event, entries, eventName)
    }

    /**
     * This and the other one-line builders delegate to buildEvent. Example: a missing campaign_id
     * leaves an "In-Line" entry holding only "channel": "inline".
     */
    fun trackInlineFailed(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "App InLine Failed Fired.", "In-Line",
            mapOf("campaign_id" to data["campaign_id"]))

    fun trackControlGroup(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: Campaign in control group", "control_group",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * The campaign id is read raw into the message, so a missing id prints "PID: null" while the
     * metadata omits it.
     */
    fun trackViewTriggered(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: onViewTrigger | PID: ${data["campaign_id"]}", "callback",
            mapOf("campaign_id" to data["campaign_id"]))

    fun trackLocalRenderingStarted(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "Targetview found, Local rendering started", "render_engine",
            mapOf("campaign_id" to data["campaign_id"]))

    fun trackDataOptionLayoutSkipped(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: DataOption layout, skipping UI render", "property_processor",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * This is reported at WARNING. "skipped_count" appears both in the message text and, when
     * non-null, in the metadata.
     */
    fun trackMaxInlineReached(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_warning", LogLevel.WARNING,
            "WEP: Max inline count reached, skipping remaining properties (${data["skipped_count"]})", "In-Line",
            mapOf("skipped_count" to data["skipped_count"]))

    /**
     * The campaign id is reported twice: as "id" in the "campaign" entry and as "campaign_id" in
     * the "render_engine" entry. Both are omitted when it is absent.
     */
    fun trackRenderingFinished(data: Map<String, Any?>): Map<String, Any?> {
        val id = data.str("campaign_id")
        val event = newEvent("campaign_rendered", LogLevel.INFO)
        event.message = "Rendering finished"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("id", id)
            put("channel", "inline")
        }
        entries.addTag("render_engine") {
            putIfNotNull("campaign_id", id)
        }
        return finish(event, entries, "campaign_rendered")
    }

    fun trackInlineReceived(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "App InLine Received Fired.", "In-Line",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * The input "inline_ids" is stored as "campaign_ids" and "changed" as "list_changed". The
     * channel is always "inline".
     */
    fun trackInlinePropertiesDispatched(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Inline properties dispatched for processing"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("In-Line") {
            putIfNotNull("campaign_ids", data["inline_ids"])
            putIfNotNull("property_count", data["property_count"])
            putIfNotNull("list_changed", data["changed"])
            put("channel", "inline")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The maximum inline count is shown in the message even when it is null, which prints as
     * "maxInlineCount=null".
     */
    fun trackPropertiesReceived(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: Properties received, maxInlineCount=${data["max_inline_count"]}",
            "In-Line", mapOf("max_inline_count" to data["max_inline_count"]))

    fun trackInvalidLayoutType(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "WEP: Invalid layoutType, skipping render", "render_engine",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * This entry records the target view id, not a campaign id.
     */
    fun trackInvalidTargetViewId(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "WEP: target view id is invalid", "In-Line",
            mapOf("target_view_id" to data["target_view_id"]))

    /**
     * Both ids go into the metadata. Only the target view id appears in the message, as "tag=...".
     */
    fun trackInvalidPropertyTarget(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR,
            "WEP: Invalid property - no callback or targetView found tag=${data["target_view_id"]}",
            "property_processor",
            mapOf("campaign_id" to data["campaign_id"], "target_view_id" to data["target_view_id"]))

    /**
     * Same shape as trackInvalidPropertyTarget, with the target view id in the message.
     */
    fun trackTimeoutDetails(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "WEPT: Time out Details (targetView: ${data["target_view_id"]})",
            "property_processor",
            mapOf("campaign_id" to data["campaign_id"], "target_view_id" to data["target_view_id"]))

    /**
     * A non-List or missing "ids" becomes an empty list, so "ids" and "count" are always present.
     * Example: two ids give count 2.
     */
    fun trackInlineEvaluationCompleted(data: Map<String, Any?>): Map<String, Any?> {
        val ids = data["ids"] as? List<*> ?: emptyList<Any?>()
        val event = newEvent("campaign_evaluation_completed", LogLevel.INFO)
        event.message = "Inline evaluation completed"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            put("channel", "inline")
            put("ids", ids)
            put("count", ids.size)
            put("action", "evaluation_completed")
        }
        return finish(event, entries, "campaign_evaluation_completed")
    }

    /**
     * Same as the inline version except for the "inapp" channel and the message.
     */
    fun trackInAppEvaluationCompleted(data: Map<String, Any?>): Map<String, Any?> {
        val ids = data["ids"] as? List<*> ?: emptyList<Any?>()
        val event = newEvent("campaign_evaluation_completed", LogLevel.INFO)
        event.message = "InApp evaluation completed"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            put("channel", "inapp")
            put("ids", ids)
            put("count", ids.size)
            put("action", "evaluation_completed")
        }
        return finish(event, entries, "campaign_evaluation_completed")
    }

    /**
     * Example: order 5 and minimum 2 give "<id> skipped: order 5 > min 2". Missing values print as
     * "null" in the text but are left out of the metadata.
     */
    fun trackCampaignSkippedByOrder(data: Map<String, Any?>): Map<String, Any?> {
        val id = data.str("campaign_id")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("$id skipped: order ${data["campaign_order"]} > min ${data["current_min_order"]}")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("id", id)
            putIfNotNull("campaign_order", data["campaign_order"])
            putIfNotNull("current_min_order", data["current_min_order"])
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * A missing or non-String strategy prints as "null" in the message and is omitted from the
     * entry.
     */
    fun trackLocationStrategy(data: Map<String, Any?>): Map<String, Any?> {
        val strategy = data.str("strategy")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("Location tracking strategy: $strategy")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("WELocation Module") {
            putIfNotNull("strategy", strategy)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * Coordinates are stored raw, with no type check; absent ones are simply omitted.
     */
    fun trackLocationUpdated(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Location updated"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("WELocation Module") {
            putIfNotNull("latitude", data["latitude"])
            putIfNotNull("longitude", data["longitude"])
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The "impression" tag entry still gets "channel": "inline" from buildEvent.
     */
    fun trackImpressionDuplicate(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO,
            "WEP: Impression already tracked, skipping duplicate PID=${data["campaign_id"]}", "impression",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * Both ids are passed; each is dropped from the entry when null.
     */
    fun trackInlineClick(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "App InLine Click Fired.", "In-Line",
            mapOf("campaign_id" to data["campaign_id"], "variation_id" to data["variation_id"]))

    fun trackInlineControlGroup(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "App InLine Control Group Tracked", "control_group",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * "view_tag" appears in the message and, when non-null, in the metadata.
     */
    fun trackInlineViewRemoved(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEPI: removing existing view ${data["view_tag"]}", "In-Line",
            mapOf("view_tag" to data["view_tag"]))

    fun trackInlineViewLoaded(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: InlineView loaded tag=${data["view_tag"]}", "In-Line",
            mapOf("view_tag" to data["view_tag"]))

    /**
     * Registration events use the "callback" tag.
     */
    fun trackPlaceholderCallbackRegistered(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "PlaceHolder Callback registered for ${data["view_tag"]}", "callback",
            mapOf("view_tag" to data["view_tag"]))

    /**
     * Same counting rule as trackCampaignsEvaluated: the size of "rendering_ids" when it is a
     * List, otherwise 0.
     */
    fun trackCampaignsDispatched(data: Map<String, Any?>): Map<String, Any?> {
        val renderingIds = data["rendering_ids"]
        val count = (renderingIds as? List<*>)?.size ?: 0
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("Dispatching $count campaigns for rendering")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("ids", renderingIds)
            put("count", count)
            put("channel", "inapp")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The campaign id is recorded under "property_processor".
     */
    fun trackWepShouldRenderFalse(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: shouldRender=false set by callback", "property_processor",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * "screen_name" prints as "null" in the message when absent.
     */
    fun trackInlineCacheCleared(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO,
            "WEP: Screen navigated, clearing inline cache (${data["screen_name"]})", "lifecycle",
            mapOf("screen_name" to data["screen_name"]))

    /** Builds the event for one of the network related [eventName]s, or returns null for any other name. */
    fun trackNetworkEvent(eventName: String, data: Map<String, Any?>): Map<String, Any?>? {
        // Each branch's last expression is the returned map. An unrecognised name reaches else and
        // yields null, so callers must handle a null result.
        return when (eventName) {
            "trackConfigFetchStarted" -> {
                // The topic is interpolated into the message and also kept as "topic". The method
                // is always reported as "GET".
                val topic = data.str("topic")
                val event = newEvent("api_call", LogLevel.INFO)
                event.message("Fetching config for topic: $topic")
                val entries = mutableListOf<MutableMap<String, Any>>()
                entries.addTag("API") {
                    putIfNotNull("endpoint", data["config_url"])
                    put("method", "GET")
                    putIfNotNull("topic", topic)
                }
                finish(event, entries, "api_call")
            }
            "trackDataSync" -> {
                val success = data.bool("success")
                val reason = data.str("reason")
                // A success has a fixed text. A failure uses "reason", or the default text when
                // the reason is missing or not a String.
                val message = if (success) "Events synced successfully" else reason ?: "Error while syncing events"
                // Unlike the other network branches, this one switches the event name as well as
                // the level.
                val name = if (success) "sdk_info" else "sdk_error"
                val event = newEvent(name, if (success) LogLevel.INFO else LogLevel.ERROR)
                event.message = message
                val entries = mutableListOf<MutableMap<String, Any>>()
                entries.addTag("event_syncing") {
                    put("success", success)
                    putIfNotNull("event_count", data["event_count"])
                    putIfNotNull("reason", reason)
                }
                finish(event, entries, name)
            }
            "trackConfigFetchResult" -> {
                // The topic is stored under "endpoint". The event name stays "api_call" and only
                // the level changes with success.
                val success = data.bool("success")
                val topic = data.str("topic")
                val event = newEvent("api_call", if (success) LogLevel.INFO else LogLevel.ERROR)
                event.message("Config $topic response: ${data["response_code"]}")
                val entries = mutableListOf<MutableMap<String, Any>>()
                entries.addTag("API") {
                    putIfNotNull("endpoint", topic)
                    putIfNotNull("status_code", data["response_code"])
                    put("success", success)
                }
                finish(event, entries, "api_call")
            }
            "wepTrackApiFetchSuccess", "wepTrackApiFetchFailed" -> {
                // Success is derived from which of the two names was passed, not from the data.
                // For these names the "success" key in data is never read.
                val success = eventName == "wepTrackApiFetchSuccess"
                val entries = mutableListOf<MutableMap<String, Any>>()
                entries.addTag("network") {
                    put("endpoint", "wep_campaign_fetch")
                    put("success", success)
                    putIfNotNull("campaign_id", data["campaign_id"])
                    putIfNotNull("variation_id", data["variation_id"])
                    // A successful fetch records the URL. A failed one records the error message
                    // instead, and never both.
                    if (success) {
                        putIfNotNull("url", data["url"])
                    } else {
                        putIfNotNull("error_message", data["error_message"])
                    }
                }
                val event = newEvent("api_call", if (success) LogLevel.INFO else LogLevel.ERROR)
                // This branch sets an empty message.
                event.message = ""
                finish(event, entries, "api_call")
            }
            "trackNetworkDebugEvent" -> {
                // This branch attaches the entries with event.metadata(...) and calls wrapEvent
                // itself instead of finish, so the list is handed over without the toList() copy.
                val url = data.str("url")
                val success = data.bool("success")
                val errorMessage = data.str("error_message")
                val entries = mutableListOf<MutableMap<String, Any>>()
                entries.addTag("API") {
                    putIfNotNull("endpoint", url)
                    putIfNotNull("status_code", data["status_code"])
                    put("success", success)
                    // error_message goes in only when it was a String, because str() returns null
                    // for other types.
                    if (errorMessage != null) put("error_message", errorMessage)
                }
                val event = newEvent("api_call", if (success) LogLevel.INFO else LogLevel.ERROR)
                // The message is "api call success" or "api call failed", following the boolean.
                event.message("api call " + if (success) "success" else "failed")
                event.metadata(entries)
                wrapEvent("api_call", event.build())
            }
            else -> null
        }
    }

    /**
     * A missing-id error is filed under the "network" tag, still with the inline channel from
     * buildEvent.
     */
    fun trackMissingCampaignIds(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "CampaignId/VariationID is missing", "network",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * A fixed message, with the campaign id as the only optional attribute.
     */
    fun trackP13Fetching(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "Fetching P13 data", "network",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * The error-level counterpart of trackP13Fetching, under the same tag.
     */
    fun trackP13FetchFailed(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "P13 fetching failed", "network",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * The URL appears raw in the message and, when non-null, in the metadata.
     */
    fun trackResourceFetchFailed(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "WEG RESOURCE : Failed to fetch resource for ${data["url"]}",
            "render_engine", mapOf("url" to data["url"]))

    /**
     * Download failures go to "render_engine" at ERROR.
     */
    fun trackResourceDownloadFailedEvent(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_error", LogLevel.ERROR, "Failed download Resources", "render_engine",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * The info-level counterpart of trackResourceDownloadFailedEvent.
     */
    fun trackResourceDownloaded(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "Resource Downloaded", "render_engine",
            mapOf("campaign_id" to data["campaign_id"]))

    /**
     * An unsupported layout is a WARNING, not an error, and records the layout type.
     */
    fun trackUnsupportedLayout(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_warning", LogLevel.WARNING, "WEP: Unsupported layout type (${data["layout_type"]})",
            "render_engine",
            mapOf("campaign_id" to data["campaign_id"], "layout_type" to data["layout_type"]))

    /**
     * Same attributes as trackUnsupportedLayout, at INFO.
     */
    fun trackWepRenderingLayout(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "WEP: Rendering layout type=${data["layout_type"]}", "render_engine",
            mapOf("campaign_id" to data["campaign_id"], "layout_type" to data["layout_type"]))

    /**
     * This needs no input and always records status "initialized" under "lifecycle".
     */
    fun trackPersonalizationInitialized(): Map<String, Any?> =
        buildEvent("sdk_init", LogLevel.INFO, "WEPersonalization initialized", "lifecycle",
            mapOf("status" to "initialized"))

    /**
     * The attribute map is empty, so the entry holds only the inline channel.
     */
    fun trackOperationsCancelled(): Map<String, Any?> =
        buildEvent("sdk_warning", LogLevel.WARNING, "WEP: Cancel all existing operations and restart", "In-Line",
            emptyMap())

    /**
     * "triggered" drives both the name and the level: true gives "sdk_info" at INFO, and false or
     * missing gives "sdk_warning" at WARNING.
     */
    fun trackFcmRegistration(data: Map<String, Any?>): Map<String, Any?> {
        val triggered = data.bool("triggered")
        val eventName = if (triggered) "sdk_info" else "sdk_warning"
        val event = newEvent(eventName, if (triggered) LogLevel.INFO else LogLevel.WARNING)
        event.message = if (triggered) "App BOOT - Register with FCM" else "Skip FCM Registration"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            put("triggered", triggered)
            putIfNotNull("reason", data["reason"])
        }
        return finish(event, entries, eventName)
    }

    /**
     * The callback type goes under the "info" tag. When absent, the message reads "null callback
     * registered".
     */
    fun trackCallbackTypeRegistered(data: Map<String, Any?>): Map<String, Any?> {
        val callback = data.str("callback_type")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("$callback callback registered")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("info") {
            putIfNotNull("type", callback)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * This goes through buildSdkInfoEvent, so the entry carries no channel. The message text is
     * repeated inside the metadata, and null activity fields are dropped.
     */
    fun trackAppForeground(data: Map<String, Any?>): Map<String, Any?> =
        buildSdkInfoEvent("Application entered foreground.", mapOf(
            "message" to "Application entered foreground.",
            "activity_name" to data["activity_name"],
            "activity_count" to data["activity_count"],
        ))

    /**
     * Mirrors trackAppForeground for the background transition.
     */
    fun trackAppBackground(data: Map<String, Any?>): Map<String, Any?> =
        buildSdkInfoEvent("Application entered background.", mapOf(
            "message" to "Application entered background.",
            "activity_name" to data["activity_name"],
            "activity_count" to data["activity_count"],
        ))

    /**
     * Each provider token is stored only if present. With no tokens the "push_tokens" entry is
     * empty.
     */
    fun trackPushTokens(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("push_tokens", LogLevel.INFO)
        event.message = "push_tokens"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_tokens") {
            putIfNotNull("fcm_token", data["fcm_token"])
            putIfNotNull("mi_token", data["mi_token"])
            putIfNotNull("hw_token", data["hw_token"])
        }
        return finish(event, entries, "push_tokens")
    }

    /**
     * A missing provider gives " token registered" with a leading space. "token_type" reads the
     * raw value, so a non-String provider is still stored while the message shows "".
     */
    fun trackPushTokenRegistered(data: Map<String, Any?>): Map<String, Any?> {
        val provider = data.str("provider") ?: ""
        val event = newEvent("push_token_registered", LogLevel.INFO)
        event.message("$provider token registered")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("token", data["token"])
            putIfNotNull("token_type", data["provider"])
        }
        return finish(event, entries, "push_token_registered")
    }

    /**
     * Both texts default to "" for the message, while the metadata keeps the raw values and drops
     * nulls.
     */
    fun trackPushTokenRejected(data: Map<String, Any?>): Map<String, Any?> {
        val provider = data.str("provider") ?: ""
        val reason = data.str("reason") ?: ""
        val event = newEvent("sdk_warning", LogLevel.WARNING)
        event.message("$provider token rejected: $reason")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("token_type", data["provider"])
            putIfNotNull("reason", data["reason"])
        }
        return finish(event, entries, "sdk_warning")
    }

    /**
     * The message falls back to "no uri" when the URI is missing or not a String.
     */
    fun trackUriHandled(data: Map<String, Any?>): Map<String, Any?> {
        val uri = data.str("uri")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = uri ?: "no uri"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("SDK Info") {
            putIfNotNull("uri", uri)
            putIfNotNull("type", data["type"])
            putIfNotNull("handled", data["handled"])
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * A missing session type gives " session created" in both the message and the metadata.
     */
    fun trackSessionCreated(data: Map<String, Any?>): Map<String, Any?> {
        val type = data.str("session_type") ?: ""
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("$type session created")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("SDK Info") {
            put("message", "$type session created")
            put("session_type", type)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * This needs no input; the message is repeated inside the "SDK Info" entry.
     */
    fun trackBackgroundTimeout(): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Background session Timeout."
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("SDK Info") {
            put("message", "Background session Timeout.")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * Registration and de-registration use the same tag, with an empty attribute map.
     */
    fun trackCallbackRegistered(): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "Campaign Callback registered.", "callback", emptyMap())

    /**
     * The counterpart of trackCallbackRegistered, with only the message changed.
     */
    fun trackCallbackDeregistered(): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "Campaign Callback De-registered.", "callback", emptyMap())

    /** Returns the built event itself, without the event-name wrapper. */
    fun trackScreenNavigated(data: Map<String, Any?>): Map<String, Any?> {
        // Both values are read raw, whatever their type. The message uses the screen name's
        // toString(), or "null" when absent.
        val screenName = data["screen_name"]
        val screenData = data["screen_data"]
        val event = newEvent("screen_navigated", LogLevel.INFO)
        event.message("Screen Name : $screenName")
        val entries = mutableListOf<MutableMap<String, Any>>()
        // A tag-only marker entry with empty metadata comes before the details entry.
        entries.addTag("screen-navigated")
        entries.addTag("screen_details") {
            putIfNotNull("name", screenName)
            putIfNotNull("data", screenData)
        }
        event.metadata(entries)
        // This returns event.build() directly instead of calling finish, so the caller gets the
        // event map without the "event_name" wrapper.
        return event.build()
    }

    /**
     * Deleted attributes are stored as given, under the action "delete".
     */
    fun trackUserAttributesDeleted(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("user_attribute_deleted", LogLevel.INFO)
        event.message = "User attributes deleted"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("user") {
            put("action", "delete")
            putIfNotNull("attributes", data["attributes"])
        }
        return finish(event, entries, "user_attribute_deleted")
    }

    /**
     * Same shape as deletion, with the action "set".
     */
    fun trackUserAttributesUpdated(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("user_attribute_updated", LogLevel.INFO)
        event.message = "User attributes updated"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("user") {
            put("action", "set")
            putIfNotNull("attributes", data["attributes"])
        }
        return finish(event, entries, "user_attribute_updated")
    }

    /** Returns null when the data has no tag; the built event is returned without the event-name wrapper. */
    fun trackCustomAttributes(data: Map<String, Any?>): Map<String, Any?>? {
        // A missing or non-String tag returns null before anything is built.
        val tag = data.str("tag") ?: return null
        // A non-Map value becomes an empty map, so the tag gets no attributes.
        val attributes = data["attributes"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
        val isCustom = data.bool("is_custom")
        // This path uses LogEvent.Builder and its inner TagBuilder instead of addTag. commit()
        // runs after all puts and before builder.build(), and that order is kept below.
        val builder = LogEvent.Builder()
        val tagBuilder = builder.TagBuilder(tag)
        var message: String
        if (isCustom) {
            // Each key is cast to String, so a non-String key makes the cast throw
            // ClassCastException.
            for ((key, value) in attributes) {
                tagBuilder.put(key as String, value)
            }
            message = "custom_attribute"
        } else {
            // The message ends up as the last attribute name.
            message = ""
            for ((key, value) in attributes) {
                // Example: attributes iterated as "a" then "b" give the message "b". Empty
                // attributes leave the message "".
                message = key as String
                tagBuilder.put(message, value)
            }
        }
        tagBuilder.commit()
        // The event is created directly and gets a level, message and metadata here, but no name.
        val event = LogEvent()
        event.level = LogLevel.INFO
        event.message = message
        event.metadata(builder.build())
        return event.build()
    }

    /**
     * The event name is used for both the message and the field, and is "" when absent.
     */
    fun trackApplicationEventTracked(data: Map<String, Any?>): Map<String, Any?> {
        val name = data.str("event_name") ?: ""
        val event = newEvent("application_event_tracked", LogLevel.INFO)
        event.message = name
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("application_event") {
            put("event_name", name)
            putIfNotNull("system_data", data["system_data"])
            putIfNotNull("event_data", data["event_data"])
        }
        return finish(event, entries, "application_event_tracked")
    }

    /**
     * This needs no input and records the action "logout" under "user".
     */
    fun trackUserLogout(): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "User logged out"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("user") {
            put("action", "logout")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * A missing cuid prints as "null" in the message and is omitted from the metadata.
     */
    fun trackUserLogin(data: Map<String, Any?>): Map<String, Any?> {
        val cuid = data.str("cuid")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("User Logged In with Cuid $cuid")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("user") {
            put("action", "login")
            putIfNotNull("cuid", cuid)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * This uses the same event name as trackApplicationEventTracked, but takes "attributes" as
     * event_data and records no system_data.
     */
    fun trackApplicationEvent(data: Map<String, Any?>): Map<String, Any?> {
        val name = data.str("event_name") ?: ""
        val attributes = data["attributes"]
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("application_event") {
            put("event_name", name)
            if (attributes != null) put("event_data", attributes)
        }
        val event = newEvent("application_event_tracked", LogLevel.INFO)
        event.message = name
        return finish(event, entries, "application_event_tracked")
    }

    /**
     * The event name defaults to "" and is always stored. The category is fixed to "analytics".
     */
    fun trackReservedEventName(data: Map<String, Any?>): Map<String, Any?> {
        val name = data.str("event_name") ?: ""
        val event = newEvent("sdk_error", LogLevel.ERROR)
        event.message("Cannot use $name as custom event name since it is a reserved system event name.")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("analytics") {
            put("event_name", name)
            putIfNotNull("reason", data["reason"])
            put("category", "analytics")
        }
        return finish(event, entries, "sdk_error")
    }

    /**
     * The sender prints raw in the message, so an absent sender gives "null Clicked".
     */
    fun trackSenderClicked(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("sdk_info", LogLevel.INFO, "${data["sender"]} Clicked", "In-Line",
            mapOf("campaign_id" to data["campaign_id"], "sender" to data["sender"]))

    /**
     * The reason becomes the message ("" when absent). The metadata keeps the raw reason and
     * attribute name, dropping nulls.
     */
    fun trackUserUpdateWarning(data: Map<String, Any?>): Map<String, Any?> {
        val reason = data.str("reason") ?: ""
        val event = newEvent("sdk_warning", LogLevel.WARNING)
        event.message = reason
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("User Update") {
            putIfNotNull("attribute_name", data["attribute_name"])
            putIfNotNull("reason", data["reason"])
        }
        return finish(event, entries, "sdk_warning")
    }

    /**
     * The category is always "unknown" and "recoverable" is always true. The stacktrace is added
     * only when it is a String.
     */
    fun trackErrorReported(data: Map<String, Any?>): Map<String, Any?> {
        val msg = data.str("message")
        val stacktrace = data.str("stacktrace")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("error") {
            putIfNotNull("type", data["type"])
            putIfNotNull("message", msg)
            put("category", "unknown")
            put("recoverable", true)
            if (stacktrace != null) put("stacktrace", stacktrace)
        }
        val event = newEvent("sdk_error", LogLevel.ERROR)
        event.message = msg ?: ""
        return finish(event, entries, "sdk_error")
    }

    /**
     * The delivery_status values in the push methods are fixed per method: received, clicked,
     * dismissed and deduplicated.
     */
    fun trackPushReceived(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Push notification received"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("notification_id", data["notification_id"])
            putIfNotNull("experiment_id", data["experiment_id"])
            put("delivery_status", "received")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The notification id becomes the campaign id under the "push" channel, and the style goes
     * into a separate push entry.
     */
    fun trackPushRendered(data: Map<String, Any?>): Map<String, Any?> {
        val id = data.str("notification_id")
        val event = newEvent("campaign_rendered", LogLevel.INFO)
        event.message("Rendering push: $id")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("id", id)
            putIfNotNull("experiment_id", data["experiment_id"])
            put("channel", "push")
        }
        entries.addTag("push_notification") {
            putIfNotNull("style", data["style"])
        }
        return finish(event, entries, "campaign_rendered")
    }

    /**
     * Only the click event records a "cta_id".
     */
    fun trackPushClicked(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Push notification clicked"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("notification_id", data["notification_id"])
            putIfNotNull("experiment_id", data["experiment_id"])
            putIfNotNull("cta_id", data["cta_id"])
            put("delivery_status", "clicked")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The same fields as a received push, with delivery_status "dismissed".
     */
    fun trackPushDismissed(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = "Push notification dismissed"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("notification_id", data["notification_id"])
            putIfNotNull("experiment_id", data["experiment_id"])
            put("delivery_status", "dismissed")
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * A duplicate push is a WARNING under "sdk_warning".
     */
    fun trackPushDeduplicated(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("sdk_warning", LogLevel.WARNING)
        event.message = "Push already shown, skipping render"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("notification_id", data["notification_id"])
            putIfNotNull("experiment_id", data["experiment_id"])
            put("delivery_status", "deduplicated")
        }
        return finish(event, entries, "sdk_warning")
    }

    /**
     * The identifier prints as "null" in the message when missing.
     */
    fun trackPushPayloadReceived(data: Map<String, Any?>): Map<String, Any?> {
        val identifier = data.str("identifier")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("Push payload received: $identifier")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("push_notification") {
            putIfNotNull("identifier", identifier)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * Example: id "g1" with transition "ENTER" gives "GeoFence g1 ENTER". Missing parts print as
     * "null".
     */
    fun trackGeofenceTransition(data: Map<String, Any?>): Map<String, Any?> {
        val geofence = data.str("geofence_id")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("GeoFence $geofence ${data["transition_type"]}")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("WELocation Module") {
            putIfNotNull("geofence_id", geofence)
            putIfNotNull("transition_type", data["transition_type"])
            putIfNotNull("latitude", data["latitude"])
            putIfNotNull("longitude", data["longitude"])
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * State and message default to "", so both fields are always present. "details" is optional.
     */
    fun trackSdkState(data: Map<String, Any?>): Map<String, Any?> {
        val state = data.str("state") ?: ""
        val msg = data.str("message") ?: ""
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = state
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("SDK Info") {
            put("state", state)
            put("message", msg)
            putIfNotNull("details", data["details"])
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * The "experiment_id" is reported as the campaign id on the "inapp" channel.
     */
    fun trackNotificationRendering(data: Map<String, Any?>): Map<String, Any?> {
        val id = data.str("experiment_id")
        val event = newEvent("campaign_rendered", LogLevel.INFO)
        event.message("Rendering In-App for notification: $id")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("id", id)
            putIfNotNull("variation_id", data["variation_id"])
            put("channel", "inapp")
        }
        entries.addTag("in-app") {
            putIfNotNull("is_control_group", data["is_control_group"])
            putIfNotNull("is_test", data["is_test"])
        }
        return finish(event, entries, "campaign_rendered")
    }

    /**
     * The message is empty. buildEvent forces the inline channel, while trackCampaignListReceived
     * takes the channel from the data.
     */
    fun trackCampaignListReceivedInline(data: Map<String, Any?>): Map<String, Any?> =
        buildEvent("campaign_list_received", LogLevel.INFO, "", "In-Line", mapOf("ids" to data["ids"]))

    /**
     * The channel comes from the caller and is omitted when absent.
     */
    fun trackCampaignListReceived(data: Map<String, Any?>): Map<String, Any?> {
        val event = newEvent("campaign_list_received", LogLevel.INFO)
        event.message = ""
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign_list") {
            putIfNotNull("ids", data["ids"])
            putIfNotNull("channel", data["channel"])
        }
        return finish(event, entries, "campaign_list_received")
    }

    /**
     * The lifecycle counters are copied as given, with no type checks, and nulls are dropped.
     */
    fun trackCampaignLifecycle(data: Map<String, Any?>): Map<String, Any?> {
        val id = data.str("campaign_id")
        val isInline = data.bool("is_inline")
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message("Evaluating lifecycle for $id")
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("campaign") {
            putIfNotNull("id", id)
            putIfNotNull("entity_type", data["entity_type"])
            put("channel", if (isInline) "inline" else "inapp")
            putIfNotNull("max_times_per_user", data["max_times_per_user"])
            putIfNotNull("total_view_count", data["total_view_count"])
            putIfNotNull("total_click_count", data["total_click_count"])
            putIfNotNull("view_count_in_session", data["view_count_in_session"])
            putIfNotNull("last_view_timestamp", data["last_view_timestamp"])
        }
        return finish(event, entries, "sdk_info")
    }

    fun trackBaseCheckResult(data: Map<String, Any?>): Map<String, Any?> {
        val passed = data.bool("passed")
        val id = data.str("campaign_id") ?: ""
        val entityType = data.str("entity_type")
        val failureReason = data.str("failure_reason")
        val eventName = if (passed) "rule_passed" else "base_check_failed"
        val event = newEvent(eventName, if (passed) LogLevel.INFO else LogLevel.ERROR)
        // On failure the message is "failure_reason", or "" when missing, while the error_info
        // text becomes "failed_reason: null" in that case.
        event.message = if (passed) id else failureReason ?: ""
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("error_info") {
            putIfNotNull("message", if (passed) null else "failed_reason: $failureReason")
            putIfNotNull("category", if (passed) null else "campaign")
        }
        // Example: "NOTIFICATION" maps to "inapp", a missing type to "inapp", and any other value
        // such as "SURVEY" to "survey". lowercase() uses invariant-locale rules.
        val channel = when (entityType) {
            "NOTIFICATION" -> "inapp"
            "INLINE_PERSONALIZATION" -> "inline"
            null -> "inapp"
            else -> entityType.lowercase()
        }
        entries.addTag("campaign") {
            put("id", id)
            put("channel", channel)
        }
        entries.addTag(if (passed) "info" else "error")
        // The detail entry always uses this tag, whatever the outcome. The camel-case session keys
        // are copied under the names the caller uses.
        entries.addTag("campaign_basecheck_failed") {
            putIfNotNull("entity_type", entityType)
            put("passed", passed)
            putIfNotNull("max_times_per_user", data["max_times_per_user"])
            putIfNotNull("total_view_count", data["total_view_count"])
            putIfNotNull("total_click_count", data["total_click_count"])
            putIfNotNull("view_count_in_session", data["view_count_in_session"])
            putIfNotNull("totalCloseCountSession", data["totalCloseCountSession"])
            putIfNotNull("totalHideCountSession", data["totalHideCountSession"])
            putIfNotNull("fc_applied", data["fc_applied"])
            putIfNotNull("fc_passed", data["fc_passed"])
            putIfNotNull("reason", if (passed) null else failureReason)
        }
        return finish(event, entries, eventName)
    }

    /**
     * This is the only event here raised at CRITICAL, and it marks the error as not recoverable.
     */
    fun trackPreviousSessionCrash(): Map<String, Any?> {
        val msg = "App crashed in previous session"
        val event = newEvent("sdk_error", LogLevel.CRITICAL)
        event.message = msg
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("error") {
            put("message", msg)
            put("category", "unknown")
            put("recoverable", false)
        }
        return finish(event, entries, "sdk_error")
    }

    /**
     * A missing or non-Boolean "success" gives "sdk_warning" at WARNING.
     */
    fun trackReferrerCaptured(data: Map<String, Any?>): Map<String, Any?> {
        val success = data.bool("success")
        val reason = data.str("failure_reason")
        val eventName = if (success) "sdk_info" else "sdk_warning"
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("SDK Info") {
            put("success", success)
            putIfNotNull("referrer_url", data["referrer_url"])
            // The failure reason is recorded only when capture failed.
            if (!success) putIfNotNull("failure_reason", reason)
        }
        val event = newEvent(eventName, if (success) LogLevel.INFO else LogLevel.WARNING)
        event.message = if (success) "Referrer captured" else reason ?: ""
        return finish(event, entries, eventName)
    }

    /**
     * The result always holds exactly these two keys. finish and the "trackNetworkDebugEvent"
     * branch both use it to produce the returned shape.
     */
    fun wrapEvent(eventName: String, debugDataMap: Map<String, Any?>): Map<String, Any?> = mutableMapOf(
        "event_name" to eventName, "debug_data_map" to debugDataMap,
    )

    /** Builds an event whose single [tag] entry holds the inline channel and the non-null [attrs]. */
    fun buildEvent(
        eventName: String, level: LogLevel, message: String, tag: String, attrs: Map<String, Any?>,
    ): Map<String, Any?> {
        val entries = mutableListOf<MutableMap<String, Any>>()
        // "channel" is put first, so an attribute with the same key would overwrite it. No caller
        // here passes that key.
        entries.addTag(tag) {
            put("channel", "inline")
            for ((key, value) in attrs) putIfNotNull(key, value)
        }
        // The event is created after the entries; that order does not matter, because finish
        // attaches them.
        val event = newEvent(eventName, level)
        event.message = message
        return finish(event, entries, eventName)
    }

    /** Builds an "sdk_info" event whose "SDK Info" entry holds the non-null [attrs]. */
    fun buildSdkInfoEvent(message: String, attrs: Map<String, Any?>): Map<String, Any?> {
        // Unlike buildEvent, this adds no channel, and the tag is always "SDK Info".
        val event = newEvent("sdk_info", LogLevel.INFO)
        event.message = message
        val entries = mutableListOf<MutableMap<String, Any>>()
        entries.addTag("SDK Info") {
            for ((key, value) in attrs) putIfNotNull(key, value)
        }
        return finish(event, entries, "sdk_info")
    }

    /**
     * This sets only the name and level; every caller sets the message itself afterwards.
     */
    private fun newEvent(eventName: String, level: LogLevel): LogEvent {
        val event = LogEvent()
        event.name = eventName
        event.level = level
        return event
    }

    /** Attaches [entries] to [event] and wraps the built event under [eventName]. */
    private fun finish(event: LogEvent, entries: List<Map<String, Any>>, eventName: String): Map<String, Any?> {
        // toList() makes a shallow copy, so a later addTag on the caller's list would not change
        // the attached list. The entry maps themselves are shared.
        event.metadata = entries.toList()
        return wrapEvent(eventName, event.build())
    }

    /**
     * Fills a metadata map for [tag] and merges it into the entry that already carries this tag,
     * or appends a new entry when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun MutableList<MutableMap<String, Any>>.addTag(
        tag: String, fill: MutableMap<String, Any>.() -> Unit = {},
    ) {
        // The new values are collected in a fresh map first, so a repeated tag merges only the
        // keys set in this call.
        val metadata = LinkedHashMap<String, Any>()
        // An empty tag throws IllegalArgumentException before fill runs.
        require(tag.isNotEmpty()) { "tag cannot be null or empty" }
        metadata.fill()
        // Only the first entry whose "tag" equals this tag is considered.
        val existing = firstOrNull { tag == it["tag"] }
        // Merging overwrites keys that already exist. Example: addTag("x"){put("a",1)} then
        // addTag("x"){put("a",2); put("b",3)} leaves one entry, at the first position, with a=2
        // and b=3.
        if (existing != null) {
            (existing["metadata"] as? MutableMap<String, Any>)?.putAll(metadata)
        } else {
            val entry = mutableMapOf<String, Any>("tag" to tag)
            // A mutable copy is stored so that the cast in a later merge finds a MutableMap.
            entry["metadata"] = metadata.toMutableMap()
            add(entry)
        }
    }

    /**
     * Map values are non-null Any, so a null is skipped instead of stored.
     */
    private fun MutableMap<String, Any>.putIfNotNull(key: String, value: Any?) {
        if (value != null) put(key, value)
    }

    /**
     * A non-String value reads as null; for example, a numeric campaign id is treated as absent.
     */
    private fun Map<String, Any?>.str(key: String): String? = this[key] as? String

    /**
     * A missing value, or a non-Boolean one such as the string "true", reads as false.
     */
    private fun Map<String, Any?>.bool(key: String): Boolean = this[key] as? Boolean ?: false

    /**
     * Only values boxed as Long pass the cast; an Int such as 5 reads as null.
     */
    private fun Map<String, Any?>.long(key: String): Long? = this[key] as? Long
}
