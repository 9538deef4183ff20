/*
 * Hook that DateTimePickerUtil calls after a pick is written.
 */
package com.elvolio.wujiesq.util;

public abstract class DateTimePickerCallback {

	public abstract void afterDateSet();

}
