package cn.briretix.upime

/** The host's listener of a launched live class (kept in Globals.liveClassListener). */
interface ILiveClassListener

interface IPrepareLessonListener

interface IMiniLessonListener

interface ILessonProvider

interface ScanCodeListener

interface ScanCodeFinishCallBack

/**
 * The host's resource center: signs the board's resource queries.
 */
interface IResourceProvider {
    fun supportResourceCenter(): Boolean

    fun signQuery(query: Map<String, Any>, callback: (Any?) -> Unit)
}
