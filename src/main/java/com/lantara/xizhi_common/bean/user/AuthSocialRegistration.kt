package com.lantara.xizhi_common.bean.user

/** Request body of auth/social/registration/; nothing builds one yet. */
class AuthSocialRegistration
