/*
 * Pairs one QAThread with its list of QADetailItem entries; either may be null.
 */
package cn.briretix.yxt.model

class QAItem {

    var detail: List<QADetailItem>? = null

    var thread: QAThread? = null


}
