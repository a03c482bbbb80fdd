namespace java com.mivinex.ott.common.thrift
