/*
 * Validator returning an error message, or an empty string when the text passes.
 */
package com.elvolio.wujiesq.widget;

public interface IValideContent {
    public String isStringValid(String str);
}
