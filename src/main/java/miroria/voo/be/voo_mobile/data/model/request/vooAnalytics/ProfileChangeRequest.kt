/*
 * Describes a profile-change analytics event for Moshi serialization, nesting profileId and
 * sessionId under the "profile-change" key beside the shared fields overridden from
 * AnalyticsBaseRequest.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

import com.squareup.moshi.Json

data class ProfileChangeRequest(@Json(name = "profile-change") var changeProfileContentRequest: ProfileChangeContentRequest? = null,
                                override var type: Int = 2,
                                override var ATESCpeId: String? = null,
                                override var customerId: String? = null,
                                override var timeStamp: Long? = null) :
        AnalyticsBaseRequest(){

    data class ProfileChangeContentRequest(var profileId: String? = null,
                                           var sessionId: String? = null)

    class Builder(var profileId: String? = null,
                  var sessionId: String? = null){

        /**
         * Only the nested content is filled, and type keeps its default of 2. Unlike
         * PlayVodRequest.Builder, this leaves timeStamp, ATESCpeId and customerId null.
         */
        fun build() = ProfileChangeRequest(
            ProfileChangeContentRequest(
                profileId = profileId,
                sessionId = sessionId)
        )
    }
}
