/*
 * Exposes this package's custom permission name as a string constant.
 */
package com.mivinex.news.gudao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mivinex.news.gudao.permission.JPUSH_MESSAGE";
    }
}
