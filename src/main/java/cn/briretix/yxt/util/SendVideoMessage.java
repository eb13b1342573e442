package cn.briretix.yxt.util;

/**
 *  用来发视频消息的静态类
 */
public class SendVideoMessage {
    /**
     * 标签ID
     */
	public static  String  cataid ;
    /**
     * 签名
     */
	public static String sign ;
    /**
     * 凭证
     */
	public static String writetoken;

    /**
     * 上传到POLYV的标识
     */
	public static final String UPLOAD_TO_POLYV = "POLYV";
}
