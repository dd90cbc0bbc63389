package ir.dorravo.analytics

import ir.dorravo.analytics.Channel
import ir.dorravo.analytics.Currency
import ir.dorravo.analytics.Gender
import ir.dorravo.UserIdStore
import ir.dorravo.internal.post

/**
 * Every public call only hands a message to post; none of these methods sends anything or waits
 * for a result itself.
 */
@Suppress("unused")
object MetrixAnalytics {

    /**
     * Tracks a custom event identified by its slug.
     *
     * @param slug The slug of the event.
     * @param params A map of key-value pairs to be sent along with the event.
     */
    @JvmStatic
    @JvmOverloads
    fun newEvent(
        slug: String,
        params: Map<String, Any?>? = null
    ) {
        // A null params map is passed through unchanged; the default lets Java callers omit it
        // through the overload.
        post(CustomEventMessage(slug, params))
    }

    /**
     * Tracks a custom event identified by its name.
     *
     * @param name The name of the event.
     * @param params A map of key-value pairs to be sent along with the event.
     */
    @JvmStatic
    @JvmOverloads
    fun newEventByName(
        name: String,
        params: Map<String, Any?>? = null
    ) {
        post(NamedEventMessage(name, params))
    }

    /**
     * Tracks a revenue event identified by its slug.
     *
     * @param slug Identifier of the revenue event.
     * @param amount The amount of revenue
     * @param currency The currency of the revenue
     */
    @JvmStatic
    @JvmOverloads
    fun newRevenue(
        slug: String,
        amount: Double,
        currency: Currency = Currency.IRR
    ) {
        // When currency is left out, the amount is tagged IRR, so callers tracking another
        // currency must pass it explicitly.
        post(RevenueMessage(slug, amount, currency))
    }

    /**
     * Tracks a revenue event identified by its name.
     *
     * @param name The name of the revenue event.
     * @param amount Transaction amount
     * @param currency Transaction currency
     */
    @JvmStatic
    @JvmOverloads
    fun newRevenueByName(
        name: String,
        amount: Double,
        currency: Currency = Currency.IRR
    ) {
        // Same as newRevenue, but keyed by event name instead of slug; the default currency is
        // also IRR.
        post(NamedRevenueMessage(name, amount, currency))
    }

    /**
     * Setters for properties of the current user; each posts one message per call, so repeated
     * calls post repeated messages.
     */
    object User {

        /**
         * Sets the user's custom id.
         *
         * @param customId User's custom id you want to set to the current user.
         */
        @JvmStatic
        fun setUserCustomId(customId: String) {
            // The store is updated before the message is posted, so the stored id already holds
            // the new value when the message is handled.
            UserIdStore.set(customId)
            post(UserCustomIdMessage(customId))
        }

        /**
         * Removes the user's custom id.
         */
        @JvmStatic
        fun deleteUserCustomId() {
            // Clearing the store comes first; an empty id is then posted, which is how the removal
            // itself is reported.
            UserIdStore.clear()
            post(UserCustomIdMessage(""))
        }


        /**
         * Sets an identifier for push notifications
         *
         * @param fcmToken Token you use for push notifications identification
         */
        @JvmStatic
        fun setFcmToken(fcmToken: String) {
            post(FcmTokenMessage(fcmToken))
        }

        /**
         * Sets a custom attribute of the user.
         *
         * @param key Name of the custom attribute.
         * @param value Value of the custom attribute
         */
        @JvmStatic
        fun setCustomAttribute(key: String, value: Any) {
            post(CustomAttributeMessage(key, value))
        }

        /**
         * Identify user by hashed phone number.
         *
         * @param hashedPhoneNumber User's phone number you want to set to the current user.
         * Note: String should be hashed then passed.
         */
        @JvmStatic
        fun setHashedPhoneNumber(hashedPhoneNumber: String) {
            post(HashedPhoneNumberMessage(hashedPhoneNumber))
        }

        /**
         * Identify user by phone number.
         *
         * @param phoneNumber User's phone number you want to set to the current user.
         */
        @JvmStatic
        fun setPhoneNumber(phoneNumber: String) {
            post(PhoneNumberMessage(phoneNumber))
        }

        /**
         * Identify user by hashed email.
         *
         * @param hashedEmail User's email you want to set to the current user.
         * Note: String should be hashed then passed.
         */
        @JvmStatic
        fun setHashedEmail(hashedEmail: String) {
            post(HashedEmailMessage(hashedEmail))
        }

        /**
         * Identify user by email.
         *
         * @param email User's email you want to set to the current user.
         */
        @JvmStatic
        fun setEmail(email: String) {
            post(EmailMessage(email))
        }

        /**
         * Identify user by first name.
         *
         * @param firstName User's first name you want to set to the current user.
         */
        @JvmStatic
        fun setFirstName(firstName: String) {
            post(FirstNameMessage(firstName))
        }

        /**
         * Identify user by last name.
         *
         * @param lastName User's last name you want to set to the current user.
         */
        @JvmStatic
        fun setLastName(lastName: String) {
            post(LastNameMessage(lastName))
        }

        /**
         * Identify user by his or her birthday.
         *
         * @param birthday User's birthday you want to set to the current user.
         */
        @JvmStatic
        fun setBirthday(birthday: Long?) {
            // A null birthday passes the Java-visible nullable signature and is ignored; nothing
            // is posted for it.
            if (birthday == null) return
            post(BirthdayMessage(birthday))
        }

        /**
         * Identify user by his or her gender.
         *
         * @param gender User's gender you want to set to the current user.
         */
        @JvmStatic
        fun setGender(gender: Gender) {
            post(GenderMessage(gender))
        }

        /**
         * Identify user by city.
         *
         * @param city User's city you want to set to the current user.
         */
        @JvmStatic
        fun setCity(city: String) {
            post(CityMessage(city))
        }

        /**
         * Identify user by country.
         *
         * @param country User's country you want to set to the current user.
         */
        @JvmStatic
        fun setCountry(country: String) {
            post(CountryMessage(country))
        }

        /**
         * Disables one of the communication channels.
         *
         * @param channel The channel to disable.
         */
        @JvmStatic
        fun channelDisabled(channel: Channel) {
            post(ChannelDisabledMessage(channel))
        }

        /**
         * Enables one of the communication channels.
         *
         * @param channel You can enable each channel by choosing the desired channel.
         */
        @JvmStatic
        fun channelEnabled(channel: Channel) {
            post(ChannelEnabledMessage(channel))
        }

        /**
         * Identify user by region.
         *
         * @param region User's region you want to set to the current user.
         */
        @JvmStatic
        fun setRegion(region: String) {
            post(RegionMessage(region))
        }

        /**
         * Identify user by locality.
         *
         * @param locality User's locality you want to set to the current user.
         */
        @JvmStatic
        fun setLocality(locality: String) {
            post(LocalityMessage(locality))
        }

    }

    /**
     * Listeners are delivered through post like events, so registration takes effect only when
     * that message is handled.
     */
    @JvmStatic
    fun setSessionIdListener(listener: SessionIdListener) {
        post(SessionIdListenerMessage(listener))
    }

    @JvmStatic
    fun setSessionNumberListener(listener: SessionNumberListener) {
        post(SessionNumberListenerMessage(listener))
    }

    @JvmStatic
    fun setUserIdListener(listener: UserIdListener) {
        // Unlike the other listeners, this one goes through UserIdStore's queue instead of post.
        UserIdStore.enqueue(UserIdListenerMessage(listener))
    }
}
