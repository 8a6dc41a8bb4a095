/*
 * Converts the gap between two millisecond timestamps into whole minutes, regardless of order.
 */
package com.melveren.cloudpiano.utils

object TimeDiffUtils {
    /**
     * 获得两个时间之间的分钟差
     */
    fun getMinutesBetweenTime(start: Long, end: Long): Long {
        val times: Long = Math.abs(end - start)
        // Integer division truncates, so 119999 ms gives 119 seconds, then 1 minute.
        val minutes = times / 1000 / 60
        return minutes
    }
}
