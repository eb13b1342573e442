/*
 * Downloads a URL to a named file under the app's external files folder, running the transfer in a
 * GlobalScope coroutine and reposting each progress, error and success callback to the main
 * thread. download resolves the target path first through getDownLoadFilePath, which also creates
 * the folder and an empty file.
 */
package cn.briretix.yxt.util

import android.content.Context
import cn.briretix.yxt.R
import com.briretix.util.Http
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Downloader {
    fun download(context: Context,url:String?,fileName:String?, downloadProgress: Http.DownloadProgress?){
        // A null url or fileName makes the call do nothing, with no callback.
        if (fileName != null && url !=null) {
            val path = getDownLoadFilePath(context, fileName)
               GlobalScope.launch (block = {
                   Http.downloadWithProgress(url,path,object :Http.DownloadProgress {
                       override fun progress(progress: Int) {
                           // Each callback gets its own main-thread launch so the listener can
                           // touch views; a null listener is skipped.
                           GlobalScope.launch(Dispatchers.Main) {
                               downloadProgress?.progress(progress)
                           }
                       }

                       override fun error() {
                           GlobalScope.launch(Dispatchers.Main) {
                               downloadProgress?.error()
                           }
                       }

                       override fun success() {
                           GlobalScope.launch(Dispatchers.Main) {
                               downloadProgress?.success()
                           }
                       }
                   })
               })

        }
    }
    fun getDownLoadFilePath(context: Context,fileName:String):String{
        val file = downloadFileDir(context)
        val mFile = File(file,fileName)
        // The file is created empty up front so the path exists before any bytes arrive; this
        // method leaves an existing file as it is.
        if (!mFile.exists()) {
            mFile.createNewFile()
        }
        return mFile.absolutePath
    }

    private fun downloadFileDir(context: Context): File {
        val fileDir = context.getExternalFilesDir("")
        val downLoadFileDir  = File(fileDir,context.getString(R.string.download_file))
        // mkdirs creates any missing parent folders too.
        if (!downLoadFileDir.exists()) {
            downLoadFileDir.mkdirs()
        }
        return downLoadFileDir
    }
}
