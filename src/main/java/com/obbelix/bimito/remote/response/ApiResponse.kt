/*
 * Contract for bodies that carry their own status; it restates BaseResponse's two fields as
 * nullable.
 */
package com.obbelix.bimito.remote.response

import com.obbelix.bimito.remote.BaseResponse

/**
 * A body that is itself the answer and carries the server's message and messageCode.
 */
interface ApiResponse : BaseResponse {
    override val message: String?
    override val messageCode: Int?
}
