package cn.briretix.bridge

/**
 * The SDK's environment (kept in Globals.envFactory).
 */
interface IEnvFactory

class EnvFactory : IEnvFactory
