/*
 * Empty class marked Serializable; it declares no fields, so an instance holds no data of its own.
 */
package com.melveren.cloudpiano.bean;

import java.io.Serializable;

public class AddTardBean implements Serializable{


}
