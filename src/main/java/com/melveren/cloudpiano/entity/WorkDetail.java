/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

public class WorkDetail implements Serializable{

}
