/*
 * Returns the adapter itself if its descriptor already reports being wrapped; otherwise returns it
 * inside a WrappedAdapter.
 */
package app.descriptor

import app.adapter.Adapter
import app.wrapper.WrappedAdapter

fun Adapter.wrapDescriptor(): Adapter = if (descriptor.isWrapped()) {
    this
} else {
    WrappedAdapter(this)
}
