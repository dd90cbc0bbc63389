/*
 * Gives each screen a view binding, renders its view model's states, carries out its events and
 * sets the host's chrome. The binding lives from onCreateView to onDestroyView; observation is
 * registered in onCreate and rebinds to each view lifecycle through observeViewModel. On every
 * resume the screen's visibility flags and title go to the BaseActivity host, then applyColors
 * runs; the other helpers forward toolbar colours and the wizard footer to the host.
 */
package com.obbelix.bimito.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's screens: inflates the view binding from [createBinding], renders every state
 * of [viewModel] with [renderState], carries out the navigation events the view model sends, and
 * sets the host activity's toolbar and bottom navigation for the screen.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Read first when a view is created, not at construction, so a by viewModels() delegate works
     * here.
     */
    abstract val viewModel: BaseViewModel<*>

    /** Title shown in the host's toolbar. */
    open var title: String = ""

    /** The toolbar title as a string resource (0 = none; [title] is shown). */
    open var titleRes: Int = 0

    /** Whether the host's toolbar shows on this screen ([View.VISIBLE] or [View.GONE]). */
    open val statusBarVisibility: Int
        get() = View.VISIBLE

    /** Whether the host's bottom navigation shows on this screen ([View.VISIBLE] or [View.GONE]). */
    open val navBarVisibility: Int
        get() = View.VISIBLE

    /**
     * Null outside the view's lifetime; vBinding throws then.
     */
    private var binding: ViewBinding? = null

    /** The screen's view binding; valid between onCreateView and onDestroyView. */
    open val vBinding: ViewBinding
        get() = checkNotNull(binding) { "View binding used outside the view's lifetime" }

    protected abstract fun createBinding(): ViewBinding

    abstract fun renderState(state: UiState)

    /** Sets up the views; called from onViewCreated. */
    open fun initViews(view: View, savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment; each new view gets fresh observers, so a screen coming
        // back from the back stack renders its latest state again.
        observeViewModel({ viewModel }, ::renderState, ::onEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = createBinding().also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Without a BaseActivity host nothing is changed, applyColors included.
        val host = activity as? BaseActivity ?: return
        // Done on every resume, so a screen returned to by back reapplies its own toolbar and
        // title over the previous screen's.
        if (statusBarVisibility == View.VISIBLE) {
            host.showPrimaryToolbar()
            host.setToolbarTitle(title)
        } else {
            host.hidePrimaryToolbar()
        }
        if (navBarVisibility == View.VISIBLE) host.showBottomNavigation() else host.hideBottomNavigation()
        // Runs after the toolbar is shown, so colours apply to the visible toolbar.
        applyColors()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the old views be collected while the fragment sits on the
        // back stack.
        binding = null
    }

    /** Carries out an event the view model sent; navigation events become navigation actions. */
    protected open fun onEvent(event: Any) {
        // NavDirections navigate directly, a NavigationEvent navigates with its bundle and
        // options, an Intent starts an activity; any other event is ignored.
        when (event) {
            is NavDirections -> findNavController().navigate(event)
            is NavigationEvent -> findNavController().navigate(event.actionId, event.toBundle(), event.navOptions)
            is android.content.Intent -> startActivity(event) // e.g. a payment gateway opened in the browser
        }
    }

    /** Shows [title] in the host's toolbar. */
    fun setToolbarTitle(title: String) {
        (activity as? BaseActivity)?.setToolbarTitle(title)
    }

    /** Columns of the screen's grid list, for screens that lay their list out in a grid. */
    open val spanCount: Int get() = 1

    /** The host activity. */
    val myActivity: BaseActivity get() = requireActivity() as BaseActivity

    /** Colours the host's toolbar: background, title and icon (colour resources). */
    fun changeToolbarColors(@androidx.annotation.ColorRes background: Int, @androidx.annotation.ColorRes titleColor: Int, @androidx.annotation.ColorRes icon: Int) {
        // Does nothing without a BaseActivity host.
        val host = activity as? BaseActivity ?: return
        host.setToolbarBackgroundColor(background)
        host.setToolbarTitleColor(titleColor)
        host.setToolbarIconColor(icon)
    }

    /** Same as [changeToolbarColors]. */
    fun setColors(@androidx.annotation.ColorRes background: Int, @androidx.annotation.ColorRes titleColor: Int, @androidx.annotation.ColorRes icon: Int) =
        changeToolbarColors(background, titleColor, icon)

    /** Hook run on every resume, after the toolbar is set up: a screen colours its toolbar here. */
    open fun applyColors() {}

    /** Shows the wizard footer: step [progress] of [max] and the continue button labelled [text]. */
    fun setupToolbar(max: Int, progress: Int, text: String?, isFilled: Boolean, onClick: () -> Unit) =
        myActivity.showProgressState(max, progress, text, isFilled, null, onClick)

    /** Same as [setupToolbar]. */
    fun buildContinueButton(max: Int, progress: Int, text: String?, isFilled: Boolean, onContinueButtonClicked: () -> Unit) =
        setupToolbar(max, progress, text, isFilled, onContinueButtonClicked)
}

/**
 * Renders each state of the view model [model] gives and hands on its events, observed per view
 * lifetime, so this holds even for screens and sheets that override onViewCreated without calling
 * super. Nothing is observed while [model] gives null (a sheet without a view model).
 */
internal fun Fragment.observeViewModel(model: () -> BaseViewModel<*>?, render: (UiState) -> Unit, onEvent: (Any) -> Unit) =
    viewLifecycleOwnerLiveData.observe(this) { owner ->
        val viewModel = model()
        // model() is read on each view creation; a null owner, after the view is destroyed, or a
        // null view model registers nothing. Observers bound to the view owner end with that view,
        // so a recreated view never gets duplicates.
        if (owner != null && viewModel != null) {
            // Null states and events are skipped before reaching render and onEvent.
            viewModel.state.observe(owner) { state -> state?.let(render) }
            viewModel.events.observe(owner) { event -> event?.let(onEvent) }
        }
    }
