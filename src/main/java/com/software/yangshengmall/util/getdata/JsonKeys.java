/*
 * Holds JSON field names as constants: Code, Msg and Info, plus name and id in lowercase and
 * capitalised spellings.
 */
package com.software.yangshengmall.util.getdata;

public class JsonKeys {
	public static final String Key_Code = "Code";
	public static final String Key_Msg = "Msg";
	public static final String Key_Info = "Info";

	public static final String Key_Objname = "name";
	public static final String Key_Objid = "id";

	public static final String Key_ObjName = "Name";
	public static final String Key_ObjId = "Id";
}
