/*
 * Handles a deep link whose "data" query parameter holds JSON with a session_id and/or token, and
 * checks that session with a server. onCreate binds the views and reads the parameter.
 * handleDeepLink parses the JSON, shows a progress state, and runs SessionValidator.validate off
 * the main thread using InspectorManager's sdkConfig. A valid result is stored in InspectorManager
 * and the SDK is marked ready; otherwise an error state offers Retry, which re-reads the intent
 * and runs the whole flow again. initViews must run before any show method, because the views are
 * lateinit.
 */
package com.webengage.inspector.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.inspector.InspectorManager
import com.obbelix.bimito.R
import com.webengage.inspector.activity.SessionValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class InspectorDeepLinkActivity : Activity() {

    /**
     * The Main dispatcher lets the result callbacks touch views directly. SupervisorJob stops one
     * failed launch from cancelling the scope.
     */
    private val activityScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private lateinit var progressBar: ProgressBar
    private lateinit var titleText: TextView
    private lateinit var messageText: TextView
    private lateinit var statusIcon: TextView
    private lateinit var actionButton: Button
    private lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspector_deep_link)
        initViews()
        // With no data parameter the activity closes at once without showing anything, so
        // handleDeepLink's own null check is reached only through Retry.
        val dataParam = extractDataParam()
        if (dataParam != null) {
            handleDeepLink(dataParam)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending validation from updating the views of a destroyed
        // activity.
        activityScope.cancel()
    }

    private fun initViews() {
        progressBar = findViewById(R.id.progressBar)
        titleText = findViewById(R.id.titleText)
        messageText = findViewById(R.id.messageText)
        statusIcon = findViewById(R.id.statusIcon)
        actionButton = findViewById(R.id.actionButton)
        cancelButton = findViewById(R.id.cancelButton)
    }

    private fun extractDataParam(): String? {
        return try {
            val data = intent?.data
            // getQueryParameter returns the URL-decoded value. A non-hierarchical URI makes it
            // throw, which the catch turns into null.
            data?.getQueryParameter("data")
        } catch (e: Exception) {
            null
        }
    }

    private fun handleDeepLink(encodedData: String?) {
        if (encodedData == null) {
            showError("Invalid deep link", "No data parameter found in the URL.")
            return
        }

        // Only session_id and token are kept, both as strings. Invalid JSON, or an object with
        // neither key, yields null; {"token":"x"} yields a map holding only token.
        val data = try {
            val json = JSONObject(encodedData)
            val map = mutableMapOf<String, String>()
            if (json.has("session_id")) map["session_id"] = json.getString("session_id")
            if (json.has("token")) map["token"] = json.getString("token")
            map.ifEmpty { null }
        } catch (e: Exception) {
            null
        }

        if (data == null) {
            showError("Invalid Data", "Failed to decode inspector session data.")
            return
        }

        showProgress("Connecting...", "Validating inspector session")

        activityScope.launch {
            val result = withContext(Dispatchers.IO) {
                val validator = SessionValidator()
                // A missing sdkConfig is passed as an empty map rather than skipping validation.
                val sdkConfig = InspectorManager.getInstance().sdkConfig ?: mapOf()
                validator.validate(sdkConfig, data, applicationContext)
            }

            result.onSuccess { resultMap ->
                val isValid = resultMap["valid"] as? Boolean ?: false
                if (isValid) {
                    val inspector = InspectorManager.getInstance()
                    // init runs only while appContext is still null, so an existing initialization
                    // is kept.
                    if (inspector.appContext == null) inspector.init(applicationContext)

                    val apiData = mutableMapOf<String, Any?>()
                    apiData["session_id"] = resultMap["session_id"] ?: ""
                    // The token comes from the deep link itself; the other fields come from the
                    // validator result, with empty strings when absent.
                    apiData["token"] = data["token"] ?: ""
                    apiData["token_to_sync"] = resultMap["token_to_sync"] ?: ""
                    apiData["expires_in"] = resultMap["expires_in"] ?: ""
                    // expires_at is an absolute epoch time in milliseconds. At time T, "2h" gives
                    // T + 7,200,000, and a missing expires_in gives T + 86,400,000.
                    apiData["expires_at"] = System.currentTimeMillis() + parseExpiryTime(resultMap["expires_in"]?.toString())
                    apiData["base_url"] = inspector.sdkConfig?.get("base_url") ?: ""

                    inspector.setInspectorApiData(apiData)
                    inspector.setSdkReady(true)

                    showSuccess()
                } else {
                    val errorMsg = resultMap["error"]?.toString() ?: "Session could not be validated."
                    showError("Validation Failed", errorMsg)
                }
            }.onFailure { throwable ->
                val msg = throwable.message ?: "Unable to reach server."
                showError("Connection Error", msg)
            }
        }
    }

    // Sums values like "1h 30m 10s" into milliseconds; falls back to 24 hours.
    private fun parseExpiryTime(expiresIn: String?): Long {
        // 24 hours is 86,400,000 ms.
        if (expiresIn == null) return 24 * 60 * 60 * 1000L
        return try {
            // Only lowercase h, m and s after digits match. A bare "3600" or "2H" matches nothing
            // and falls to the default.
            val regex = Regex("""(\d+)\s*([hms])""")
            var ms = 0L
            regex.findAll(expiresIn).forEach { match ->
                val value = match.groupValues[1].toLongOrNull() ?: 0
                val unit = match.groupValues[2]
                when (unit) {
                    "h" -> ms += value * 60 * 60 * 1000
                    "m" -> ms += value * 60 * 1000
                    "s" -> ms += value * 1000
                }
            }
            // A zero total also takes the default, so "0s" means 24 hours rather than immediate
            // expiry.
            if (ms != 0L) ms else 24 * 60 * 60 * 1000L
        } catch (e: Exception) {
            24 * 60 * 60 * 1000L
        }
    }

    private fun showProgress(title: String, message: String) {
        // Both buttons are hidden so Retry cannot start a second validation while one is running.
        statusIcon.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        titleText.text = title
        messageText.text = message
        actionButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
    }

    private fun showSuccess() {
        progressBar.visibility = View.GONE
        statusIcon.visibility = View.VISIBLE
        statusIcon.text = "✓"
        statusIcon.setTextColor(ContextCompat.getColor(this, R.color.inspector_success))
        titleText.text = "Inspector Connected"
        messageText.text = "Session validated successfully.\nPlease restart the app to start debugging."
        actionButton.visibility = View.GONE
        cancelButton.visibility = View.VISIBLE
        cancelButton.text = "Close"
        // Listeners are set again on each call, replacing whatever an earlier state attached.
        cancelButton.setOnClickListener { finish() }
    }

    private fun showError(title: String, message: String) {
        progressBar.visibility = View.GONE
        statusIcon.visibility = View.VISIBLE
        statusIcon.text = "✗"
        statusIcon.setTextColor(ContextCompat.getColor(this, R.color.inspector_error))
        titleText.text = title
        messageText.text = message
        actionButton.visibility = View.VISIBLE
        actionButton.text = "Retry"
        actionButton.setBackgroundColor(ContextCompat.getColor(this, R.color.inspector_error))
        actionButton.setOnClickListener {
            // Retry parses the intent again instead of reusing the earlier map, then launches a
            // fresh coroutine in activityScope.
            handleDeepLink(extractDataParam())
        }
        cancelButton.visibility = View.VISIBLE
        cancelButton.text = "Close"
        cancelButton.setOnClickListener { finish() }
    }
}
