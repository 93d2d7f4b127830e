/*
 * Shared analytics event fields, open for override; type defaults to 1.
 */
package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics

open class AnalyticsBaseRequest(
    open var timeStamp: Long?=null,
    open var type: Int=1,
    open var customerId:String?=null,
    open var ATESCpeId:String?=null
)
