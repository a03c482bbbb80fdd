/*
 * Serializable holder pairing a message part with a data part. Both start as empty instances, so
 * the getters return non-null until a setter replaces one with null.
 */
package com.mivinex.news.data.model;

import java.io.Serializable;

public class ChannelInfo  implements Serializable {
	
	private static final long serialVersionUID = 1L;

    private ChannelMessageInfo  message = new  ChannelMessageInfo(); 

    private ChannelItemInfo data = new ChannelItemInfo();

    public ChannelMessageInfo getMessage() {
        return message;
    }

    public void setMessage(ChannelMessageInfo message) {
        this.message = message;
    }

    public ChannelItemInfo getData() {
        return data;
    }

    public void setData(ChannelItemInfo data) {
        this.data = data;
    }

}
