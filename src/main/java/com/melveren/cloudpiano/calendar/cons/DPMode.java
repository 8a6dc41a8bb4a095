/*
 * Three selection modes for the date picker: single, multiple or none.
 */
package com.melveren.cloudpiano.calendar.cons;

/**
 * 日期选择器，模式定义。
 *
 */
public enum DPMode {
	SINGLE, MULTIPLE, NONE
}
