/*
 * Handles an emitted catalog item: hides the loader and opens the catalog detail, passing the item
 * serialized to JSON with Gson.
 */
package app.dialog

import com.google.gson.Gson
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.CatalogItem
import it.galnemex.q8.base.WebViewContract

class CatalogDetailConsumer(private val presenter: WebViewContract.Presenter) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(item: Any) {
    // A value that is not a CatalogItem throws ClassCastException.
    val catalogItem = item as CatalogItem
    presenter.view?.showLoader(false)
    presenter.view?.goToCatalogDetail(Gson().toJson(catalogItem))
  }

}
