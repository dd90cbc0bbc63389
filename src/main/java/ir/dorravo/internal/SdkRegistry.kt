/*
 * Process-wide registry of SDK credentials, of the fixed list of component initializers and their
 * dependencies, and of components registered at runtime. Each ComponentDescriptor gives a
 * component name, the initializer's fully qualified class name and the names of the components it
 * lists as prerequisites. Core has none, and every other entry includes Core. Registered
 * components are kept in two maps, one by class and one by name.
 */
package ir.dorravo.internal

import ir.dorravo.internal.Component
import ir.dorravo.internal.ComponentDescriptor

internal object SdkRegistry {
    /**
     * Reading either lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiKey: String
    lateinit var appId: String

    var isInitialized: Boolean = false
    val initializers = listOf(
        ComponentDescriptor("Core", "ir.dorravo.CoreInitializer", emptyList()),
        ComponentDescriptor("Sentry", "ir.dorravo.sentry.SentryInitializer", listOf("Core")),
        ComponentDescriptor("Lifecycle", "ir.dorravo.lifecycle.LifecycleInitializer", listOf("Core")),
        ComponentDescriptor(
            "Session",
            "ir.dorravo.session.SessionInitializer",
            listOf("Core", "Sentry", "Lifecycle")
        ),
        ComponentDescriptor("Referrer", "ir.dorravo.referrer.ReferrerInitializer", listOf("Core")),
        ComponentDescriptor(
            "Attribution",
            "ir.dorravo.attribution.AttributionInitializer",
            listOf("Core", "Sentry", "Lifecycle", "Referrer")
        ),
        ComponentDescriptor(
            "Analytics",
            "ir.dorravo.analytics.AnalyticsInitializer",
            listOf("Core", "Sentry", "Session")
        ),
        ComponentDescriptor("Deeplink", "ir.dorravo.deeplink.DeeplinkInitializer", listOf("Core")),
        ComponentDescriptor("Notification", "ir.dorravo.notification.NotificationInitializer", listOf("Core"))
    )

    private val componentsByClass: MutableMap<Class<*>, Component> = mutableMapOf()
    private val componentsByName: MutableMap<String, Component> = mutableMapOf()

    /**
     * A repeated name or class overwrites the earlier entry in that map only.
     */
    fun registerComponent(name: String, componentClass: Class<*>, component: Component) {
        componentsByClass[componentClass] = component
        componentsByName[name] = component
    }

    fun getComponent(componentClass: Class<*>): Component? = componentsByClass[componentClass]

    /**
     * Returns the live mutable map, typed as read-only.
     */
    fun getComponentsByName(): Map<String, Component> = componentsByName
}
