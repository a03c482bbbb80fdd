/*
 * A serializable type with no fields of its own.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class ReplyMyVideoItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;


}
