/*
 * Shows a live-report web page for one history record. newInstance stores the record in the
 * arguments, and onCreate reads it back. getUrl then turns its time, teacher name, id and
 * duration, together with the signed-in user's type, into the page URL.
 */
package cn.briretix.yxt.business.h5

import android.os.Bundle

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.SingleUrlGetter
import cn.briretix.yxt.base.BaseWebFragment
import cn.briretix.yxt.model.HistoryClassEntity

open class TestReportFragment : BaseWebFragment() {

    private var recordInfo: HistoryClassEntity.RsEntity? = null

    companion object {
        fun newInstance(recordInfo: HistoryClassEntity.RsEntity?): TestReportFragment {
            val fragment = TestReportFragment()
            val bundle = Bundle()
            // With a null record the bundle stays empty, so recordInfo remains null and getUrl
            // returns null.
            if (recordInfo != null) bundle.putParcelable("recordInfo", recordInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        recordInfo = arguments?.getParcelable("recordInfo")
    }

    override fun getUrl(): String? {
        // No URL is built until a record has been restored in onCreate.
        val info = recordInfo ?: return null
        val userInfo = AccountManager.getUserInfo()
        // Null when no user info is stored, and it is passed on as such.
        val userType = userInfo?.userTypeString()
        return SingleUrlGetter.Builder()
                .baseUrl()
                .appType("livereport")
                .addKeyValue("createTime", info.createTime.toString())
                .userType(userType)
                .addKeyValue("name", info.teacherName)
                .addKeyValue("recordId", info._id)
                .addKeyValue("duration", info.duration.toString())
                .androidVersion(SingleUrlGetter.getVersion())
                .toString()
    }

}
