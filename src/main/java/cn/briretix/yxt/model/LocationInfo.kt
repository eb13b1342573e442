package cn.briretix.yxt.model

/**
 * 网络课堂地址
 * <b>Filename:</b> LocationInfo
 */
class LocationInfo {

    var name: String? = null
    var path: String? = null
    var domain: String? = null
    var id: String? = null
    var region: String? = null
    var pre: String? = null
    var bucket: String? = null
    var protocol: String? = null

    fun getPrefix(): String {
        return String.format("%s://%s.%s.%s/%s", protocol, bucket, region, domain, pre)
    }
}
