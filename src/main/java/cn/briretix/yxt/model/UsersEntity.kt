/*
 * Holds the assistant, listener and speaker lists, whose entries are "type_id" strings, and
 * derives integer ids from them. Each ids getter builds a fresh list on every access. It splits
 * each entry on "_" and keeps ids[1] only when the prefix is the matching type code: 0, 1 or 302.
 * getUserRole instead matches on the id suffix alone, checking speakers before assistants.
 */
package cn.briretix.yxt.model

class UsersEntity {

    var assistant: List<String>? = null

    var listener: List<String>? = null
    var speaker: List<String>? = null//老师的id

    /**
     * For example, "0_15" yields 15, while "1_15" in the speaker list is skipped. "0_15_x" still
     * yields 15. "0_abc" makes parseInt throw NumberFormatException.
     */
    val speakerIds: List<Int>
        get() {
            val lists = ArrayList<Int>()
            if (speaker != null) {
                for (str in speaker!!) {
                    val ids = str.split("_")
                    if (ids.size >= 2 && "0" == ids[0]) {
                        lists.add(Integer.parseInt(ids[1]))
                    }
                }
            }
            return lists
        }

    val listenerIds: List<Int>
        get() {
            val lists = ArrayList<Int>()
            if (listener != null) {
                for (str in listener!!) {
                    val ids = str.split("_")
                    if (ids.size >= 2 && "1" == ids[0]) {
                        lists.add(Integer.parseInt(ids[1]))
                    }
                }
            }
            return lists
        }

    val assistantIds: List<Int>
        get() {
            val lists = ArrayList<Int>()
            if (assistant != null) {
                for (str in assistant!!) {
                    val ids = str.split("_")
                    if (ids.size >= 2 && UserInfo.USERTYPE_ASSISTANT.toString() == ids[0]) {
                        lists.add(Integer.parseInt(ids[1]))
                    }
                }
            }
            return lists
        }

    /**
     * Returns "speaker" if an id is in both lists, since speaker is checked first. The type prefix
     * is ignored, and any id not found, including one only in listener, gives "listener".
     */
    fun getUserRole(id: Int): String {
        if (speaker != null) {
            for (str in speaker!!) {
                if (str.endsWith("_$id"))
                    return "speaker"
            }
        }
        if (assistant != null) {
            for (str in assistant!!) {
                if (str.endsWith("_$id"))
                    return "assistant"
            }
        }
        return "listener"
    }

    override fun toString(): String {
        return "UsersEntity(assistant=$assistant, listener=$listener, speaker=$speaker)"
    }

}
