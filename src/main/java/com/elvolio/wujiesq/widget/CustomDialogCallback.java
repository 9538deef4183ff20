/*
 * Abstract callback through which a caller receives a chosen File.
 */
package com.elvolio.wujiesq.widget;

import java.io.File;

public abstract class CustomDialogCallback {

    public abstract void setFile(File file);

}
