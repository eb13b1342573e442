package cn.briretix.bridge

/**
 * The board module of the SDK built into the app; it works as UpimeSDKModule does.
 */
class InnerModule : UpimeSDKModule()
