/*
 * Declares an empty class with no fields or methods, so any instance carries no data.
 */
package com.elvolio.wujiesq.v2.pojo;

@SuppressWarnings("unused")
public class ScoreShop {
}
