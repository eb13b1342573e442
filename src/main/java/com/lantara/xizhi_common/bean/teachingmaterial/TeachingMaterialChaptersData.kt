package com.lantara.xizhi_common.bean.teachingmaterial

/** An element of a server answer; the code reads none of its fields. */
class TeachingMaterialChaptersData
