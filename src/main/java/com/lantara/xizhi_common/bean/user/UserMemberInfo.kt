package com.lantara.xizhi_common.bean.user

/** An element of a server answer; the code reads none of its fields. */
class UserMemberInfo
