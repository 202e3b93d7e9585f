/*
 * Declares an empty class DataInfo with no fields or methods.
 */
package com.prirarix.spl.youxin.util;

public class DataInfo {
}
