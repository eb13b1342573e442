/*
 * Hook that receives content to share, passed as a plain string.
 */
package cn.briretix.yxt

interface ShareProvider {

    fun onShare(content: String)

}
