/*
 * Holds a total count alongside a nullable LiveClassEntity list; total is set separately and is
 * not computed from the list size.
 */
package cn.briretix.yxt.model

class TimeTable {

    var total:Int=0

    var list:List<LiveClassEntity>?=null
}
