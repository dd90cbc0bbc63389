/*
 * Holds the form input and the request flow for the middle login bottom sheet. Text fields live in
 * MutableStateFlows, and combined flows derive whether the password and the whole form are valid.
 * Each server call goes through a use case whose outcome is written to state, loginAvailability or
 * profileStatus. Separate Perform classes receive this model and write its public fields to handle
 * the results of the availability check, the code request and code verification. The phone number
 * set here is reused by verifyCode and by the seller-profile dialogs, so it must be set before
 * those calls.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.login.model.LoginRequestEns
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.AddProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.CheckLoginAvailabilityUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.LoginUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.RegisterWithVerifyCodeUseCase
import com.obbelix.bimito.domain.usecase.coreService.login.usecase.VerifyCodeUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase.CheckSellerStateUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.SellerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.OnlineProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.LoginDialogEvent
import com.obbelix.bimito.common.extensions.isFilled
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.domain.usecase.coreService.login.model.VerifyCodeRequestEns
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleLoginState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData

/**
 * Hilt supplies the use cases, and the base class starts from a default MiddleLoginState.
 */
@HiltViewModel
class MiddleLoginViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val checkLoginAvailabilityUseCase: CheckLoginAvailabilityUseCase,
    private val registerWithVerifyCodeUseCase: RegisterWithVerifyCodeUseCase,
    private val verifyCodeUseCase: VerifyCodeUseCase,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private val sellerProfileUseCase: SellerProfileUseCase,
    private val loginUseCase: LoginUseCase,
    private val addProfileUseCase: AddProfileUseCase,
    savedStateHandle: SavedStateHandle,
    private val checkSellerStateUseCase: CheckSellerStateUseCase,
    private val clearTokenUseCase: ClearTokenUseCase
) : BaseViewModel<MiddleLoginState>(MiddleLoginState()) {

    /**
     * Exposed so the Perform classes can turn throwables into exception info; because the call is
     * null-safe, a null decorator leaves exception null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * verifyCode reads this value and every seller-profile dialog event copies it, so it must hold
     * the number before those run.
     */
    val phoneNumber = MutableStateFlow("")

    /**
     * Public and mutable because CheckLoginAvailabilityPerform writes it; UI code observes
     * loginAvailability instead.
     */
    val _loginAvailability = EventLiveData<Boolean>()
    val loginAvailability = _loginAvailability as LiveData<Boolean>

    /**
     * True after a successful profile load or seller state 5; false on errors or a missing seller
     * state.
     */
    private val _profileStatus = EventLiveData<Boolean>()
    val profileStatus = _profileStatus as LiveData<Boolean>

    val name = MutableStateFlow("")
    val familyName = MutableStateFlow("")
    val verifyCode = MutableStateFlow("")
    val password = MutableStateFlow("")
    val referralCode = MutableStateFlow("")
    val confirmPassword = MutableStateFlow("")
    /**
     * True only when both values are non-empty, longer than three characters and equal:
     * "abcd"/"abcd" gives true, "abc"/"abc" gives false, and "abcd"/"abce" gives false.
     */
    val isPasswordCorrect = combine(password, confirmPassword) { t: String, q: String ->
        t.isNotEmpty() && q.isNotEmpty() && t.length > 3 && q.length > 3 && t == q
    }

    /**
     * Recomputes on any change of the three fields, and isFilled decides the result for each
     * field.
     */
    private val isOtherFieldsFilled = combine(verifyCode, name, familyName) { t1, t2, t3 ->
        t1.isFilled() && t2.isFilled() && t3.isFilled()
    }

    /**
     * Built on first access. It is true only when the three other fields are filled and the
     * passwords match, so a valid password with an empty verify code keeps submit off.
     */
    val isSubmitEnabled by lazy {
        combine(isOtherFieldsFilled, isPasswordCorrect) { t1: Boolean, t2: Boolean -> t1 and t2 }
    }

    override fun onCleared() {
        checkLoginAvailabilityUseCase.dispose()
        registerWithVerifyCodeUseCase.dispose()
        verifyCodeUseCase.dispose()
        onlineProfileUseCase.dispose()
        sellerProfileUseCase.dispose()
        loginUseCase.dispose()
        checkSellerStateUseCase.dispose()
        clearTokenUseCase.dispose()
    }

    // Returns the current value held by the state flow.
    fun getPassword(): String {
        return password.value
    }

    fun getPhoneNumber(): String {
        return phoneNumber.value
    }

    /**
     * Loads the online profile with loading on. Success clears loading and posts true to
     * profileStatus; failure stores the decorated error and posts false.
     */
    fun getProfile() {
        setLoading(true)
        onlineProfileUseCase.perform {
            onSuccess = {
                setLoading(false)
                _profileStatus.value = true
            }

            onError = { throwable ->
                state.value = MiddleLoginState(
                    isLoading = false,
                    exception = exceptionDecorator?.toExceptionInfo(throwable),
                )
                _profileStatus.value = false
            }
        }
    }

    /**
     * Fetches the seller profile and routes on customerInfo.bazaryabState. State 5 posts true to
     * profileStatus, null posts false, and every other value sends a LoginDialogEvent.Info that
     * carries the state as text in kind, together with the current phone number.
     */
    fun getSellerProfile() {
        setLoading(true)

        sellerProfileUseCase.perform {
            onSuccess = { result ->
                setLoading(false)
                when (result.data?.customerInfo?.bazaryabState) {
                    // Loading was cleared just above; states 1 to 4, 6 and 7 only send a dialog
                    // event and leave profileStatus untouched.
                    5 -> _profileStatus.value = true
                    // kind carries the state as text, so state 1 gives kind "1".
                    1 -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "ثبت نام اولیه",
                            content = "لطفا جهت همکاری با نمونه به عنوان فروشنده اطلاعات خود را در قسمت ثبت نام وارد نمایید.",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )

                    2 -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "ورود اطلاعات",
                            content = "لطفا مدارک لازم را بارگذاری کنید.",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )

                    3 -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "تکمیل مدارک",
                            content = "با پذیرش توافقنامه نسبت به فعالسازی حساب فروشندگی خود اقدام نمایید.",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )

                    4 -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "تایید قرارداد و بررسی مدارک",
                            content = "مدارک ارسالی شما در حال بررسی می باشد.",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )

                    6 -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "در انتظار اصلاح اطلاعات",
                            content = "در اطلاعات یا مدارک ارسالی شما نقصی وجود داشته است. با شما جهت اصلاح موارد تماس گرفته خواهد شد.",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )

                    7 -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "مسدود",
                            content = "متاسفانه شرایط شما جهت همکاری به عنوان فروشنده تا اطلاع ثانوی به صورت تعلیق درآمده است.",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )

                    // Also reached when data or customerInfo is null, because the safe calls
                    // collapse to null.
                    null -> _profileStatus.value = false

                    // Any other known state still opens the dialog, with empty texts.
                    else -> sendEvent(
                        LoginDialogEvent.Info(
                            title = "",
                            content = "",
                            kind = result.data?.customerInfo?.bazaryabState.toString(),
                            phoneNumber = phoneNumber.value
                        )
                    )
                }
            }

            // Errors mirror getProfile: the decorated exception is stored with loading off, then
            // false is posted on profileStatus.
            onError = { throwable ->
                state.value = MiddleLoginState(
                    isLoading = false,
                    exception = exceptionDecorator?.toExceptionInfo(throwable),
                )
                _profileStatus.value = false
            }
        }
    }

    /**
     * Success replaces state with the access token, which is null when the response has no data;
     * failure stores the decorated error. Both outcomes turn loading off.
     */
    fun login(number: String, password: String) {
        loginUseCase.perform(LoginRequestEns(number, password)) {

            // Called from within the configuration block passed to perform, unlike the other
            // methods, which set loading before calling perform.
            setLoading(true)

            onSuccess = {
                state.value = MiddleLoginState(
                    token = it.data?.access_token,
                    isLoading = false,
                )
            }

            onError = { throwable ->
                state.value = MiddleLoginState(
                    isLoading = false,
                    exception = exceptionDecorator?.toExceptionInfo(throwable),
                )
            }

        }
    }

    /** Asks whether [number] has an account (CheckLoginAvailabilityPerform tells the outcome). */
    fun checkLoginAvailability(number: String) =
        checkLoginAvailabilityUseCase.perform(number, CheckLoginAvailabilityPerform(this))

    /** Asks the server to text a sign-in code to [number]. */
    fun requestOtpCode(number: String) =
        registerWithVerifyCodeUseCase.perform(number, RequestOtpCodePerform(this))

    /** Signs in with the texted [code] (VerifyCodePerform keeps the token). */
    fun verifyCode(code: String) {
        // Loading goes on here, and VerifyCodePerform turns it off in both outcomes.
        setLoading(true)
        // Pairs phoneNumber's current value with code, so setPhoneNumber must run before this
        // call; otherwise the flow's initial value is sent.
        verifyCodeUseCase.perform(VerifyCodeRequestEns(phoneNumber.value, code), VerifyCodePerform(this))
    }

    /**
     * Writing the flow also re-evaluates isPasswordCorrect and isSubmitEnabled.
     */
    fun setPassword(value: String) {
        password.value = value
    }

    /**
     * A null value is ignored, keeping the previous number.
     */
    fun setPhoneNumber(value: String?) {
        if (value != null)
            phoneNumber.value = value
    }

    /**
     * Replaces the whole state rather than copying it, so any token, message or exception held
     * before falls back to MiddleLoginState's defaults.
     */
    fun setLoading(loading: Boolean) {
        state.value = MiddleLoginState(
            isLoading = loading
        )
    }

    /**
     * Also replaces the whole state; loading is not passed, so it takes its default value.
     */
    fun showError(throwable: Throwable) {
        state.value = (MiddleLoginState(exception = exceptionDecorator?.toExceptionInfo(throwable)))
    }
}
