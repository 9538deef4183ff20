/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class SpecialEdition implements Serializable {
}
