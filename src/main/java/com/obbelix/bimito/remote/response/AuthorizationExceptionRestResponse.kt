/*
 * Holds the user-facing error texts as compile-time constants.
 */
package com.obbelix.bimito.remote.response

/**
 * Texts of the errors the call adapters raise for HTTP 401/403 and 5xx answers.
 */
object AuthorizationExceptionRestResponse {
    const val HTTP_FORBIDDENMessage = "دسترسی شما به این بخش مجاز نیست، لطفا دوباره وارد شوید"
    /**
     * The text begins with a space, which the constant keeps.
     */
    const val HTTPSERVERERRORNMessage = " خطا در ارتباط با سرور، لطفا بعدا تلاش کنید"
}
