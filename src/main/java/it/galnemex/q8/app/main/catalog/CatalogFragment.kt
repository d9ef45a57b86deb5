/*
 * Shows the reward catalog as a scrolling list, with a points header, a filter tab, a search bar
 * and pull-to-refresh. When the view is created it reads the stored user and any saved search text
 * from the presenter, then wires listeners to the controls. It then shows the loader and reloads
 * the user profile through the SDK, handing the same catalog-reload lambda to both consumers. The
 * presenter drives the screen back through the view methods. The flags filtersEnabled and
 * filtersTabVisible are shared by search mode, setCatalog and the scroll listener, which together
 * decide when the filter tab may appear.
 */
package it.galnemex.q8.app.main.catalog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.handlers.catalog.CatalogRefreshListener
import app.handlers.catalog.ClientResponseConsumer
import app.handlers.catalog.ErrorCallbackConsumer
import app.handlers.catalog.FiltersClickListener
import app.handlers.catalog.SearchCancelListener
import app.handlers.catalog.SearchClearClickListener
import app.handlers.catalog.SearchOpenClickListener
import app.handlers.catalog.SortClickListener
import com.google.gson.Gson
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.app.main.MainFragmentDirections
import it.galnemex.q8.app.main.catalog.filters.FilterCatalogModal
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.CatalogFilters
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_catalog.*

class CatalogFragment :BaseFragment(), CatalogContract.View, CatalogAdapter.ItemClickListener,
    MainFragment.IMainFragment {
    companion object {
        /**
         * Adapter position that scrollOnTop scrolls to, which is the first item.
         */
        const val DEFAULT_POSITION = 0
    }

    // Last point balance set by updatePoints, and 0 until then. It is passed to the detail screen
    // together with the clicked item.
    private var points = 0

    // Filter ux
    var filtersEnabled = true
    // Whether the scroll listener currently shows the tab. onViewCreated resets it to true, so the
    // first downward scroll hides the tab.
    private var filtersTabVisible = true

    // Lazy, so one adapter lives as long as the fragment and is reattached each time the view is
    // recreated. setCatalog swaps its items.
    private val catalogAdapter by lazy { CatalogAdapter(ArrayList(), this) }

    override fun getLayoutId() = R.layout.fragment_catalog

    override fun createPresenter() = CatalogContract.Presenter()

    override val presenter: CatalogContract.Presenter get() = super.presenter as CatalogContract.Presenter

    override fun goToAccess() {
        findNavController().navigateSafe(R.id.action_global_access)
    }


    // Also stops scroll-driven showing until setCatalog sets filtersEnabled back to true.
    override fun hideFilters() {
        clFiltersTab.visibility = View.GONE
        filtersEnabled = false
    }

    override fun onDestroyView() {
        // Unhooks the RecyclerView from the fragment-lived adapter, so the adapter does not keep
        // the destroyed view reachable.
        rvCatalog?.adapter = null
        super.onDestroyView()
    }

    override fun onItemClicked(item: CatalogItem) {
        hideSoftKeyboard(view)
        // The item travels as a Gson JSON string, because the navigation argument takes text and
        // not the object.
        val direction =
            MainFragmentDirections.actionMainToCatalogDetail(Gson().toJson(item), points)

        findNavController().navigateSafe(direction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filtersTabVisible = true
        with(presenter) {
            // When no user is stored, clientResponse becomes null and the points label keeps its
            // old value.
            Preferences.user.let { client ->
                clientResponse = client
                client?.saldoPunti?.toInt()?.let { points -> this.view?.updatePoints(points) }
            }

            // A saved non-empty search reopens search mode. An empty string is treated like null.
            searchText?.let { searchText ->
                if (searchText.isNotEmpty()) {
                    this.view?.showSearchView(searchText)
                }
            }
        }

        rvCatalog.adapter = catalogAdapter
        rvCatalog.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        txtSort.setOnClickListener(SortClickListener(this))

        txtFilters.setOnClickListener(FiltersClickListener(this))

        swipeToRefresh.setOnRefreshListener(CatalogRefreshListener(this))

        imgCleanSearch.setOnClickListener(SearchClearClickListener(this))

        imgCatalogSearch.setOnClickListener(SearchOpenClickListener(this))

        txtSearchCancel.setOnClickListener(SearchCancelListener(this))

        etSearch.addTextChangedListener(SearchTextWatcher(this))

        // Given to both the success consumer and the error consumer, so the same catalog request
        // is available whichever way the profile reload ends.
        val refresh = {
            presenter.getCatalog(null, false)
        }

        // Shown before the asynchronous reload starts. The hiding path of showLoader also stops
        // the swipe spinner.
        presenter.view?.showLoader(true)
        StarQ8Sdk.API().ricaricaAnagrafica().subscribe(
            ClientResponseConsumer(presenter, refresh),
            ErrorCallbackConsumer(presenter, refresh)
        )
    }

    override fun openFilters(
        filters: CatalogFilters,
        filterPoints: Int,
        filtered: Boolean
    ) {
        // The modal reads these three argument keys, so renaming one on either side breaks the
        // hand-off.
        FilterCatalogModal().also { modal ->
            modal.arguments = bundleOf(
                "FILTERS_KEY" to filters,
                "FILTERS_POINTS" to filterPoints,
                "FILTERED" to filtered
            )
            modal.onApplyCallback = {
                presenter.updateFilters()
            }

            // Widens the current range back to the full bounds and deselects every category. For
            // example, with bounds 0–5000 and a current range of 1000–3000, the range goes back to
            // 0–5000.
            modal.onResetCallback = {
                presenter.filters.also { filters ->
                    filters.currentMinPoints = filters.minPoints
                    filters.currentMaxPoints = filters.maxPoints

                    filters.categories.forEach { category -> category.selected = false }
                }
                presenter.updateFilters(null)
            }
            modal.show(parentFragmentManager, "FilterCatalogModal")

        }
    }

    override fun scrollOnTop() {
        rvCatalog?.smoothScrollToPosition(DEFAULT_POSITION)
    }

    // Turns the filter tab back on, even after showSearchView disabled it.
    override fun setCatalog(items: List<CatalogItem>) {
        filtersEnabled = true
        clFiltersTab.visibility = View.VISIBLE
        swipeToRefresh.isRefreshing = false
        // An empty result hides the list but leaves the adapter's old items in place.
        if (items.isEmpty()) {
            groupEmptyCatalog.visibility = View.VISIBLE
            rvCatalog.visibility = View.GONE
        } else {
            groupEmptyCatalog.visibility = View.GONE
            catalogAdapter.items = items
            catalogAdapter.notifyDataSetChanged()


            // Clearing first stops repeated setCatalog calls from stacking one more listener each
            // time.
            rvCatalog.clearOnScrollListeners()
            rvCatalog.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A dy of 0, such as from a layout pass, falls into the else branch and can
                    // show the tab.
                    if (dy > 0) { // Down
                        if (this@CatalogFragment.filtersEnabled && this@CatalogFragment.filtersTabVisible) {
                            this@CatalogFragment.filtersTabVisible = false
                            // Animates the tab collapsing instead of making it vanish at once.
                            TransitionManager.beginDelayedTransition(clFiltersTab, null)
                            clFiltersTab.visibility = View.GONE
                        }
                    }
                    else { // Up
                        if (this@CatalogFragment.filtersEnabled && !this@CatalogFragment.filtersTabVisible) {
                            this@CatalogFragment.filtersTabVisible = true
                            TransitionManager.beginDelayedTransition(clFiltersTab, null)
                            clFiltersTab.visibility = View.VISIBLE
                        }
                    }
                }
            })
            rvCatalog.visibility = View.VISIBLE
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }

    override fun showFilterCircle(show: Boolean) {
        imgFilters.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLoader(show: Boolean) {
        super.showLoader(show)
        // Only stops the swipe spinner. Showing the loader leaves the refresh state unchanged.
        if (!show) swipeToRefresh.isRefreshing = show
    }

    override fun showSearchView(searchText: String) {
        // INVISIBLE keeps the toolbar's space, so the search group overlays it without a layout
        // jump.
        groupCatalogToolbar.visibility = View.INVISIBLE
        groupCatalogSearch.visibility = View.VISIBLE
        imgCleanSearch.visibility = View.GONE
        clFiltersTab.visibility = View.GONE
        filtersEnabled = false
        clFiltersTab.visibility = View.GONE
        // setText fires SearchTextWatcher, so a restored search also reaches
        // presenter.filterBySearch.
        etSearch.setText(searchText)
    }

    @SuppressLint("SetTextI18n")
    override fun updatePoints(updatedPoints: Int) {
        this@CatalogFragment.points = updatedPoints
        // Shows "0" when the formatter returns null.
        txtCatalogPoints.text = updatedPoints.toFormattedNumberString() ?: "0"
    }

}
