/*
 * Builds the web page address for a fragment that shows web content, optionally tied to one
 * history class record. newInstance stores the record in the arguments bundle, onCreate reads it
 * back into recordInfo, and getUrl adds the record's fileCommon as JSON to the query that
 * SingleUrlGetter assembles.
 */
package cn.briretix.yxt.business.h5

import android.os.Bundle
import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.SingleUrlGetter
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.model.HistoryClassEntity
import cn.briretix.yxt.model.toJson

class WritingFragment : BaseWebFragment() {
    private var recordInfo: HistoryClassEntity.RsEntity? = null

    companion object {
        fun newInstance(recordInfo: HistoryClassEntity.RsEntity?): WritingFragment {
            val args = Bundle()
            args.putParcelable("recordInfo", recordInfo)
            val fragment = WritingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            recordInfo = getParcelable("recordInfo")
        }
    }

    override fun getUrl(): String? {
        // Without a user id no address is built and null is returned.
        val userId = AccountManager.getUserId() ?: return null
        val userType = AccountManager.getUserInfo()?.userTypeString()
        // When no record was passed, or it has no fileCommon, json stays null and liveClassInfo
        // receives null.
        val json: String? = recordInfo?.fileCommon?.toJson()
        return SingleUrlGetter.Builder().baseUrl().appType("blackboardwriting").userType(userType)
                .liveClassInfo(json)
                .userId(userId)
                .androidVersion(SingleUrlGetter.getVersion())
                .toString()
    }
}
