/*
 * Gives names to the integer error codes a server returns. Each constant stores its code in value,
 * and findByValue turns an incoming integer back into a constant. Codes fall into bands: 0–9
 * common errors, 101–113 user and admin service, 201–220 mall, 1001–1006 credit and student
 * question quota, then 2001, 2102–2103, 2203–2204, 3000 and 9001. The two directions are kept in
 * step by hand, because findByValue lists every code again as a literal instead of reading value.
 */
package cn.briretix.yxt.model

/**
 * value is the wire code, not the ordinal. Codes are neither contiguous nor declared in numeric
 * order; for example, 1001–1006 are declared before 201, so ordinal or declaration position must
 * never stand in for a code.
 */
enum class TErrorCode(val value: Int) {
    /**
     * 成功
     */
    COMMON_SUCCESS(0),
    /**
     * 服务器内部错误
     */
    COMMON_SERVER_INTERNAL_ERROR(1),
    /**
     * 无效的accessToken
     */
    COMMON_ACCESS_TOKEN_ERROR(2),
    /**
     * 需要调用的API不存在或不支持
     */
    COMMON_API_NOT_SUPPORT(3),
    /**
     * 输入数据错误
     */
    COMMON_INPUT_DATA_ERROR(4),
    /**
     * 找不到对应的记录
     */
    COMMON_NO_RECORD_FOUND(5),
    /**
     * 记录已经存在
     */
    COMMON_RECORD_ALREADY_EXIST(6),
    /**
     * 无操作权限
     */
    COMMON_INADEQUATE_PRIVILEGE(7),
    /**
     * 返回结果为空
     */
    COMMON_NULL_RES(8),
    /**
     * 客户端版本太低
     */
    COMMON_CLIENT_VERSION_OLD(9),
    /**
     * 无效的用户ID
     */
    TUSERSERVICE_NO_SUCH_USER(101),
    /**
     * 用户名或密码错误
     */
    TUSERSERVICE_WRONG_USER_OR_PASSWORD(102),
    /**
     * 用户已经存在
     */
    TUSERSERVICE_USER_ALREADY_EXIST(103),
    /**
     * 该用户已过期
     */
    TUSERSERVICE_USER_EXPIRED(104),
    /**
     * 该用户已经注销
     */
    TUSERSERVICE_USER_INACTIVE(105),
    /**
     * 该邮箱已经注册用户
     */
    TUSERSERVICE_EMAIL_ALREADY_EXIST(106),
    /**
     * 在此功能可用前，该功能申请还没通过
     */
    TUSERSERVICE_REGISTER_NOT_ACTIVE(107),
    /**
     * 未登陆校园
     */
    TUSERSERVICE_ORG_NOT_ACTIVE(108),
    /**
     * 校园简称已经存在
     */
    TADMINSERVICE_ORG_ABB_ALREADY_EXIST(109),
    /**
     * 错误校园码
     */
    TUSERSERVICE_ORG_CODE_ERROR(110),
    /**
     * 没有注册配额
     */
    TUSERSERVICE_NO_ADD_QUOTA(111),
    /**
     * 数据库数据不匹配
     */
    TUSERSERVICE_ORG_MISMATCH(112),
    /**
     * 达到注册上限
     */
    TADMINSERVICE_ORG_MAX_COUNT(113),
    /**
     * 优学币不足
     */
    CREDIT_NOT_ENOUGH_CREDIT(1001),
    /**
     * 学生本月已有过答疑
     */
    CREDIT_NOT_STUDENT_HAVE_ROOM_THIS_MONTH(1002),
    /**
     * 学生未开启答疑功能
     */
    CREDIT_STUDENT_NOT_ENABLED(1003),
    /**
     * 学生不在该直播的班级
     */
    STUDENT_NOT_IN_CURRENT_CLASS(1004),
    /**
     * 学生今日问老师提问额度受限
     */
    STUDENT_NO_QA_QUOTA_FOR_TODAY(1005),
    /**
     * 学生该科目提问额度受限
     */
    STUDENT_NO_QA_QUOTA_FOR_GROUP(1006),

    /**
     * 该商品已下架
     */
    MALL_PRODUCT_OFF(201),
    /**
     * 该商品已售完
     */
    MALL_PRODUCT_SOLD_OUT(202),
    /**
     * 购买数量超出限制
     */
    MALL_PRODUCT_OVER_BUY(203),
    /**
     * 该商品不存在
     */
    MALL_PRODUCT_NOT_EXIST(204),
    /**
     * 该地区的商品收费
     */
    MALL_PRODUCT_NOT_FREE(205),
    /**
     * 商品类别还有子类
     */
    MALL_ADMIN_CATEGORY_HAVE_CHILD(220),

    /**
     * 该课程在管理员发布之前，不能修改
     */
    TEACHING_NOT_UNPUBLISH(2001),

    /**
     * 错误的组码
     */
    ERR_GROUP_CODE(2102),
    /**
     * 该组不允许加入
     */
    ERR_GROUP_DISABLEJOIN(2103),

    /**
     * 未开启富媒体
     */
    ZY_NOT_ACTIVE(2203),
    /**
     * 获取Token失败
     */
    ZY_TIMEOUT(2204),

    INSUFFICIENT_BALANCE(3000),

    /**
     * 登录错误超过限制次数
     */
    LOGIN_ERROR_TIMES_OUT(9001);


    /**
     * Lives in the companion so callers can write TErrorCode.findByValue(code) without needing an
     * existing constant.
     */
    companion object {

        /**
         * Returns the constant whose literal matches, or null for any code not listed; for
         * example, 10, 114 or a negative number all give null, so callers must handle null. A new
         * constant needs its own branch here, otherwise its code still maps to null even though
         * the enum declares it.
         */
        fun findByValue(value: Int): TErrorCode? {
            // Each branch literal must equal the value in the matching declaration. For example,
            // 1004 must map to STUDENT_NOT_IN_CURRENT_CLASS, which is declared with 1004.
            when (value) {
                0 -> return COMMON_SUCCESS
                1 -> return COMMON_SERVER_INTERNAL_ERROR
                2 -> return COMMON_ACCESS_TOKEN_ERROR
                3 -> return COMMON_API_NOT_SUPPORT
                4 -> return COMMON_INPUT_DATA_ERROR
                5 -> return COMMON_NO_RECORD_FOUND
                6 -> return COMMON_RECORD_ALREADY_EXIST
                7 -> return COMMON_INADEQUATE_PRIVILEGE
                8 -> return COMMON_NULL_RES
                9 -> return COMMON_CLIENT_VERSION_OLD
                101 -> return TUSERSERVICE_NO_SUCH_USER
                102 -> return TUSERSERVICE_WRONG_USER_OR_PASSWORD
                103 -> return TUSERSERVICE_USER_ALREADY_EXIST
                104 -> return TUSERSERVICE_USER_EXPIRED
                105 -> return TUSERSERVICE_USER_INACTIVE
                106 -> return TUSERSERVICE_EMAIL_ALREADY_EXIST
                107 -> return TUSERSERVICE_REGISTER_NOT_ACTIVE
                108 -> return TUSERSERVICE_ORG_NOT_ACTIVE
                109 -> return TADMINSERVICE_ORG_ABB_ALREADY_EXIST
                110 -> return TUSERSERVICE_ORG_CODE_ERROR
                111 -> return TUSERSERVICE_NO_ADD_QUOTA
                112 -> return TUSERSERVICE_ORG_MISMATCH
                113 -> return TADMINSERVICE_ORG_MAX_COUNT
                201 -> return MALL_PRODUCT_OFF
                202 -> return MALL_PRODUCT_SOLD_OUT
                203 -> return MALL_PRODUCT_OVER_BUY
                204 -> return MALL_PRODUCT_NOT_EXIST
                205 -> return MALL_PRODUCT_NOT_FREE
                1001 -> return CREDIT_NOT_ENOUGH_CREDIT
                1002 -> return CREDIT_NOT_STUDENT_HAVE_ROOM_THIS_MONTH
                1003 -> return CREDIT_STUDENT_NOT_ENABLED
                1004 -> return STUDENT_NOT_IN_CURRENT_CLASS
                1005 -> return STUDENT_NO_QA_QUOTA_FOR_TODAY
                1006 -> return STUDENT_NO_QA_QUOTA_FOR_GROUP
                // Branch order does not affect the result, because the literals are distinct. If a
                // literal were ever duplicated, the first matching branch would win.
                220 -> return MALL_ADMIN_CATEGORY_HAVE_CHILD
                2001 -> return TEACHING_NOT_UNPUBLISH
                2102 -> return ERR_GROUP_CODE
                2103 -> return ERR_GROUP_DISABLEJOIN
                2203 -> return ZY_NOT_ACTIVE
                2204 -> return ZY_TIMEOUT
                3000 -> return INSUFFICIENT_BALANCE
                9001 -> return LOGIN_ERROR_TIMES_OUT
                else -> return null
            }
        }
    }
}
