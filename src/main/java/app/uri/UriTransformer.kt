package app.uri

import android.net.Uri

/** Rewrites a uri before it is used, given the event it belongs to. */
interface UriTransformer { fun transform(uri: Uri, event: Any?): Uri }
