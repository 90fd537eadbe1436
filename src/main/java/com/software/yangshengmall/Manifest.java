/*
 * Holds the JPush message permission name as a constant string.
 */
package com.software.yangshengmall;

public final class Manifest
{

	public static final class permission
	{
		public static final String JPUSH_MESSAGE = "com.software.yangshengmall.permission.JPUSH_MESSAGE";
	}
}
