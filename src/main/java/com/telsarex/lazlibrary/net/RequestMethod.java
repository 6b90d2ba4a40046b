package com.telsarex.lazlibrary.net;

/**
 * HTTP methods a PostDataParams request can use; toString gives the method name.
 */
public enum RequestMethod {
    GET, POST, PUT, PATCH, DELETE
}
