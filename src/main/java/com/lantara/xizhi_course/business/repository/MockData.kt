/*
 * Holds the activity name and the ordered JSON asset paths that MockCourseRepository reports and
 * replays.
 */
package com.lantara.xizhi_course.business.repository

data class MockData(val activity: String, val assetFilePaths: List<String>)
