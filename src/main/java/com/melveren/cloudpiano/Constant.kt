/*
 * Top-level constants shared across the app for piano volume, debug timing and a stored name key.
 */
package com.melveren.cloudpiano

//默认钢琴音量
const val DEFAULT_PIANO_VOLUME =60

//钢琴调试总时间
const val PIANO_DEBUG_TIME=30

const val SP_PIANO_NAME="pianoName"
