package com.melveren.cloudpiano.bean;

import java.io.Serializable;

/**
 * Has no fields, so every instance serializes to the same empty state.
 */
@SuppressWarnings("serial")
public class MuzicBean implements Serializable{
}
