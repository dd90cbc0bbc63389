/*
 * UriTransformer that returns the given uri as is and ignores the event.
 */
package app.uri

import android.net.Uri

object IdentityUriTransformer : UriTransformer {
    override fun transform(uri: Uri, event: Any?) = uri
}
