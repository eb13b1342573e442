package cn.briretix.yxt.base

// 录制视频
private const val VIDEO = "video"

// 拍照
private const val CAMERA = "cam"

/**
 * File-private, so other files in the package cannot see it.
 */
private const val CMDS = "cmds"

private const val RCMDS = "rcmds"
